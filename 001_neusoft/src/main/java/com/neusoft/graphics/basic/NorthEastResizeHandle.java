package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicView;

import java.awt.Rectangle;

/**
 * a handle located at the north-east corner of the figure border.
 * it is used to resize the figure from that corner.
 */
class NorthEastResizeHandle extends RubberBandHandle {
    
    /**
     * constructor.
     */
    NorthEastResizeHandle(Figure owner) {
        super(owner, SimpleLocator.northEast());
    }
    
    /**
     * updates the rubber band while the north-east corner is dragged,
     * keeping the bottom-left corner fixed and respecting the minimum size.
     * 
     * @param x
     *                the x coordinate of the dragged point.
     * @param y
     *                the y coordinate of the dragged point.
     */
    public void invokeStep(int x, int y, int modifiers, int clickCount,
        GraphicView view) {
        // to judge whether this figure can be changed.
        if (!owner().isResizable()) {
            // A figure that cannot be resized leaves the rubber band untouched and nothing is
            // erased.
            return;
        }
        // to get the border of the figure that this handle belongs to.
        Rectangle r = owner().getBounds();
        
        // to get minimun.
        int height = Math.max(minimumSize.height, r.height);
        // The old outline is erased before the bounds change, because erasing needs the rectangle
        // that was last drawn.
        eraseRubberBand(view, rubberBand);
        // to change the rubber band bounds.
        rubberBand.setBounds(r.x, Math.min(r.y + r.height - minimumSize.height,
            y), Math.max(r.x + minimumSize.width, x)
            - r.x, r.y + r.height
            - Math.min(r.y + r.height - minimumSize.height, y));
        // The band is drawn again only after its bounds have been updated.
        rubberBand(view, rubberBand);
    }
}
