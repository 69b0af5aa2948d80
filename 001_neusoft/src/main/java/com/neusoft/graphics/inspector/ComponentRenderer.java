/*
 * Renders a value cell from a RendererComponent: the focused, editable cell shows the live
 * component; any other cell shows the component's normal renderer, or this label when that is
 * null.
 */
package com.neusoft.graphics.inspector;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ComponentRenderer extends DefaultTableCellRenderer {
    protected RendererComponent label;

    public ComponentRenderer(RendererComponent label){
        super();
        setOpaque(true);
        this.label=label;
    }

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column){
		if(isSelected){
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		}
	    else{
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		// The label text comes from the component's renderer value, not from the value argument.
		setValue(label.getRendererValue());
		Component comp;
		if((hasFocus)&&(table.isCellEditable(row,column)))
			comp= (Component)label;
		else{
			comp=label.getNormalRenderer();
			if(comp==null)
				comp=this;
		}
		return comp;
	}
}
