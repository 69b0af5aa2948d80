/*
 * Lets the user drag the end point of a link onto another node, built on the base change-link-end
 * handle. findTargetFigure walks the drawing in figuresReverse order for a process node under the
 * point that accepts an incoming link (canConnect(true)). findConnectorAt then checks that node
 * and asks it for a connector.
 */
package com.neusoft.uniflow.procdef.Tool;

import com.neusoft.graphics.basic.ChangeLinkEndHandle;
import com.neusoft.graphics.gui.Connector;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.uniflow.procdef.Node.NWProcNodeFigure;

/**
 * This is a handle that allows to change one endpoint of the connection or
 * polygone. The subclasses implement the correct location of the end points.
 */

public class NWProcChangeLinkEndHandle extends ChangeLinkEndHandle {

    public NWProcChangeLinkEndHandle(Figure owner) {
        super(owner);
    }

    private Connector findConnectorAt(int x, int y, Graphic drawing) {
        Figure fig= findTargetFigure(x, y, drawing);

        // The cast cannot fail, because findTargetFigure only returns NWProcNodeFigure instances.
        // The node must also differ from the original target and must not contain this handle's
        // owner.
        if (fig != null
            && (((NWProcNodeFigure)fig).canConnect(true))
        	&& (fig != fOriginalTarget)
            && (!fig.includes(owner())) 
            && getConnection().canConnect(source().owner(), fig))
        		return findConnector(x, y, fig);
        return null;
    }

    private Figure findTargetFigure(int x, int y, Graphic drawing) {
        FigureEnumeration k = drawing.figuresReverse();
        while (k.hasMoreElements()) {
            Figure fig = k.nextFigure();
            if (!fig.includes(getConnection())
                && fig instanceof NWProcNodeFigure
                && (((NWProcNodeFigure)fig).canConnect(true))
                && fig.contains(x, y)) {                
                return fig;
            }
        }
        return null;
    }
}
