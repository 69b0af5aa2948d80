/*
 * Resize handle that previews the new bounds as an XOR outline and changes the figure only on
 * release. invokeStart takes the outline from the figure's bounds and minimum size. invokeEnd
 * erases the outline, applies the new bounds, and records a ResizeActivity that switches between
 * the old and new bounds.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.Locator;
import com.neusoft.graphics.undo.UndoableAdapter;
import com.neusoft.graphics.util.Algorithm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * 改变图形大小的手柄: 拖动时在视图上画出新区域的轮廓(橡皮筋), 松开时才改变图形的大小.
 * 子类在invokeStep中计算新的区域.
 */
public abstract class RubberBandHandle extends DefaultHandle {

	/**
	 * 拖动中的新区域.
	 */
	protected Rectangle rubberBand;

	/**
	 * 图形的最小尺寸.
	 */
	protected Dimension minimumSize;

	public RubberBandHandle(Figure owner, Locator locator) {
		super(owner, locator);
	}

	public void invokeStart(int x, int y, GraphicView view) {
		rubberBand = owner().getBounds();
		minimumSize = owner().getMinimumSize();
		// The first XOR draw shows the outline, and drawing the same rectangle again erases it, so
		// draws and erases must stay paired.
		rubberBand(view, rubberBand);
	}

	/**
	 * 擦去轮廓, 把图形设为新区域, 并记下可撤消的操作.
	 */
	public void invokeEnd(int x, int y, int anchorX, int anchorY, GraphicView view) {
		eraseRubberBand(view, rubberBand);
		Rectangle old = owner().getBounds();
		// If the rectangle is unchanged, no undo activity is recorded and the figure is left as it
		// is.
		if (rubberBand.equals(old)) {
			setUndoActivity(null);
			return;
		}
		// The activity gets a copy of rubberBand, so later changes to that field do not alter what
		// redo restores.
		ResizeActivity activity = new ResizeActivity(view, owner(), old, new Rectangle(rubberBand));
		owner().setBounds(rubberBand);
		setUndoActivity(activity);
	}

	/**
	 * 用异或方式画出轮廓.
	 */
	protected void rubberBand(GraphicView view, Rectangle r) {
		Graphics g = view.getGraphics();
		if (g == null || r == null) {
			return;
		}
		// The outline is drawn in view coordinates, which come from applying the view transform to
		// the model rectangle.
		Rectangle s = Algorithm.getTransformRect(r, view.getTransform());
		g.setXORMode(view.getBackground());
		g.setColor(Color.black);
		g.drawRect(s.x, s.y, s.width, s.height);
		g.dispose();
	}

	/**
	 * 异或方式再画一次即擦去轮廓.
	 */
	protected void eraseRubberBand(GraphicView view, Rectangle r) {
		rubberBand(view, r);
	}

	/**
	 * 改变大小的撤消操作: 在新旧区域之间切换.
	 */
	static class ResizeActivity extends UndoableAdapter {

		private Figure figure;

		private Rectangle oldBounds;

		private Rectangle newBounds;

		ResizeActivity(GraphicView view, Figure figure, Rectangle oldBounds, Rectangle newBounds) {
			super(view);
			this.figure = figure;
			this.oldBounds = oldBounds;
			this.newBounds = newBounds;
			setAffectedFigures(new SingleFigureEnumerator(figure));
			setUndoable(true);
			setRedoable(true);
		}

		public boolean undo() {
			if (!super.undo()) {
				return false;
			}
			figure.setBounds(oldBounds);
			return true;
		}

		public boolean redo() {
			if (!super.redo()) {
				return false;
			}
			figure.setBounds(newBounds);
			return true;
		}
	}
}
