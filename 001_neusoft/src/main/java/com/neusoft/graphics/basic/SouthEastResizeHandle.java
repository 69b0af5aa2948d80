/*
 * Handles one drag step on a figure's south east handle: the owner's top left corner stays fixed
 * and the bottom right corner follows the pointer, with each side held to at least the minimum
 * size.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicView;

import java.awt.Rectangle;

/**
    A handle to resize a figure on the south east point.
*/
class SouthEastResizeHandle extends RubberBandHandle {
    SouthEastResizeHandle(Figure owner) {
        super(owner, SimpleLocator.southEast());
    }
    public void invokeStep(int x, int y, int anchorX, int anchorY, GraphicView view) {
        if (!owner().isResizable()) {
            return;
        }

        Rectangle r = owner().getBounds();

        eraseRubberBand(view, rubberBand);
        // Width is max(left + minimum width, x) - left; with left 10, minimum 20 and x 100 it is
        // 90.
        rubberBand.setBounds(r.x, r.y, Math.max(r.x + minimumSize.width, x) - r.x,
                             Math.max(r.y + minimumSize.height, y) - r.y);
        rubberBand(view, rubberBand);
    }
}
