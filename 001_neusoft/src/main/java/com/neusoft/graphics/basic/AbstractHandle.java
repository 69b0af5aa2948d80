package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.Handle;
import com.neusoft.graphics.gui.HandleStyleInfo;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.undo.Undoable;
import com.neusoft.graphics.util.GraphUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/*
 * abstruct hadnle
 * 
 * @see Handle
 */
public abstract class AbstractHandle implements Handle {
    private Figure ownerFigure;// Handle is attached elements
    private Undoable undoActivity;// these element can go back to the original state

    /**
     * Empty style type until setSytleTyle is called; it picks the handle style from StyleHandler.
     */
    private String styleType = "";

    /*
     * constructor create a new Abstract Handle
     */
    public AbstractHandle() {
        this.ownerFigure = null;
    }

    /*
     * constructor create a new Abstract Handle with an element
     * 
     * @param Figure
     */
    public AbstractHandle(Figure owner) {
        this.ownerFigure = owner;
    }

    /*
     * get the coodinate of handle this method should be implemented by subclasses
     */
    public abstract Point locate();

    /*
     * selected this handle,and prepare the image translation
     */
    public void invokeStart(int x, int y, GraphicView view) {
    }

    /*
     * dragging a handle
     */
    public void invokeStep(int x, int y, int anchorX, int anchorY,
            GraphicView view) {
    }

    /*
     * end moving a handle
     */
    public void invokeEnd(int x, int y, int anchorX, int anchorY,
            GraphicView view) {
    }

    /*
     * get the element on which handle stay
     */
    public Figure owner() {
        return ownerFigure;
    }

    /*
     * get the region of handle
     * 
     * @return Rectangle
     */
    public Rectangle getBounds() {
        Point p = locate();
        int size = getStyleInfo().getHandleSize();
        // Centers a square of the style's handle size on the located point, for example size 6 at
        // (20,30) gives (17,27,6,6); an odd size sits one pixel toward the bottom right.
        return new Rectangle(p.x - size / 2, p.y - size / 2, size, size);
    }

    // judge whether a point is within the range of handle
    public boolean contains(int x, int y) {
        return getBounds().contains(x, y);
    }

    /*
     * draw this handle
     * 
     * @param Graphics
     */
    public void draw(Graphics g) {
        Rectangle r = getBounds();
        GraphUtil.drawHandle((Graphics2D) g, r, getStyleInfo());
    }

    public Undoable getUndoActivity() {
        return undoActivity;
    }

    public void setUndoActivity(Undoable undoActivity) {
        this.undoActivity = undoActivity;
    }

    public HandleStyleInfo getStyleInfo() {
        // Style is looked up on every call, so style sheet changes show without resetting the
        // handle.
        return StyleHandler.getInstance().getHandleStyleInfo(styleType);
    }

    public void setSytleTyle(String styleType) {
        this.styleType = styleType;
    }
}
