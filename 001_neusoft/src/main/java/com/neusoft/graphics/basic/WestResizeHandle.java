/*
 * Handles one drag step on a figure's west handle: the owner's right edge, top and height stay and
 * the left edge follows the pointer, rebuilt from the owner's current bounds on every step.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicView;

import java.awt.Rectangle;

/**
    A handle to resize a figure on the west point.
*/
class WestResizeHandle extends RubberBandHandle {
    WestResizeHandle(Figure owner) {
        super(owner, SimpleLocator.west());
    }
    public void invokeStep(int x, int y, int anchorX, int anchorY, GraphicView view) {
        if (!owner().isResizable()) {
            return;
        }

        Rectangle r = owner().getBounds();

        eraseRubberBand(view, rubberBand);
        // Left is min(right - minimum width, x); with right 60, minimum 20 and x 50 the left edge
        // becomes 40 and the width 20.
        rubberBand.setBounds(Math.min(r.x + r.width - minimumSize.width, x), r.y,
                             r.x + r.width - Math.min(r.x + r.width - minimumSize.width, x), r.height);
        rubberBand(view, rubberBand);
    }
}
