/*
 * Handles one drag step on a figure's north west handle: the owner's bottom right corner stays
 * fixed while the top left corner follows the pointer, limited so the band keeps the minimum width
 * and height.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicView;

import java.awt.Rectangle;

/**
    A handle to resize a figure on the north west point.
*/
class NorthWestResizeHandle extends RubberBandHandle {
    NorthWestResizeHandle(Figure owner) {
        super(owner, SimpleLocator.northWest());
    }
    public void invokeStep(int x, int y, int anchorX, int anchorY, GraphicView view) {
        if (!owner().isResizable()) {
            return;
        }

        Rectangle r = owner().getBounds();

        eraseRubberBand(view, rubberBand);
        // Each axis is limited the same way as in the north and west handles; with right edge 100,
        // minimum width 20 and x 90 the left edge becomes 80 and the width 20.
        rubberBand.setBounds(Math.min(r.x + r.width - minimumSize.width, x),
                             Math.min(r.y + r.height - minimumSize.height, y),
                             r.x + r.width - Math.min(r.x + r.width - minimumSize.width, x),
                             r.y + r.height - Math.min(r.y + r.height - minimumSize.height, y));
        rubberBand(view, rubberBand);
    }
}
