package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Connector;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.undo.Undoable;

import java.awt.Point;

/*
 * the start point of handle used to connect or remove some Connector
 * 
 * @see ChangeLinkHandle
 */
public class ChangeLinkStartHandle extends ChangeLinkHandle {
    public ChangeLinkStartHandle(Figure owner) {
        super(owner);
    }

    protected Connector target() {
        return getConnection().getConnectStart();
    }

    protected void disconnect() {
        getConnection().disconnectStartFigure();
    }

    protected void connect(Connector c) {
        getConnection().setConnectStart(c);
    }

    protected void setPoint(int x, int y) {
        getConnection().setStartPoint(x, y);
    }

    /*
     * get the coordinate of the start point
     * 
     * @return Point start point
     */
    public Point locate() {
        // The handle sits on the link's start point, so it follows the link as it is reshaped.
        return getConnection().getStartPoint();
    }

    /*
     * generate a undo activity
     */
    protected Undoable createUndoActivity(GraphicView v) {
        // Undo swaps the current start connector for the one saved before the drag and returns the
        // replaced one, so redo can put it back.
        return new ChangeLinkHandle.UndoActivity(v) {
            protected Connector replaceConnector(Link l) {
                Connector connector = l.getConnectStart();
                l.setConnectStart(getOldConnector());
                return connector;
            }
        };
    }
}
