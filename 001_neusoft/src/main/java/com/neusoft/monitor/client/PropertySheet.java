/*
 * Shows a read-only property table for whatever is selected in the editor's current view: the
 * single selected figure, or the whole graphic when zero or several figures are selected. The
 * panel listens to the view for selection changes and to the editor for view switches, moving its
 * selection listener to each new view. selectedInfo holds the object now on display, so a repeated
 * event for the same object skips rebuilding the table. show and close register and unregister
 * both listeners, so the panel only follows the editor while it is open.
 */
package com.neusoft.monitor.client;

import com.neusoft.graphics.events.FigureSelectionListener;
import com.neusoft.graphics.events.GraphicViewChangeListener;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.PropertyEditor;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.inspector.InspectorTable;
import com.neusoft.graphics.inspector.InspectorTableModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 显示属性的面板类
 */
public class PropertySheet extends JPanel implements PropertyEditor, FigureSelectionListener, GraphicViewChangeListener {

	// 属性表格
    protected InspectorTable table;
    
    // 属性表格模型
    protected InspectorTableModel tableModel;
    
    // 图形编辑器
    protected GraphicEditor editor;
    
    // 滚动面板
    protected JScrollPane contentPane;
    
    // 图形属性信息类
    private PropertyInfo selectedInfo;

	
	/**
	 * The title argument is not used; the panel only keeps the editor and lays its table out in
	 * BorderLayout.CENTER.
	 */
	public PropertySheet(String title, GraphicEditor editor) {
		this.setLayout(new BorderLayout());
		this.editor = editor;
		
        // 寻找所选对象 			
        PropertyInfo info = null;
        // Exactly one selected figure shows that figure's properties; with none or several
        // selected, the graphic's own properties are shown instead.
        if (editor.view().selectionCount() == 1) 
           info = editor.view().selectionElements().nextFigure().getPropertyInfo();
        else
           info = editor.view().graphic().getPropertyInfo();
        
        // A null info still gets a model, built with null property names, so the table below can
        // always be created.
        if (info != null)
           tableModel = new InspectorTableModel(info, info.getVisiblePropertyNames());
        else
           tableModel = new InspectorTableModel(info, null);
        
        // 初始化属性表格
        this.table = new InspectorTable(tableModel) {
           // 设置所有属性单元格不可编辑
           public boolean isCellEditable(int row, int col) {
                 // Every cell is read-only, so the panel only displays values and never writes
                 // them back to the figure.
                 return false;
           }
        };

        // The table is filled from info even though the model was built from it, and selectedInfo
        // stays null here, so the first selection event always refreshes the table.
        table.setPropertyInfo(info, info != null ? info.getVisiblePropertyNames() : null);
        add(new JScrollPane(table), BorderLayout.CENTER);

        // The panel is registered on the view that is current now; later views are picked up
        // through viewSelectionChanged.
        editor.view().addFigureSelectionListener(this);
        editor.addGraphicViewChangeListener(this);        
	}

    //-- FigureSelectionListener
    // 当选择的节点改变时刷新属性表格   
    public void figureSelectionChanged(GraphicView view) {
           // Same choice as the constructor: one selected figure, otherwise the whole graphic.
           if (view.selectionCount() == 1) {
                 PropertyInfo info = view.selectionElements().nextFigure();
                 // Compared by identity; clicking the already shown figure again only clears the
                 // table's row selection.
                 if (selectedInfo == info) {
                	table.clearSelection();
                    return;
                 }
                 selectedInfo = info;
                 table.setPropertyInfo(info, info.getVisiblePropertyNames());                 
           } 
           else {
                 // A selection of zero or several figures falls back to the graphic.
                 PropertyInfo info = view.graphic(); // 选择的是整张图形
                 if (selectedInfo == info)
                    return;
                 
                 selectedInfo = info;
                 // With no graphic, selectedInfo becomes null but the table keeps its previous
                 // contents.
                 if (info != null)
                    table.setPropertyInfo(info, info.getVisiblePropertyNames());
           }
    }

    //-- GraphicViewChangeListener	
    public void viewSelectionChanged(GraphicView oldView, GraphicView newView) {
           // The listener moves from the old view to the new one, so selection events from an
           // inactive view no longer reach the table.
           if (oldView != null)
                 oldView.removeFigureSelectionListener(this);
           if (newView != null) {
              newView.addFigureSelectionListener(this);
              // The same one-figure-or-graphic rule is applied at once, so the table matches the
              // new view without waiting for a selection event.
              if (newView.selectionCount() == 1) {
                    selectedInfo = newView.selectionElements().nextFigure();
                    table.setPropertyInfo(selectedInfo, selectedInfo.getVisiblePropertyNames());
              } else {
                    selectedInfo = newView.graphic();
                    if (selectedInfo != null)
                       table.setPropertyInfo(selectedInfo, selectedInfo.getVisiblePropertyNames());
              }
           }
    }

    /**
     * Clearing selectedInfo makes the next selection event refresh the table even if it reports
     * the same object as before.
     */
    public void viewCreated(GraphicView view) {
           selectedInfo = null;
           table.setPropertyInfo(null, null);
    }

    /**
     * The dying view is detached and the table emptied, so no stale properties stay on screen.
     */
    public void viewDestroying(GraphicView view) {
           view.removeFigureSelectionListener(this);
           table.setPropertyInfo(null, null);
    }

    // 显示属性面板   
    public void show(int x, int y) {
           // Showing an already visible panel does nothing, so listeners are not touched twice.
           if (!isVisible()) {
                 // Listeners are removed before being added again, so a registration that is still
                 // active is not doubled.
                 editor.removeGraphicViewChangeListener(this);
                 editor.view().removeFigureSelectionListener(this);
                 
                 editor.view().addFigureSelectionListener(this);
                 editor.addGraphicViewChangeListener(this);
                 
                 // Syncs the table with the current selection before the panel becomes visible.
                 figureSelectionChanged(editor.view());
                 setVisible(true);
                 setLocation(x, y);
           }
    }
    
    // 关闭属性面板
    public void close() {
    	editor.view().removeFigureSelectionListener(this);
    	editor.removeGraphicViewChangeListener(this);
    	setVisible(false);
    }
}
