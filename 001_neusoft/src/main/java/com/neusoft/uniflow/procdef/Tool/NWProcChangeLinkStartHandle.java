/*
 * Lets the user drag the start point of a link onto another node, built on the base
 * change-link-start handle. findTargetFigure walks the drawing in figuresReverse order for a
 * process node under the point that accepts being a link's source (canConnect(false), the flag the
 * connection tool uses for a link's start). findConnectorAt then checks that node and asks it for
 * a connector.
 */
package com.neusoft.uniflow.procdef.Tool;

import com.neusoft.graphics.basic.ChangeLinkStartHandle;
import com.neusoft.graphics.gui.Connector;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.uniflow.procdef.Node.NWProcNodeFigure;

/**
 * This is a handle that allows to change one endpoint of the connection or
 * polygone. The subclasses implement the correct location of the end points.
 */
// 修改起始点
public class NWProcChangeLinkStartHandle extends ChangeLinkStartHandle {

    public NWProcChangeLinkStartHandle(Figure owner) {
        super(owner);
    }
    
    private Connector findConnectorAt(int x, int y, Graphic drawing) {
        Figure fig= findTargetFigure(x, y, drawing);

        // The cast cannot fail, because findTargetFigure only returns NWProcNodeFigure instances.
        // The node must also differ from the original target and must not contain this handle's
        // owner.
        if (fig != null
            && (((NWProcNodeFigure)fig).canConnect(false))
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
                && (((NWProcNodeFigure)fig).canConnect(false))
                && fig.contains(x, y)) {                
                return fig;
            }
        }
        return null;
    }
}
