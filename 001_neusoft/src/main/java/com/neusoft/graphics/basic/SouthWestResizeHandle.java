/*
 * Handles one drag step on a figure's south west handle: the owner's top and right edges stay
 * fixed while the left edge and the bottom follow the pointer, limited to the minimum width and
 * height.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicView;

import java.awt.Rectangle;

/**
    A handle to resize a figure on the south west point.
*/
class SouthWestResizeHandle extends RubberBandHandle {
    SouthWestResizeHandle(Figure owner) {
        super(owner, SimpleLocator.southWest());
    }
    public void invokeStep(int x, int y, int anchorX, int anchorY, GraphicView view) {
        if (!owner().isResizable()) {
            return;
        }

        Rectangle r = owner().getBounds();

        eraseRubberBand(view, rubberBand);
        // Left is min(right - minimum width, x) and height is max(top + minimum height, y) - top;
        // with right 100, minimum 20 and x 95 the left edge becomes 80.
        rubberBand.setBounds(Math.min(r.x + r.width - minimumSize.width, x), r.y,
                             r.x + r.width - Math.min(r.x + r.width - minimumSize.width, x),
                             Math.max(r.y + minimumSize.height, y) - r.y);
        rubberBand(view, rubberBand);
    }
}
