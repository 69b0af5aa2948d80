/*
 * Table cell editor that picks a delegate editor by row: rows registered with setEditorAt use
 * their own editor, and every other row gets a shared text-field DefaultCellEditor. Each entry
 * point that knows a row first selects the delegate for it and then forwards the call, so later
 * calls such as getCellEditorValue and stopCellEditing go to the delegate chosen last.
 */
package com.neusoft.graphics.inspector;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * 按行选择单元格编辑器; 没有登记编辑器的行用普通的文本编辑器. EachRowRenderer 的编辑器版本.
 */
public class EachRowEditor implements TableCellEditor {
	protected Hashtable editors;
	/**
	 * editor is the delegate chosen by the latest selectEditor call and starts as defaultEditor.
	 */
	protected TableCellEditor editor, defaultEditor;
	protected JTable table;

	public EachRowEditor(JTable table) {
		this.table = table;
		editors = new Hashtable();
		defaultEditor = new DefaultCellEditor(new JTextField());
		editor = defaultEditor;
	}

	public void setEditorAt(int row, TableCellEditor editor) {
		editors.put(new Integer(row), editor);
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		selectEditor(row);
		return editor.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	public Object getCellEditorValue() {
		return editor.getCellEditorValue();
	}

	public boolean stopCellEditing() {
		return editor.stopCellEditing();
	}

	public void cancelCellEditing() {
		editor.cancelCellEditing();
	}

	/** 鼠标事件先按所在行选出编辑器, 再交给它判断. */
	public boolean isCellEditable(EventObject anEvent) {
		if (anEvent instanceof MouseEvent)
			selectEditor(table.rowAtPoint(((MouseEvent)anEvent).getPoint()));
		return editor.isCellEditable(anEvent);
	}

	public boolean shouldSelectCell(EventObject anEvent) {
		if (anEvent instanceof MouseEvent)
			selectEditor(table.rowAtPoint(((MouseEvent)anEvent).getPoint()));
		return editor.shouldSelectCell(anEvent);
	}

	/**
	 * The listener is registered only on the delegate that is current at the time of the call.
	 */
	public void addCellEditorListener(CellEditorListener l) {
		editor.addCellEditorListener(l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		editor.removeCellEditorListener(l);
	}

	/**
	 * Example: after setEditorAt(2, e), row 2 selects e and row 3 falls back to defaultEditor;
	 * rowAtPoint gives -1 outside all rows, which also falls back unless -1 was registered.
	 */
	protected void selectEditor(int row) {
		editor = (TableCellEditor)editors.get(new Integer(row));
		if (editor == null)
			editor = defaultEditor;
	}
}
