package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Connector;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.undo.Undoable;

import java.awt.Point;

/*
 * the end point of handle used to connect or remove some Connector
 * 
 * @see ChangeLinkHandle
 */
public class ChangeLinkEndHandle extends ChangeLinkHandle {

    public ChangeLinkEndHandle(Figure owner) {
        super(owner);
    }

    protected Connector target() {
        return getConnection().getConnectEnd();
    }

    protected void disconnect() {
        getConnection().disconnectEndFigure();
    }

    protected void connect(Connector c) {
        getConnection().setConnectEnd(c);
    }

    protected void setPoint(int x, int y) {
        getConnection().setEndPoint(x, y);
    }

    /*
     * get the coordinate of end point
     */
    public Point locate() {
        // The handle sits on the link's end point, so it follows the link as it is reshaped.
        return getConnection().getEndPoint();
    }

    /*
     * create the undo activity
     * 
     * @param GraphicView execute param
     * 
     * @return Undoable
     */
    protected Undoable createUndoActivity(GraphicView v) {
        // Undo swaps the current end connector for the one saved before the drag and returns the
        // replaced one, so redo can put it back.
        return new ChangeLinkHandle.UndoActivity(v) {
            protected Connector replaceConnector(Link l) {
                Connector connector = l.getConnectEnd();
                l.setConnectEnd(getOldConnector());
                return connector;
            }
        };
    }
}
