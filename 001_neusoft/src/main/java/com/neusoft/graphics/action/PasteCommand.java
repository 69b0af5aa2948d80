/*
 * Pastes the clipboard contents. Each figure gets a new ID from newID and, when
 * PropertyDescription knows its "type" attribute, that type's default name. The view then inserts
 * the figures shifted by OFFSET (20) in x and y, each pasted link runs doLayout, and the whole
 * graphic is laid out and repainted.
 */
package com.neusoft.graphics.action;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.basic.FigureEnumerator;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.IDGenerator;
import com.neusoft.graphics.util.PropertyDescription;

import java.util.Vector;

/**
 * 粘贴命令: 把剪贴板中图形的新副本加入视图, 相对原来的位置偏移, 并选中它们.
 * 副本是新图形: 各取新的标识和其类型的缺省名称; 两端都粘贴了的连接线连到新的图形上.
 */
public class PasteCommand extends AbstractCommand {
	/** 粘贴的图形相对原来位置的偏移 */
	public static final int OFFSET = 20;

	public PasteCommand(String name, GraphicEditor editor) {
		super(name, editor);
	}

	public void execute() {
		super.execute();
		// The data is read back using the selection's own type as the key. execute needs a
		// non-null clipboard, which isExecutable checks.
		FigureEnumeration copies = (FigureEnumeration) CopyCommand.clipboard.getData(CopyCommand.clipboard.getType());
		Vector figures = new Vector();
		while (copies.hasMoreElements()) {
			Figure figure = copies.nextFigure();
			figure.setID(newID());
			PropertyInfo type = PropertyDescription.getInstance().getPropertyInfo((String) figure.getAttribute("type"));
			// A figure whose type has no description keeps the name it was copied with.
			if (type != null)
				figure.setAttribute("name", type.getValue("name"));
			figures.addElement(figure);
		}
		view().clearSelection();
		// 检查连接线时重新连接两端, 连接线因此记下两端的新标识
		FigureEnumeration pasted = view().insertFigures(new FigureEnumerator(figures), OFFSET, OFFSET, true);
		while (pasted.hasMoreElements()) {
			Figure figure = pasted.nextFigure();
			if (figure instanceof Link)
				((Link) figure).doLayout();
		}
		view().graphic().layout();
		view().checkDamage();
	}

	/** 粘贴的图形的新标识; 编辑器可换成自己的标识. */
	protected String newID() {
		return IDGenerator.getInstance().getID();
	}

	/** 剪贴板中有图形时才可执行. */
	public boolean isExecutable() {
		return super.isExecutable() && CopyCommand.clipboard != null;
	}
}
