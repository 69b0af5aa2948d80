/*
 * Exposes a Graphic's figures and links to the NWGraphModel layout engine as a flat graph with no
 * subgraphs, parent model or inter-graph links. The constructor wraps the Graphic in a
 * DirectedGraph. Its vertices supply the node figures and its edges supply the links, and each
 * query walks that graph or the figure itself. Geometry is read through boundingBox and the
 * link-point methods. moveNode and reshapeLink are the only methods here that change figures.
 * Nodes are cast to Figure or NWProcNode and links to GeneralLink or Link, so other objects raise
 * ClassCastException.
 */
package com.neusoft.uniflow.graphlayout;

import com.neusoft.graphics.figures.GeneralLink;
import com.neusoft.graphics.graph.DirectedGraph;
import com.neusoft.graphics.graph.Vertic;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.Link;
import com.neusoft.uniflow.procdef.Node.NWProcNode;
import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.NWInappropriateLinkException;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Diango的NWGraphModel类的适配类
 */
public class NWGraphModelAdapter extends NWGraphModel {
    public NWGraphModelAdapter(Graphic g) {
        super();
        graphic = g;
        graph = new DirectedGraph(graphic);

    }

    Graphic graphic;

    DirectedGraph graph;

    /*
     * 此方法用于放置节点 (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#moveNode(java.lang.Object, float, float, boolean)
     */
    public void moveNode(Object node, float x, float y, boolean animating) {
        // The engine positions the display box, while the bounds may extend past it. So the offset
        // between their corners is subtracted from the target and added beyond the far corner.
        // Example: bounds at (10, 20) and a display box at (14, 26) sized 100 by 40, moved to
        // (200, 300), give offsets 4 and 6 and corners (196, 294) and (304, 346). Casting
        // truncates toward zero, so 12.9 becomes 12.
        Figure figure = (Figure) node;
        Rectangle figBounds = figure.getBounds();
        Rectangle figSize = figure.getDisplayBox();
        int offsetX = figSize.x - figBounds.x;
        int offsetY = figSize.y - figBounds.y;
        int ix = (int) x;
        int iy = (int) y;

        int w = figSize.width;
        int h = figSize.height;
        Point topLeft = new Point(ix - offsetX, iy - offsetY);
        Point bottomRight = new Point(ix + w + offsetX, iy + h + offsetY);
        if (animating) {
            figure.setBounds(topLeft, bottomRight);
        } else {
            figure.basicBounds(topLeft, bottomRight);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#getParentModel()
     */
    public NWGraphModel getParentModel() {
        // There is no enclosing model, so this adapter is always the top level.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#getTo(java.lang.Object)
     */
    public Object getTo(Object link) {
        return ((GeneralLink) link).getEndFigure();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#getLinkPoints(java.lang.Object)
     */
    public NWPoint[] getLinkPoints(Object link) {
        // Copies the link's point list into a new array, keeping the order; an empty list gives an
        // empty array.
        Vector v = ((Link) link).getPoints();
        int size = v.size();
        NWPoint[] pts = new NWPoint[size];
        for (int i = 0; i < size; i++) {
            Point p = (Point) v.elementAt(i);
            pts[i] = new NWPoint(p.x, p.y);
        }

        return pts;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#getLinkPointAt(java.lang.Object, int)
     */
    public NWPoint getLinkPointAt(Object link, int i) {
        Vector v = ((Link) link).getPoints();
        // i must lie within the point list, or Vector.elementAt throws
        // ArrayIndexOutOfBoundsException.
        Point p = (Point) v.elementAt(i);
        return new NWPoint(p.x, p.y);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#getLinksCount(java.lang.Object)
     */
    public int getLinksCount(Object node) {
        // The counts come from the node's own entry and exit counters, not from scanning graph
        // edges as getLinksFrom and getLinksTo do. The node must be an NWProcNode.
        NWProcNode procNode = (NWProcNode) node;
        return procNode.getEntryCount() + procNode.getExitCount();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#getLinksFromCount(java.lang.Object)
     */
    public int getLinksFromCount(Object node) {
        NWProcNode procNode = (NWProcNode) node;
        return procNode.getExitCount();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#getLinksToCount(java.lang.Object)
     */
    public int getLinksToCount(Object node) {
        NWProcNode procNode = (NWProcNode) node;
        return procNode.getEntryCount();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#getLinksFrom(java.lang.Object)
     */
    public Enumeration getLinksFrom(Object node) {
        Figure fig = (Figure) node;
        ArrayList allEdges = graph.getEdges();
        ArrayList fromLinks = new ArrayList(allEdges.size());
        for (int i = 0; i < allEdges.size(); i++) {
            Link link = (GeneralLink) allEdges.get(i);
            // Each call scans every edge once and keeps those whose "from" attribute equals this
            // figure's "id" attribute. The figure needs a non-null id, and a figure with no
            // outgoing edges yields an empty enumeration.
            if (fig.getAttribute("id").equals(link.getAttribute("from"))) {
                fromLinks.add(link);
            }
        }
        return Collections.enumeration(fromLinks);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#getLinksTo(java.lang.Object)
     */
    public Enumeration getLinksTo(Object node) {
        Figure fig = (Figure) node;
        ArrayList allEdges = graph.getEdges();
        ArrayList toLinks = new ArrayList(allEdges.size());
        for (int i = 0; i < allEdges.size(); i++) {
            Link link = (GeneralLink) allEdges.get(i);
            // This is the same scan as getLinksFrom, but it matches the edge's "to" attribute
            // against the figure's id.
            if (fig.getAttribute("id").equals(link.getAttribute("to"))) {
                toLinks.add(link);
            }
        }
        return Collections.enumeration(toLinks);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#isInterGraphLink(java.lang.Object)
     */
    public boolean isInterGraphLink(Object link) {
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#isSubgraph(java.lang.Object)
     */
    public boolean isSubgraph(Object node) {
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#boundingBox(java.lang.Object)
     */
    public NWRect boundingBox(Object node) {
        Figure figure = (Figure) node;
        // Uses the display box, which is the rectangle moveNode positions, so reported and placed
        // coordinates agree.
        Rectangle figSize = figure.getDisplayBox();
        return new NWRect(figSize.x, figSize.y, figSize.width, figSize.height);
    }

    /*
     * @see com.neusoft.views.graphlayout.NWGraphModelInterface#getLinkPointsCount(java.lang.Object)
     */
    public int getLinkPointsCount(Object link) {
        Link goLink = (Link) link;
        return goLink.pointCount();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#getNodes()
     */
    public Enumeration getNodes() {
        ArrayList allInds = graph.getVertices();
        ArrayList nodes = new ArrayList(allInds.size());
        for (int i = 0; i < allInds.size(); i++) {
            // Each vertex is unwrapped to its figure, which is the type moveNode and boundingBox
            // cast nodes to.
            nodes.add(((Vertic) allInds.get(i)).getFigure());
        }

        return Collections.enumeration(nodes);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#getNodesCount()
     */
    public int getNodesCount() {
        return graph.getVertices().size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#createGraphModel(java.lang.Object)
     */
    protected NWGraphModel createGraphModel(Object g) {
        // Builds a separate adapter, with its own DirectedGraph, over the given Graphic.
        return new NWGraphModelAdapter((Graphic) g);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#isNode(java.lang.Object)
     */
    public boolean isNode(Object node) {
        // Only NWProcNode instances count as nodes, which matches the casts in the link-count
        // methods.
        return node instanceof NWProcNode;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#getInterGraphLinks()
     */
    public Enumeration getInterGraphLinks() {
        return Collections.enumeration(new ArrayList(0));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#getInterGraphLinksCount()
     */
    public int getInterGraphLinksCount() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#getFrom(java.lang.Object)
     */
    public Object getFrom(Object link) {
        return ((GeneralLink) link).getStartFigure();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#getSubgraphs()
     */
    public Enumeration getSubgraphs() {
        return Collections.enumeration(new ArrayList(0));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#getSubgraphsCount()
     */
    public int getSubgraphsCount() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#isLink(java.lang.Object)
     */
    public boolean isLink(Object link) {
        return (link instanceof GeneralLink);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#getLinks()
     */
    public Enumeration getLinks() {
        return Collections.enumeration(graph.getEdges());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#getLinksCount()
     */
    public int getLinksCount() {
        return graph.getEdges().size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWGraphModel#reshapeLink(java.lang.Object, com.neusoft.views.NWPoint,
     * com.neusoft.views.NWPoint[], int, int, com.neusoft.views.NWPoint, boolean)
     */
    public void reshapeLink(Object link, NWPoint fromPt, NWPoint[] pts, int fromPts, int countPts, NWPoint toPt,
            boolean animating) throws NWInappropriateLinkException {

        GeneralLink goLink = (GeneralLink) link;
        if (animating) {
            goLink.willChange();
        }
        // A null end point leaves that end where it is.
        if (fromPt != null) {
            goLink.basicStartPoint((int) fromPt.x, (int) fromPt.y);
        }
        if (toPt != null) {
            goLink.basicEndPoint((int) toPt.x, (int) toPt.y);
        }
        //删除link上的中间点
        goLink.basicRemoveAllInterPoint();
        //添加数组pts中的点到link的中间点
        if (pts != null) {
            // Interior points are cleared first in every case, so a null pts leaves only the two
            // ends. The countPts points starting at index fromPts go in at positions 1 onward,
            // after the start point at 0. For example, fromPts 2 and countPts 3 insert pts[2],
            // pts[3] and pts[4] at 1, 2 and 3. fromPts + countPts must not exceed pts.length.
            for (int i = 0; i < countPts; i++) {
                goLink.basicInsertPointAt(new Point((int) pts[i + fromPts].x, (int) pts[i + fromPts].y), i + 1);
            }
        }
        if (animating) {
            goLink.changed();
        }

    }

}
