/*
 * Two-column table model for a property inspector. Column 0 shows display names and column 1 shows
 * values, both read from the shared PropertyInfo for each name in propertyNames. Edits to column 1
 * pass through validateValue and are written back into PropertyInfo. When the stored value
 * actually changes, each registered ValueChangeListener is told. updateModel swaps both the
 * PropertyInfo and the name list at once.
 */
package com.neusoft.graphics.inspector;

import com.neusoft.graphics.basic.Property;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.ResourceHandler;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class InspectorTableModel extends DefaultTableModel {
	protected PropertyInfo propertyInfo;
	/**
	 * Row i shows the property named propertyNames[i]; null gives a table with zero rows.
	 */
	private String[] propertyNames;//属性名

	/**
	 * Initialised here and never reassigned, so listeners are called in the order they were added.
	 */
	private Vector valueChangeListeners = new Vector(); //Figure property value change
                     
	public InspectorTableModel(PropertyInfo v, String[] names) {
		super();
		updateModel(v, names);
	}

	public void updateModel(PropertyInfo v, String[] names) {
		propertyNames = names;
		propertyInfo = v;
		// A structure change rather than a data change, so an attached JTable rebuilds rows and
		// columns for the new property set.
		fireTableStructureChanged();
	}
	

	public String[] getVisiblePropertyNames() {
		return propertyNames;
	}



	public int getColumnCount() {
		return 2;
	}

	public int getRowCount() {
		if (propertyNames != null) {
			return propertyNames.length;
		} else
			return 0;
	}

	public Object getValueAt(int aRow, int aColumn) {
		if (propertyNames != null) {
			// Column 0 gives the display name; any other column index gives the stored value.
			return (aColumn == 0) ? (Object) propertyInfo.getPropertyDisplayName(propertyNames[aRow]) : (Object) propertyInfo.getValue(propertyNames[aRow]);
		} else
			return null;

	}

	public void setValueAt(Object aValue, int aRow, int aColumn) {
		if (aColumn == 1) {
			if (propertyNames!= null){
				// validateValue returns null for a rejected value, and then nothing is stored and
				// no event fires.
				aValue = validateValue(propertyNames[aRow],aValue);
				if (aValue!=null){
					Object oldValue = propertyInfo.getValue(propertyNames[aRow]);
					propertyInfo.setValue(propertyNames[aRow], aValue);
					// Events fire only on a real change: typing "5" into an integer property
					// already holding 5 yields an equal Integer and stays silent.
					if (!aValue.equals(oldValue)){
						fireValueChangeEvent(propertyNames[aRow],oldValue,aValue);
					}
				}
				
			}
		}
	}

	public boolean isCellEditable(int row, int column) {
		boolean editable = false;
		if ((propertyInfo != null) && (column == 1)) {
			// Only the value column can ever be edited, and only when PropertyInfo does not mark
			// that row's property read-only.
			editable = !propertyInfo.isReadOnly(propertyNames[row]);
		}
		return editable;
	}

	public String getColumnName(int column) {
		String columnName = null;
		if (column == 0) {
			columnName = ResourceHandler.getResource("PROPERY_NAME");
		} else {
			columnName = ResourceHandler.getResource("PROPERY_VALUE");
		}
		return columnName;
	}

	/**
	 * Requires propertyNames to be non-null; with 3 names the new name lands at index 3 and rows
	 * 3..3 are reported inserted.
	 */
	public void addRow(Property p) {
		propertyInfo.setProperty(p.getName(), p);
		int n = propertyNames.length;
		String[] temp = new String[n + 1];
		System.arraycopy(propertyNames, 0, temp, 0, n);
		temp[n] = p.getName();
		propertyNames = temp;
		fireTableRowsInserted(n, n);
	}

	public void removeRow() {
	}
    public PropertyInfo getPropertyInfo(){
        return propertyInfo;
    }

    
    /**
     * check the format of the value of it's property of ,if there is any mistake  
     * ,return null; 验证新设置的属性值格式是否符合要求，有错误返回null,
     * @param propertyName 将要改变属性值的属性名
     * @param aValue 改变后的属性值
     * @return 返回用户设置的属性值，或者正确的属性。
     */
    protected Object validateValue(String propertyName ,Object aValue){
        Object value = null;
        int iType = getPropertyInfo().getType(propertyName);
        if (!getPropertyInfo().getRenderer(propertyName).equalsIgnoreCase("string")){//如果不是String则肯定值是合法的
            return aValue;
        }
        String sType = "";
        try{
            // Type codes 1 to 5 convert the typed text, so for code 2 "12" becomes Integer 12
            // while "12a" throws and is caught below. Codes 7 and 8 only cast. Code 6 or any
            // unknown code leaves value null, so the edit is rejected without a dialog.
            switch (iType){
                case 1:
                    sType = "string";
                    value = (String)aValue;
                    break;
                case 2:
                    sType = "integer";
                    value = new Integer((String) aValue);
                    break;
                case 3:
                    sType = "long";
                    value = new Long((String) aValue);	
                    break;
                case 4:
                    sType = "float";
                    value = new Float((String) aValue);
                    break;
                case 5:
                    sType = "double";
                    value = new Double((String) aValue);
                    break;
                case 7:
                    sType = "color";
                    value = (Color)aValue;
                    break;
                case 8:
                    sType = "font";
                    value = (Font)aValue;
                    break;
                default:
                    break;
            };//end of switch
        }catch(Exception e){
            value = null;
            // Parse failures and bad casts both end here: the user sees the expected type name and
            // null is returned.
            JOptionPane.showMessageDialog(null,
                "Type mismatch,need a "+sType+"");
            
        };
        return value;
    }

	public void addValueChangeListener(ValueChangeListener l) {
		if (valueChangeListeners != null) {
			valueChangeListeners.add(l);
		}
	}

	public void removeValueChangeListener(ValueChangeListener l) {
		if (valueChangeListeners != null) {
			valueChangeListeners.remove(l);
		}
	}

	protected void fireValueChangeEvent(String name, Object oldV, Object newV) {
		if (valueChangeListeners != null) {
			// Each listener gets its own ValueChangeEvent carrying the property name, old value
			// and new value.
			for (int i = 0; i < valueChangeListeners.size(); i++) {
				((ValueChangeListener) valueChangeListeners.get(i)).valueChanged(new ValueChangeEvent(name, oldV, newV));
			}
		}
	}

}
