package com.neusoft.graphics.inspector;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Cell editor that hands out a shared renderer component for editable cells and the plain text
 * field otherwise.
 */
public class ComponentEditor extends DefaultCellEditor {
    protected RendererComponent rendererComponent;

    public ComponentEditor(RendererComponent renderer){
        super(new JTextField());
        this.rendererComponent=renderer;
        // One click starts editing, so a property can be changed without double-clicking.
        setClickCountToStart(1);
    }
/**
    Returns this cell editor, customized to render the value given.
    */
    public Component getTableCellEditorComponent(JTable table, Object value,
    boolean isSelected, int row, int column) {
        // The value is pushed into the component before the editability check, so the shared
        // component is updated even for cells that are not editable.
        rendererComponent.setValue(value);
	    if(table.isCellEditable(row,column))
	    	return (Component)rendererComponent;
        return super.getTableCellEditorComponent(
        table, value, isSelected, row, column);
    }

    /**
    Returns the value of the renderer component.
    */
    public Object getCellEditorValue() {
        // The edited value always comes from the renderer component, also when the text field was
        // shown.
        return rendererComponent.getValue();
    }

    /**
    Stops editing and gives subclasses a chance to perform
    verification/cleanup operations.
    */
    public boolean stopCellEditing() {
        return super.stopCellEditing();
    }

    /**
    Fires an editing stopped event to all listeners.
    */
    public void fireEditingStopped() {
        super.fireEditingStopped();
    }

    /**
    Fires a cancel editing event to all listeners.
    */
    public void cancelCellEditing() {
        super.cancelCellEditing();
    }
}
