/*
 * A panel showing a value as a label with a button beside it; the button opens a dialog that
 * either offers a list of candidates chosen by kind or asks for free text. Candidates are rebuilt
 * from the application instance on every call, so both the label text and the dialog follow the
 * current programs, events, users or processes.
 */
package com.neusoft.uniflow.util;

import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.inspector.RendererComponent;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphic;
import com.neusoft.uniflow.procdef.NWProcMain;
import com.neusoft.uniflow.procdef.Res.NWProcEvent;
import com.neusoft.uniflow.procdef.Res.NWProcProgram;
import com.neusoft.uniflow.procdef.Res.NWProcUser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * 属性检查器中用对话框编辑的值 (渲染器名称 "ButtonLabel" 与 "ButtonLabelXxx"): 显示值的文字, 按钮打开对话框修改它.
 * 编辑器持有该类值的列表时 (程序、应用、事件、用户、流程) 从列表中选择, 否则输入文字.
 */
public class ButtonLabel extends JPanel implements RendererComponent, ActionListener {
	/** 渲染器名称中 "ButtonLabel" 之后的部分, 如 "Program"; 决定可选的列表 */
	protected String kind;
	protected JLabel label = new JLabel();
	protected JButton button = new JButton("...");
	protected Object value;

	public ButtonLabel() {
		this("");
	}

	public ButtonLabel(String kind) {
		super(new BorderLayout());
		this.kind = kind;
		button.setMargin(new Insets(0, 2, 0, 2));
		button.addActionListener(this);
		add(label, BorderLayout.CENTER);
		add(button, BorderLayout.EAST);
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object v) {
		value = v;
		label.setText(String.valueOf(getRendererValue()));
	}

	/** 列表中有该值时显示它的名称, 否则显示值本身. */
	public Object getRendererValue() {
		NWNameValuePair[] choices = getChoices();
		for (int i = 0; choices != null && i < choices.length; i++) {
			if (choices[i].getValue().equals(value))
				return choices[i].getName();
		}
		// A null value shows as an empty label rather than the text null.
		return value == null ? "" : value;
	}

	public Component getNormalRenderer() {
		return null;
	}

	/**
	 * 可选的值: 程序 (Program)、流程的应用 (Application)、事件 (Event, 值为 "id,0,,0")、用户 (Participant, Members)、
	 * 流程 (Subproc, 值为 "id,名称,版本"). 没有列表或列表为空时返回 null.
	 */
	protected NWNameValuePair[] getChoices() {
		NWProcMain app = NWProcMain.getInstance();
		// With no application instance there are no candidates, and the button falls back to a
		// free-text prompt.
		if (app == null)
			return null;
		Vector items = null;
		if (kind.equals("Program")) {
			items = app.getPrograms();
		} else if (kind.equals("Application")) {
			GraphicView view = app.view();
			if (view != null && view.graphic() instanceof NWProcGraphic)
				items = ((NWProcGraphic)view.graphic()).getApps();
		} else if (kind.equals("Event")) {
			items = app.getEvents();
		} else if (kind.equals("Participant") || kind.equals("Members")) {
			items = app.getUsers();
		} else if (kind.equals("Subproc")) {
			items = app.getProcesses("");
		}
		if (items == null || items.size() == 0)
			return null;
		NWNameValuePair[] pairs = new NWNameValuePair[items.size()];
		for (int i = 0; i < pairs.length; i++) {
			Object item = items.elementAt(i);
			String v;
			// Every item that is not a program, event or user is treated as a process graphic.
			if (item instanceof NWProcProgram)
				v = ((NWProcProgram)item).getID();
			else if (item instanceof NWProcEvent)
				v = ((NWProcEvent)item).getID() + ",0,,0";
			else if (item instanceof NWProcUser)
				v = ((NWProcUser)item).getID();
			else {
				NWProcGraphic proc = (NWProcGraphic)item;
				v = proc.getAttribute("id") + "," + proc.getAttribute("name") + "," + proc.getAttribute("versionname");
			}
			// The display name is the item's string form; the stored value depends on its type,
			// e.g. an event with id E1 gives E1,0,,0.
			pairs[i] = new NWNameValuePair(String.valueOf(item), v);
		}
		return pairs;
	}

	/** 按钮: 打开对话框, 确认后取新值并结束表格的编辑, 由表格把值写回属性. */
	public void actionPerformed(ActionEvent e) {
		NWNameValuePair[] choices = getChoices();
		Object result;
		if (choices == null) {
			// Without candidates the dialog is a text prompt prefilled with the current value.
			result = JOptionPane.showInputDialog(this, null, value);
		} else {
			// Preselect the first candidate unless one matches the current value; with duplicates
			// the last match wins.
			NWNameValuePair selected = choices[0];
			for (int i = 0; i < choices.length; i++) {
				if (choices[i].getValue().equals(value))
					selected = choices[i];
			}
			result = JOptionPane.showInputDialog(this, null, null, JOptionPane.QUESTION_MESSAGE, null, choices, selected);
			// Cancel yields null; otherwise the chosen pair is reduced to its value string.
			if (result != null)
				result = ((NWNameValuePair)result).getValue();
		}
		if (result == null)
			return;
		setValue(result);
		// Ending the enclosing table's edit makes the table read getValue and write it back to the
		// property; outside a table only the label changes.
		JTable table = (JTable)SwingUtilities.getAncestorOfClass(JTable.class, this);
		if (table != null && table.getCellEditor() != null)
			table.getCellEditor().stopCellEditing();
	}
}
