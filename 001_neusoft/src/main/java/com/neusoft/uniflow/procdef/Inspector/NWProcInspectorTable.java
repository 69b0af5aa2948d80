/*
 * Swing inspector table that chooses, for each cell, the editor and renderer used to show a
 * figure's properties. Column 0 keeps the base table's behaviour. Any other column looks up the
 * row's property name in the model's visible names and asks the model's property info, cast to
 * NWProcPropertyInfo, for that property's renderer component. If a component exists it is wrapped
 * in an NWProcComponentEditor or a ComponentRenderer; otherwise a plain text-field editor or a
 * default renderer is used.
 */
package com.neusoft.uniflow.procdef.Inspector;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.inspector.ComponentRenderer;
import com.neusoft.graphics.inspector.InspectorTable;
import com.neusoft.graphics.inspector.InspectorTableModel;
import com.neusoft.graphics.inspector.RendererComponent;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 *
 * 対応したProperty属性を初期化. <br>
 * <br>
 */
public class NWProcInspectorTable extends InspectorTable {

	public NWProcInspectorTable(PropertyInfo propInfo, String[] propNames) {
		super(propInfo, propNames);
	}

	/**
	 * 編集状況を初期化する. <br>
	 * @param row 行 @param column 列.
	 */
	public TableCellEditor getCellEditor(int row, int column) {
		// Column 0 goes to the superclass; every other column is treated as a value cell.
		if (column == 0) {
			return super.getCellEditor(row, column);
		} else {
			// The model's property info must implement NWProcPropertyInfo or the cast throws, and
			// row must be a valid index into the visible property names.
			PropertyInfo info = ((InspectorTableModel) this.getModel())
					.getPropertyInfo();
			RendererComponent comp = ((NWProcPropertyInfo) info)
					.getRendererComponent(((InspectorTableModel) this.getModel())
							.getVisiblePropertyNames()[row]);
			if (comp != null) {
				return new NWProcComponentEditor(comp);
			}
		}
		// A fresh editor is built on every call, so no editor state is shared between cells.
		return new DefaultCellEditor(new JTextField());
	}

	/**
	 *
	 * 編集状況にあることを前提に、Property属性を初期化する. <br>
	 * @param row 行 @param column 列.
	 */
	public TableCellRenderer getCellRenderer(int row, int column) {
		if (column == 0) {
			return super.getCellRenderer(row, column);
		} else {
			PropertyInfo info = ((InspectorTableModel) this.getModel())
					.getPropertyInfo();
			RendererComponent comp = ((NWProcPropertyInfo) info)
					.getRendererComponent(((InspectorTableModel) this.getModel())
							.getVisiblePropertyNames()[row]);
			if (comp != null) {
				return new ComponentRenderer(comp);
			}
		}
		return new DefaultTableCellRenderer();
	}

	/**
	 * インスペクター表を登録. <br>
	 * @param propInfo 物件クエリー作業.<br>
	 * @param propNames インスペクター表に表示する必要がある属性重複.
	 */
	public void setPropertyInfo(PropertyInfo propInfo, String[] propNames) {
		// Selection is cleared first so that no selected row index carries over to the new
		// property list.
		clearSelection();
		((InspectorTableModel) this.getModel()).updateModel(propInfo, propNames);
	}
}
