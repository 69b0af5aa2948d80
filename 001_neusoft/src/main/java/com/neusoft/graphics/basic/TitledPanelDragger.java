/*
 * Moves a TitledPanel by dragging its title bar. A press records the point and raises the panel.
 * Each drag erases the previous XOR outline on the parent and draws a new one at the limited
 * location. Release moves the panel to the last outline and repaints the parent.
 */
package com.neusoft.graphics.basic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class TitledPanelDragger extends MouseInputAdapter {
	TitledPanel panel;
	int pressX;
	int pressY;
	Rectangle rubberBand = null;
	boolean dragging;

	public TitledPanelDragger(TitledPanel panel) {
		this.panel = panel;
	}

	public void mouseDragged(MouseEvent e) {
		int dx = e.getX() - pressX;
		int dy = e.getY() - pressY;

		if ((dx > 4) || (dy > 4)) {
			dragging = true;
		}

		if (dragging) {
			// The first drag step draws an outline at the panel's own bounds, which the XOR redraw
			// just below then erases.
			if (rubberBand == null) {
				rubberBand = panel.getBounds();
				showRubberBand(rubberBand.x, rubberBand.y, rubberBand.width, rubberBand.height);
			}

			drawRubberBand(rubberBand);

			// The panel stays put until release, so offsets from the press point apply to its
			// original position.
			int newX = dx + panel.getX();
			int newY = dy + panel.getY();

			newX = (newX < 0) ? 0 : newX;
			newY = (newY < 0) ? 0 : newY;

			// x is kept between 0 and parent width minus panel width; y is limited only far enough
			// to keep the 20 pixel title bar inside, so with parent height 400 a y of 390 becomes
			// 380.
			if ((newX + panel.getWidth()) > panel.getParent().getWidth()) {
				newX = panel.getParent().getWidth() - panel.getWidth();
			}

			if ((newY + panel.getTitleBarHeight()) > panel.getParent().getHeight()) {
				newY = panel.getParent().getHeight() - panel.getTitleBarHeight();
			}

			rubberBand.setLocation(newX, newY);
			showRubberBand(rubberBand.x, rubberBand.y, rubberBand.width, rubberBand.height);
		}
	}

	public void mousePressed(MouseEvent e) {
		pressX = e.getX();
		pressY = e.getY();
		dragging = true;

		panel.toFront();
	}

	public void mouseReleased(MouseEvent e) {
		if (dragging && (rubberBand != null)) {
			panel.setLocation(rubberBand.x, rubberBand.y);
		}

		dragging = false;
		rubberBand = null;
		// Repainting the parent clears any outline left by the XOR drawing.
		panel.getParent().repaint();
	}

	private void showRubberBand(int x, int y, int w, int h) {
		xorDrawRect(x, y, w, h);
	}

	private void drawRubberBand(Rectangle bounds) {
		xorDrawRect(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	private void xorDrawRect(int x, int y, int w, int h) {
		Graphics g = panel.getParent().getGraphics();

		if (g != null) {
			try {
				// XOR against the parent background means a second draw of the same rectangle
				// restores the pixels, which is how the old outline is erased.
				g.setXORMode(panel.getParent().getBackground());
				g.setColor(Color.black);
				g.drawRect(x, y, w, h);
			} finally {
				g.dispose();
			}
		}
	}
}
