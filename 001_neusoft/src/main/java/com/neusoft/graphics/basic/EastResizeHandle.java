/*
 * Handles one drag step on a figure's east handle: unless the owner is not resizable, it redraws
 * the rubber band with the owner's left edge, top and height kept and only the width following the
 * pointer.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicView;

import java.awt.Rectangle;

/**
    A handle to resize a figure on the east point.
*/
class EastResizeHandle extends RubberBandHandle {
    EastResizeHandle(Figure owner) {
        super(owner, SimpleLocator.east());
    }
    public void invokeStep(int x, int y, int anchorX, int anchorY, GraphicView view) {
        if (!owner().isResizable()) {
            return;
        }

        Rectangle r = owner().getBounds();

        eraseRubberBand(view, rubberBand);
        // Width is max(left + minimum width, x) - left; with left 10, minimum 20 and x 15 it stays
        // at 20.
        rubberBand.setBounds(r.x, r.y, Math.max(r.x + minimumSize.width, x) - r.x, r.height);
        rubberBand(view, rubberBand);
    }
}
