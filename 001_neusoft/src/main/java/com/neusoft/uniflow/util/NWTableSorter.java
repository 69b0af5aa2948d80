/*
 * Presents another table model's rows in sorted order through an index array mapping each
 * displayed row to a model row; every cell read, write and editability query goes through that
 * array. Any change in the wrapped model rebuilds the array from scratch and re-sorts it, then
 * tells this model's listeners that all data changed.
 */
package com.neusoft.uniflow.util;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * 排序表格模型: 包装另一个表格模型, 按一列的值升序或降序显示它的行 (NWTableHeader 在排序列上显示箭头).
 * 未排序时 (排序列为 -1) 按原模型的顺序显示.
 */
public class NWTableSorter extends AbstractTableModel implements TableModelListener {
	protected TableModel model;
	/** 显示行到原模型行的映射 */
	protected Integer[] indexes = new Integer[0];
	protected int sortingColumn = -1;
	protected boolean ascending = true;

	public NWTableSorter(TableModel model) {
		this.model = model;
		model.addTableModelListener(this);
		// Builds the identity mapping before any row is displayed; with no sort column the rows
		// keep model order.
		reallocateIndexes();
	}

	public int getSortingColumn() {
		return sortingColumn;
	}

	public boolean isAscending() {
		return ascending;
	}

	/** 按列排序; 列的值可比较时按 compareTo, 否则按字符串比较, null 排在最前. */
	public void sortByColumn(int column, boolean ascending) {
		this.sortingColumn = column;
		this.ascending = ascending;
		sort();
		fireTableDataChanged();
	}

	protected void reallocateIndexes() {
		indexes = new Integer[model.getRowCount()];
		for (int i = 0; i < indexes.length; i++)
			indexes[i] = Integer.valueOf(i);
		sort();
	}

	protected void sort() {
		if (sortingColumn < 0)
			return;
		// Arrays.sort on objects is stable, so rows with equal keys keep their model order.
		Arrays.sort(indexes, new Comparator() {
			public int compare(Object o1, Object o2) {
				Object v1 = model.getValueAt(((Integer)o1).intValue(), sortingColumn);
				Object v2 = model.getValueAt(((Integer)o2).intValue(), sortingColumn);
				int result;
				// A null counts as smaller than any value and equal to another null, so nulls come
				// first ascending and last descending; values of different classes or
				// non-comparable ones are compared as strings, so 10 sorts before 9.
				if (v1 == null || v2 == null)
					result = (v1 == null ? 0 : 1) - (v2 == null ? 0 : 1);
				else if (v1 instanceof Comparable && v1.getClass() == v2.getClass())
					result = ((Comparable)v1).compareTo(v2);
				else
					result = v1.toString().compareTo(v2.toString());
				return ascending ? result : -result;
			}
		});
	}

	public void tableChanged(TableModelEvent e) {
		reallocateIndexes();
		fireTableChanged(new TableModelEvent(this));
	}

	public int getRowCount() {
		return indexes.length;
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(indexes[row].intValue(), column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(indexes[row].intValue(), column);
	}

	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, indexes[row].intValue(), column);
	}
}
