/*
 * Handles one drag step on a figure's south handle: the owner's left edge, top and width stay, and
 * the bottom edge follows the pointer but never rises above the top plus the minimum height.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicView;

import java.awt.Rectangle;

/**
    A handle to resize a figure on the south point.
*/
class SouthResizeHandle extends RubberBandHandle {
    SouthResizeHandle(Figure owner) {
        super(owner, SimpleLocator.south());
    }
    public void invokeStep(int x, int y, int anchorX, int anchorY, GraphicView view) {
        if (!owner().isResizable()) {
            return;
        }

        Rectangle r = owner().getBounds();

        eraseRubberBand(view, rubberBand);
        // With top 5, minimum height 10 and y 8, max(15, 8) gives height 10.
        rubberBand.setBounds(r.x, r.y, r.width, Math.max(r.y + minimumSize.height, y) - r.y);
        rubberBand(view, rubberBand);
    }
}
