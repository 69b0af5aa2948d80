/*
 * Shows a PropertyInfo's visible properties one per row, names in column 0 and values in column 1.
 * setPropertyInfo is the entry point: it commits any edit, reloads the model and rebuilds the
 * per-row editors and renderers. A property whose renderer class is not "string" gets a
 * RendererComponent created by reflection and cached in a static pool. The renderer and the editor
 * of a row get the same cached component.
 */
package com.neusoft.graphics.inspector;

import com.neusoft.graphics.gui.PropertyInfo;

import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * InspectorTable是inspector的表体对象,用于显示数据.
 */
public class InspectorTable extends JTable{
    /**
     * Shared by all tables. The key is the renderer class name followed by the property name:
     * renderer "X" and property "width" give "Xwidth".
     */
    protected static Hashtable componentPool = new Hashtable();
    protected EachRowEditor rowEditor;
    /**
     * Points to the table constructed most recently.
     */
    public static InspectorTable table;

    public InspectorTable(InspectorTableModel model){
        super(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setRowHeight(20);
        table=this;
    }

    public InspectorTable(PropertyInfo info, String[] visiblePropertyNames){
	    this(new InspectorTableModel(info,visiblePropertyNames));
    }
// 初始化表体中的renderer，为每个数据项赋予合适的renderer.
    protected void initCellRenderer() {
       	EachRowRenderer cellRenderer= new EachRowRenderer();
        RendererComponent component;
       	PropertyInfo propertyInfo=((InspectorTableModel)getModel()).getPropertyInfo();
        String [] visibleProperties=((InspectorTableModel)getModel()).getVisiblePropertyNames();
        if(visibleProperties==null)
            return;
        try{
            for(int row=0;row<visibleProperties.length;row++){
                String rendererClass=propertyInfo.getRenderer(visibleProperties[row]);
                // Ignoring case, "string" rows get no entry and fall back to the default renderer.
                if(!rendererClass.equalsIgnoreCase("string")){
                    component=getPooledCompomemt(rendererClass,visibleProperties[row]);
                    // Pooled components may hold a value from an earlier info, so each one is
                    // refreshed here.
                    component.setValue(propertyInfo.getValue(visibleProperties[row]));
                    cellRenderer.add(row,new ComponentRenderer(component));
                }
            }
        }catch(Exception e){}
       	// Value column gets the per-row renderer; the name column gets ColoredTableCellRenderer.
       	getColumn(getColumnName(1)).setCellRenderer(cellRenderer);
    	ColoredTableCellRenderer colorRenderer= new ColoredTableCellRenderer();
       	getColumn(getColumnName(0)).setCellRenderer(colorRenderer);
  	}
// 初始化表体中的editor，为每个数据项赋予合适的editor.
    protected void initCellEditor(){
        rowEditor = new EachRowEditor(this);
        PropertyInfo propertyInfo = ((InspectorTableModel)getModel()).getPropertyInfo();
        String[] visibleProperties = ((InspectorTableModel)getModel()).getVisiblePropertyNames();
        if(visibleProperties == null) return;
        try{
            for(int row = 0; row < visibleProperties.length; row++){
                String rendererClass = propertyInfo.getRenderer(visibleProperties[row]);
                if(!rendererClass.equalsIgnoreCase("string")){
                    RendererComponent component=getPooledCompomemt(rendererClass,visibleProperties[row]);
                    component.setValue(propertyInfo.getValue(visibleProperties[row]));
                    rowEditor.setEditorAt(row,new ComponentEditor(component));
                }
   	        }
        }catch(Exception e){}
        getColumn(getColumnName(1)).setCellEditor(rowEditor);
    }

    public void setPropertyInfo(PropertyInfo model,String [] visibleProperties){
       	if(rowEditor!=null){
        	// getEditingRow is -1 when no cell is being edited.
        	int row=getEditingRow();
        	if(row>=0){
    	    	int column=getEditingColumn();
    	    	setValueAt(rowEditor.getCellEditorValue(), row, column);
    		}
    	}
    	// Editors and renderers are rebuilt after the model update, so they index the new property
    	// list.
    	clearSelection();
        ((InspectorTableModel)getModel()).updateModel(model,visibleProperties);
        initCellEditor();
        initCellRenderer();
    }
  //若不存在，根据rendererClass来创建component.
    protected RendererComponent getPooledCompomemt(String rendererClass,String propertyName) throws ClassNotFoundException,IllegalAccessException,InstantiationException{
        if(!componentPool.containsKey(rendererClass+propertyName)){
            // The class must be loadable, have an accessible no-argument constructor and implement
            // RendererComponent; reflection failures propagate to the caller.
            RendererComponent component  = (RendererComponent)Class.forName(rendererClass).newInstance();
            componentPool.put(rendererClass+propertyName,component);
            return component;
        }
        return (RendererComponent)componentPool.get(rendererClass+propertyName);
    }
    /**
     * propertyName must already be the full pool key, renderer class plus property name; an
     * unknown key does nothing.
     */
    public void setValue(Object value,String propertyName){
        RendererComponent component=(RendererComponent)componentPool.get(propertyName);
        if(component!=null){
            component.setValue(value);
        }
    }
    /**
     * Empties the static pool for all tables; components are created again on the next
     * setPropertyInfo.
     */
    public void clear(){
        componentPool.clear();
    }
}
