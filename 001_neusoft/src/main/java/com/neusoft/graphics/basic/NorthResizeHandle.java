/*
 * Handles one drag step on a figure's north handle: the rubber band keeps the owner's left edge,
 * width and bottom edge while the top follows the pointer, rebuilt from the owner's bounds on
 * every step.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicView;

import java.awt.Rectangle;

/**
    A handle to resize a figure on the north point.
*/
class NorthResizeHandle extends RubberBandHandle {
    NorthResizeHandle(Figure owner) {
        super(owner, SimpleLocator.north());
    }
    public void invokeStep(int x, int y, int anchorX, int anchorY, GraphicView view) {
        if (!owner().isResizable()) {
            return;
        }

        Rectangle r = owner().getBounds();

        eraseRubberBand(view, rubberBand);
        // Top is min(bottom - minimum height, y); with bottom 50, minimum 10 and y 45 the top
        // stops at 40, giving height 10.
        rubberBand.setBounds(r.x, Math.min(r.y + r.height - minimumSize.height, y), r.width,
                             r.y + r.height - Math.min(r.y + r.height - minimumSize.height, y));
        rubberBand(view, rubberBand);
    }
}
