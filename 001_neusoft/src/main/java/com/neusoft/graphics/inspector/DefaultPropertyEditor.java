/*
 * Keeps a titled panel whose InspectorTable shows the properties of the single selected figure, or
 * else of the view's graphic. Selection changes, view switches and property changes of the shown
 * PropertyInfo reach it as listener calls and refresh the table. Edits made in the table come back
 * through valueChanged, which records an undo step and fires a selection change. currentInfo is
 * the shared state: every time it changes, this object's property listener is moved from the old
 * info to the new one.
 */
package com.neusoft.graphics.inspector;

import com.neusoft.graphics.basic.SingleFigureEnumerator;
import com.neusoft.graphics.basic.TitledPanel;
import com.neusoft.graphics.events.FigureSelectionListener;
import com.neusoft.graphics.events.GraphicViewChangeListener;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.PropertyEditor;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.undo.Undoable;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;

/**
 * PropertyEditor为属性检查器提供实现.
 * <br>该类表达为一个小的子窗口，用于显示所有的属性及相应的值.
 *
 */
public class DefaultPropertyEditor
     extends TitledPanel 
     implements PropertyEditor, 
                FigureSelectionListener,
                GraphicViewChangeListener,
                PropertyChangeListener,
                ValueChangeListener
{
    protected InspectorTable table;
    protected InspectorTableModel tableModel;
    protected GraphicEditor editor;
    protected JScrollPane contentPane;
    /**
     * The PropertyInfo now shown; may be null when the view has no graphic.
     */
    private PropertyInfo currentInfo;
    /**
     * One instance per editor: a create call for the editor of the last instance returns it and
     * ignores the new label.
     */
    protected static DefaultPropertyEditor instance=null;

    public static DefaultPropertyEditor createPropertyEditor
         (String label, GraphicEditor editor){
     	if(instance == null || instance.editor != editor)
            instance = new DefaultPropertyEditor(label, editor);
        return instance;
    }
    
    protected DefaultPropertyEditor(String label, GraphicEditor editor){
        super(label);
        this.setTitleIcon(IMAGES +"view_property.gif");
        this.editor = editor;

        //构造并建立数据模型,构造表.
        PropertyInfo info = null;
        // Exactly one selected figure shows that figure; zero or several show the view's graphic.
        if(editor.view().selectionCount() == 1){    //单个元素被选中.
    	    info = editor.view().selectionElements().nextFigure();
        }
        else{												//凡其它情况,表体显示画布的元素.
    	    info = editor.view().graphic();
	    }
	    
        currentInfo=info;
        // With a null info the table model gets no property names, so the table shows no rows.
        if(info != null)
	    tableModel = new InspectorTableModel(info, info.getVisiblePropertyNames());
	else tableModel = new InspectorTableModel(info,null);
	    table = new InspectorTable(tableModel);
	    table.setPropertyInfo(info, info != null ? info.getVisiblePropertyNames() : null);
	    // Edits in the table reach valueChanged through this listener.
	    tableModel.addValueChangeListener(this);
	    this.addToContent(new JScrollPane(table), BorderLayout.CENTER);
	//注册一些必要的监听器
        listenToInfo();
	    editor.view().addFigureSelectionListener(this);
        editor.addGraphicViewChangeListener(this);
    }
    public void figureSelectionChanged(GraphicView view){  
	    // Commits an edit in progress to the old info before the table is switched.
	    if(table.getCellEditor()!=null)//如果表体正在编辑，提交编辑的数据．
            table.getCellEditor().stopCellEditing();
	    //当选择元素改变时，应该更新表体中的数据和Renderer等.
	    if(view.selectionCount() == 1){  //单个元素被选中.
		    PropertyInfo info = (PropertyInfo)view.selectionElements().nextFigure();
		    if(currentInfo == info){
		    // 当数据项被编辑时,选中数据模型自身会被改变,也会引发该事件.
		    //应对此事件做特殊处理.
		        table.clearSelection();
		        return;
		    }
            unlistenFromInfo();
		    currentInfo=info;
            listenToInfo();
	        table.setPropertyInfo(info, info.getVisiblePropertyNames());
	    }
	    else{												//凡其它情况,表体显示画布的元素(PropertyInfo).
		    PropertyInfo info = view.graphic();
            // Same graphic as before: nothing is rebuilt and the table selection is kept.
            if(currentInfo==info)
            	return;
            unlistenFromInfo();
		    currentInfo=info;
            listenToInfo();
            if(info!=null)
		        table.setPropertyInfo(info, info.getVisiblePropertyNames());
	    }
    }
    /**
     * Moves the selection listener from the old view to the new one; a null new view leaves
     * currentInfo and the table unchanged.
     */
    public void viewSelectionChanged(GraphicView oldView, GraphicView newView){
	    if(oldView != null)
	        oldView.removeFigureSelectionListener(this);
	    if(newView != null){
	        newView.addFigureSelectionListener(this);
	        unlistenFromInfo();
	        if(newView.selectionCount() == 1){		//单个元素被选中.
		      // Here currentInfo changes and the property listener moves with it, as in
		      // figureSelectionChanged.
		      currentInfo = (PropertyInfo)newView.selectionElements().nextFigure();
		      table.setPropertyInfo(currentInfo, currentInfo.getVisiblePropertyNames());
    	    }
    	    else{												//凡其它情况,表体显示画布的元素.
	    	      currentInfo = newView.graphic();
	    	      if(currentInfo!=null)
	    	      	  table.setPropertyInfo(currentInfo, currentInfo.getVisiblePropertyNames());
	    	}
	        listenToInfo();
	    }
    }
    /**
     * A newly created view starts with an empty table and no current info.
     */
    public void viewCreated(GraphicView view){
	    currentInfo=null;
        table.setPropertyInfo(null,null);
    }
    public void viewDestroying(GraphicView view){
	    view.removeFigureSelectionListener(this);
	    table.setPropertyInfo(null,null);
    }
    /**
     * 注册一些必要的监听器.
     */
    private void listenToInfo(){
        if(currentInfo!=null) currentInfo.addPropertyChangeListener(this);
    }
    /**
     * 解除一些必要的监听器.
     */
    private void unlistenFromInfo(){
        if(currentInfo!=null) currentInfo.removePropertyChangeListener(this);
    }
    /**
     * Only acts while hidden. Removing each listener before adding it again leaves a single
     * registration whether or not close ran before; figureSelectionChanged then syncs the table
     * with the current selection.
     */
    public void show(int x,int y){
    	if(!this.isVisible()){
                unlistenFromInfo();
                editor.removeGraphicViewChangeListener(this);
                editor.view().removeFigureSelectionListener(this);
                editor.view().addFigureSelectionListener(this);
                editor.addGraphicViewChangeListener(this);
                listenToInfo();
                figureSelectionChanged(editor.view());
        		this.setVisible(true);
        		this.setLocation(x,y);
    	}
    }
    /**
     * Detaches from the view, the editor and the current info, so a hidden panel receives no
     * events.
     */
    public void close(){
    	editor.view().removeFigureSelectionListener(this);
        editor.removeGraphicViewChangeListener(this);
        unlistenFromInfo();
        this.setVisible(false);
    }
    /**
     * Property变化时立即更新发生变化的列.
     */
    public void propertyChange(PropertyChangeEvent evt){
         if(currentInfo != null ){
		    String propertyName=evt.getPropertyName();
	        if(currentInfo.containAttribute(propertyName)){
    		    String renderer=currentInfo.getRenderer(propertyName);
	            table.setValue(evt.getNewValue(),renderer+propertyName);
	        }
	    }
	    table.revalidate();
	    table.repaint();            
    }
    /**
     * 如果某些数据项值被改变，应该响应该事件.
     */
    public void valueChanged(ValueChangeEvent evt){
        //        記録する
        recordValueChange(evt);
        editor.view().addToSelection(null);    // Send out selection changed
         					       // 我们自己模拟事件，让表体正确的执行
                                              //　“图形修改而导致的更新动作”
    }
    
    /**
     * Casts currentInfo to Figure, so the info being edited must be a Figure when a value changes.
     */
    private void recordValueChange(ValueChangeEvent evt)
    {
        Undoable undo = null;
        undo = new PropertyUndoable(this,editor.view(),
            evt.getPropertyName(),
            evt.getOldValue(),
            evt.getNewValue());
        FigureEnumeration fe = new SingleFigureEnumerator((Figure)currentInfo);
        undo.setAffectedFigures(fe);
        // Pushed on the editor's undo manager, so a later undo restores the old value on the
        // figure.
        editor.getUndoManager().pushUndo(undo);
    }
    
}
