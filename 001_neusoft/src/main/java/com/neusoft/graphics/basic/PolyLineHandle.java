/*
 * Moves one point of a PolyLine, chosen by index. invokeStart copies that point's current
 * position, each step writes the cursor position into the same slot, and invokeEnd sets the final
 * point and records an undo activity that switches between the old and new positions.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.figures.PolyLine;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.Locator;
import com.neusoft.graphics.undo.UndoableAdapter;

import java.awt.Point;

/**
 * 拖动折线上第index个点的手柄.
 */
public class PolyLineHandle extends DefaultHandle {

	private int index;

	private Point oldPoint;

	public PolyLineHandle(PolyLine owner, Locator locator, int index) {
		super(owner, locator);
		this.index = index;
	}

	public void invokeStart(int x, int y, GraphicView view) {
		oldPoint = new Point(((PolyLine) owner()).getPointAt(index));
	}

	public void invokeStep(int x, int y, int anchorX, int anchorY, GraphicView view) {
		((PolyLine) owner()).setPointAt(new Point(x, y), index);
	}

	/**
	 * 记下可撤消的操作: 在新旧位置之间切换.
	 */
	public void invokeEnd(int x, int y, int anchorX, int anchorY, GraphicView view) {
		final PolyLine line = (PolyLine) owner();
		final Point newPoint = new Point(x, y);
		final Point old = oldPoint;
		line.setPointAt(newPoint, index);
		UndoableAdapter activity = new UndoableAdapter(view) {
			public boolean undo() {
				if (!super.undo()) {
					return false;
				}
				// A fresh Point is passed each time, so the line never holds the Point objects the
				// activity keeps for later undo or redo.
				line.setPointAt(new Point(old), index);
				return true;
			}

			public boolean redo() {
				if (!super.redo()) {
					return false;
				}
				line.setPointAt(new Point(newPoint), index);
				return true;
			}
		};
		activity.setAffectedFigures(new SingleFigureEnumerator(line));
		activity.setUndoable(true);
		activity.setRedoable(true);
		// An activity is recorded even when the point ends where it started.
		setUndoActivity(activity);
	}
}
