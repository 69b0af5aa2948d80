/*
 * Renders the property-name column of the inspector table, reading row details from the model's
 * PropertyInfo. A required property's name is drawn in a shared RequiredLabelPanel; any other name
 * is indented by three spaces.
 */
package com.neusoft.graphics.inspector;

import com.neusoft.graphics.gui.PropertyInfo;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class ColoredTableCellRenderer extends DefaultTableCellRenderer{
	private RequiredLabelPanel requiredRenderer = new RequiredLabelPanel("");

	public Component getTableCellRendererComponent(
		JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component comp = super.getTableCellRendererComponent(
			table, value, isSelected, hasFocus, row, column);
		Color textColor=table.getForeground();
		String newTextValue="";
		TableModel model=table.getModel();
		if(isSelected)
			textColor=table.getSelectionForeground();
		// With any other model the cell text stays empty and only the foreground color is set.
		if(model instanceof InspectorTableModel)
		{
			InspectorTableModel tableModel=(InspectorTableModel)model;
			PropertyInfo propertyInfo=tableModel.getPropertyInfo();
			String [] visibleProperties=tableModel.getVisiblePropertyNames();
			if(visibleProperties!=null)
			{
				// Row indexes the visible-name array directly, so table rows must match that
				// array's order.
				boolean isReadOnly=propertyInfo.isReadOnly(visibleProperties[row]);
				boolean isBefore=propertyInfo.isRequired(visibleProperties[row]);
				newTextValue=propertyInfo.getPropertyDisplayName(visibleProperties[row]);
				if(isBefore) 
				{
					requiredRenderer.setLabelText(newTextValue);
					requiredRenderer.setBackground(comp.getBackground());
					comp=requiredRenderer;
				}
				else newTextValue="   "+newTextValue;
				// Read-only names turn gray only when unselected; a selected row keeps the
				// selection foreground.
				if(isReadOnly&&!isSelected)
					textColor=Color.gray;
			}
		}
		comp.setForeground(textColor);
		setText(newTextValue);
		return comp;
	}
}
