package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Connector;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.util.Algorithm;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * This class implements the basic actions of connector.
 */
public abstract class AbstractConnector implements Connector {
    // connector owner,namely the figure that the connector belongs to.
    private Figure figure;

    /**
     * A connector made this way has no owner until read() fills it in. Calling owner-based methods
     * such as getBounds or contains before that would dereference null.
     */
    public AbstractConnector() {
        figure = null;
    }

    /**
     * constructor. constructs a connector belonging to the given figure.
     */
    public AbstractConnector(Figure newFigure) {
        figure = newFigure;
    }

    /**
     * internal accessor.
     * 
     * @return the Figure...the connector belongs to.
     */
    public Figure owner() {
        return figure;
    }

    /**
     * to find the start point of the connector.
     * 
     * @param link
     *                it is the link in which connector lies.
     * @return the start point of a connector.
     */
    public Point findStart(Link link) {
        // The start and end points are the same: both are the center of the owner's display box,
        // not a point on its border.
        return findPoint(link);
    }

    /**
     * to find the end point of the connector.
     * 
     * @param link
     *                it is the link in which connector lies.
     * @return the end point of a connector.
     */
    public Point findEnd(Link link) {
        // This returns the same point as findStart, so a link between two such connectors runs
        // center to center.
        return findPoint(link);
    }

    /**
     * to find the center point of a connector.
     * 
     * @param link
     *                it is the link in which connector lies.
     * @return the center point of a connector.
     */
    protected Point findPoint(Link link) {
        return Algorithm.center(getBounds());
    }

    /**
     * return the boundary of connector, is the boundary of the figure that the
     * connector belongs to, namely, the figure that this connector belongs to
     * can be connected to another figure by a connection at its boundary.
     * 
     * @return a rectangle that is the boundary of connector.
     */
    public Rectangle getBounds() {
        // This uses the display box, not getBounds, so owners that override getDisplayBox change
        // where links attach.
        return owner().getDisplayBox();
    }

    /**
     * to judge whether a point lies in a connector.
     * 
     * @param x
     *                the x coordinate of a point.
     * @param y
     *                the y coordinate of a point.
     * @return true if it is contained or false else.
     */
    public boolean contains(int x, int y) {
        return owner().contains(x, y);
    }

    /**
     * draw a connector.
     * 
     * @param g
     *                Graphics.
     * @param tran
     *                AffineTransform.
     */
    public void draw(Graphics g, AffineTransform tran) {
    }

    /**
     * write a connector.
     * 
     * @param dw
     *                a StorableOutput.
     */
    public void write(StorableOutput dw) {
        // Only the owner figure is stored. Any subclass state must be written by the subclass, in
        // the same order read() expects.
        dw.writeStorable(figure);
    }

    /**
     * read a connector.
     * 
     * @param dr
     *                a StorableInput.
     */
    public void read(StorableInput dr) throws IOException {
        // This must mirror write(): one storable, which is cast to Figure. A stream with anything
        // else here throws ClassCastException.
        figure = (Figure) dr.readStorable();
    }

}
