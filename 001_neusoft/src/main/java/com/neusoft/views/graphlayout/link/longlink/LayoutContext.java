/*
 * Holds the working state of one long-link routing run: the graph model, the owning layout, a
 * transient routing grid and one route record for each routable link. initialize sets the graph
 * model and the minimum number of grid steps for end segments. createLinkInfos or
 * createLinkInfosFrom then fill the route records, which prepareGrid (called directly or through
 * applyLinkStyle) and routeLinks need. The grid bounds come from computeBounds, and buildGrid
 * marks every obstacle cell. routeLinks then runs several passes over the records, each skipping
 * links already routed or marked dirty, and reports progress through the layout. releaseLinks and
 * dispose drop the records and the grid afterwards.
 */
package com.neusoft.views.graphlayout.link.longlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.NWGraphLayout;
import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.NWInappropriateLinkException;
import com.neusoft.views.graphlayout.internalutil.SubgraphData;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Internal data class which bundles all data required during layout processing:
 *
 * - creation of the routing grid, marking of grid cells with obstacles
 * - route calculation
 * - progress indication
 *
 * @see NWLongLinkLayout
 */
final class LayoutContext {

    /**
     * Graph being routed. The constructor and dispose set it to null, and initialize sets it, so
     * every accessor-based method below needs initialize to have run first.
     */
    private NWGraphModel graphModel;
    /**
     * Owning layout. Routing parameters, obstacle lists, the subgraph data and the progress
     * callbacks are all read through it on each use rather than being cached here.
     */
    private NWLongLinkLayout layout;
    /* The routing grid is active only during layout and is disposed afterwards. */
    private RoutingGrid grid;
    /* Array of link infos for all "long links" in the graph. */
    private LongLinkRoute2[] linkInfos;
    /**
     * Number of filled slots in linkInfos. releaseLinks sets it to -1, and getLinkCount turns that
     * into 0 so the routing loops simply do nothing.
     */
    private int linkCount;
    /* Determine grid size based on used area. */
    private float minX, maxX, minY, maxY;
    /* Minimum number of grid steps for start and end segments. */
    int minGridSteps;

    /**
     * If set, each route is animated after it has been calculated.
     */
    boolean animate = false;

    /**
     * If set, re-routing occurs for subgraph instead of entire graph.
     */
    boolean subgraphRouting = false;

    /**
     * Name of the per-node property used by assignEndpoints to collect the simple-style links
     * ending at each node. It depends on the layout's instance id, so contexts of layouts with
     * different ids do not share node properties.
     */
    private String propertyKey;

    /**
     * Constructor
     *
     * @param layout  owning layout
     */
    LayoutContext(NWLongLinkLayout layout) {
        this.layout = layout;
        this.graphModel = null;
        grid = null;
        propertyKey = new StringBuffer("__NWLongLinkLayoutLinkStyle").
                append(layout.getInstanceId()).toString();
    }

    /**
     * Clean-up after processing:
     * - disconnect from application layout
     * - dispose transient data
     *
     * @see NWLongLinkLayout
     */
    void dispose() {
        graphModel = null;
        // The grid is released before the reference is dropped. Calling dispose twice is harmless
        // because the null check skips the second release.
        if (grid != null) {
            grid.release();
        }
        grid = null;
    }

    /**
     * Initialization at start of layout processing.
     *
     * @param graphModel  graph model
     * @see NWLongLinkLayout
     */
    void initialize(NWGraphModel graphModel, NWGraphLayout layout) {
        NWLongLinkLayout fromLayout;
        int maxGridSteps;
        /* Initially, there is no grid. */
        grid = null;
        this.graphModel = graphModel;
        notifyProgress();
        /* Determine minimum number of grid steps for start and end segments. */
        fromLayout = getLayout();
        float maxH = fromLayout.getHorizontalGridOffset();
        float maxV = fromLayout.getVerticalGridOffset();
        // Takes the largest ceiling of each minimum segment length divided by each grid offset,
        // with a floor of 2. For example, offsets 10 and 5 with start length 12 and end length 8
        // give ceil(1.2)=2, ceil(2.4)=3, ceil(0.8)=1 and ceil(1.6)=2, so the result is 3.
        minGridSteps = 2;
        maxGridSteps = (int) Math.ceil(fromLayout.getMinStartSegmentLength() / maxH);
        if (maxGridSteps > minGridSteps) {
            minGridSteps = maxGridSteps;
        }
        maxGridSteps = (int) Math.ceil(fromLayout.getMinStartSegmentLength() / maxV);
        if (maxGridSteps > minGridSteps) {
            minGridSteps = maxGridSteps;
        }
        maxGridSteps = (int) Math.ceil(fromLayout.getMinEndSegmentLength() / maxH);
        if (maxGridSteps > minGridSteps) {
            minGridSteps = maxGridSteps;
        }
        maxGridSteps = (int) Math.ceil(fromLayout.getMinEndSegmentLength() / maxV);
        if (maxGridSteps > minGridSteps) {
            minGridSteps = maxGridSteps;
        }
    }

    /**
     * Release link infos.
     *
     * @see LongLinkRoute2
     */
    void releaseLinks() {
        // Lets each record clear its own state before the slot is nulled. After this, linkInfos is
        // null, so prepareGrid, applyLinkStyle and routeLinks return at once until new records are
        // created.
        if (linkCount > 0) {
            for (int i = 0; i < linkCount; ++i) {
                linkInfos[i].clearState();
                linkInfos[i] = null;
            }
        }
        linkInfos = null;
        linkCount = -1;
    }

    /**
     * Creates a new grid and fills it with all obstacles.
     */
    void prepareGrid() {
        // With no link records there is nothing to route, so no grid is created and any existing
        // grid is left untouched.
        if ((linkInfos == null) || (linkInfos.length == 0)) {
            return;
        }
        // The new grid must be installed before buildGrid, because buildGrid and the
        // addRoutePoints step inside computeBounds both read it through getGrid.
        setGrid(new RoutingGrid());
        buildGrid(null);
    }

    /**
     * Build occupation bitmap on grid.
     *
     * @param forLink  link being rerouted, or null for all obstacles
     */
    void buildGrid(Object forLink) {
        Enumeration obstacle_to = null;
        int gridXMin, gridXMax;
        int gridYMin, gridYMax;
        int gridWidth, gridHeight;
        float horizontalGridBase, verticalGridBase;
        float gridOriginX, gridOriginY;
        float horizontalGridOffset, verticalGridOffset;
        float horizontalMinOffset, verticalMinOffset;

        NWPoint from = new NWPoint();
        NWPoint to = new NWPoint();

        NWRect r;

        NWGraphModel graphModel       = getGraphModel();
        NWLongLinkLayout fromLayout = getLayout();
        Enumeration en = graphModel.getNodes();
        /* Determine the area covered by the graph. */
        computeBounds();

        // The grid geometry comes from the layout's offsets (cell spacing), bases (alignment
        // origin) and minimum offsets. The bounds that computeBounds has just written into
        // minX..maxY decide how many cells are needed.
        horizontalGridOffset = fromLayout.getHorizontalGridOffset();
        verticalGridOffset   = fromLayout.getVerticalGridOffset();
        horizontalGridBase   = fromLayout.getHorizontalGridBase();
        verticalGridBase     = fromLayout.getVerticalGridBase();
        horizontalMinOffset  = fromLayout.getHorizontalMinOffset();
        verticalMinOffset    = fromLayout.getVerticalMinOffset();

        /* Allocate two additional rows/columns at top, left, bottom, right for border. */
        gridXMin = (int) Math.floor((minX - horizontalGridBase) / horizontalGridOffset);
        // Picks the grid line strictly below minX, then one more for the border. For example, base
        // 0, offset 10 and minX 25 give floor(2.5)=2; 20 is not >= 25, so gridXMin becomes 1 after
        // the decrement and the origin is 10. With minX 20, the line at 20 is not strictly below,
        // so the result is 0.
        if ((gridXMin * horizontalGridOffset + horizontalGridBase) >= minX) {
            gridXMin--;
        }
        gridXMin--;
        gridOriginX  = horizontalGridBase + gridXMin * horizontalGridOffset;
        // The same scheme at the high end: take the first line strictly above maxX, then one more.
        // For example, offset 10 and maxX 47 give ceil(4.7)=5; 50 is not <= 47, so gridXMax
        // becomes 6 after the increment.
        gridXMax = (int) Math.ceil((maxX - horizontalGridBase) / horizontalGridOffset);
        if ((gridXMax * horizontalGridOffset + horizontalGridBase) <= maxX) {
            gridXMax++;
        }
        gridXMax++;
        // Counts grid lines inclusively. With gridXMin 1 and gridXMax 6 from the examples above,
        // the width is 6 cells.
        gridWidth    = gridXMax - gridXMin + 1;

        gridYMin = (int) Math.floor((minY - verticalGridBase) / verticalGridOffset);
        if ((gridYMin * verticalGridOffset + verticalGridBase) >= minY) {
            gridYMin--;
        }
        gridYMin--;
        gridOriginY  = verticalGridBase + gridYMin * verticalGridOffset;
        gridYMax = (int) Math.ceil((maxY - verticalGridBase) / verticalGridOffset);
        if ((gridYMax * verticalGridOffset + verticalGridBase) <= maxY) {
            gridYMax++;
        }
        gridYMax++;
        gridHeight   = gridYMax - gridYMin + 1;

        /* Initialize the grid. */
        RoutingGrid grid = getGrid();
        // The grid is re-initialized on every call, so buildGrid can be repeated per link during
        // subgraph routing without carrying old occupation forward.
        grid.initialize(gridOriginX, gridOriginY,
                horizontalGridOffset, verticalGridOffset,
                horizontalMinOffset, verticalMinOffset,
                gridWidth, gridHeight);
        // Obstacle cells are marked while dirty tracking is switched off on the grid. At the end
        // of the method the dirty state is reset and tracking is turned back on for the routing
        // that follows.
        grid.setDirty(false);

        SubgraphData subgraphData  =fromLayout.getSubgraphData();
        Object node;
        // When node obstacles are enabled, each node box blocks routing. For a full rebuild
        // (forLink null), the whole rectangle is occupied.
        if (fromLayout.isNodeObstacleEnabled()) {
            en = graphModel.getNodes();
            while (en.hasMoreElements()) {
                node = en.nextElement();
                r = fromLayout.getNodeBox2(node);
                /* mark cells which are occupied by nodes */
                if (forLink == null) {
                    grid.occupyRect( r);
                } else {
                    /* For nodes where the rerouted link ends, only the border
                     * lines are marked.
                     */
                    if (subgraphData.fromEndsInside(forLink, node)
                            || subgraphData.toEndsInside(forLink, node)) {
                        // Only the four edges of a node where the rerouted link starts or ends are
                        // occupied, so that link can still reach the node while others cannot pass
                        // through it. forLink is non-null only when markLinkCells runs in subgraph
                        // mode, which routeLinks sets only when subgraph data exists.
                        from.x = r.x;
                        from.y = r.y;
                        to.x = r.x + r.width;
                        to.y = r.y;
                        grid.occupyLine(from, to );

                        from.x = to.x;
                        from.y = r.y + r.height;
                        grid.occupyLine(from, to );

                        to.x = r.x;
                        to.y = from.y;
                        grid.occupyLine(from, to);

                        from.x = r.x;
                        from.y = r.y;
                        grid.occupyLine(from, to);
                    } else {
                        grid.occupyRect(r);
                    }
                }
                notifyProgress();
            }
        }
        Enumeration en1;

        // Rectangle obstacles from the layout block their full area, independent of any link.
        en1 = fromLayout.getRectObstacles().elements();
        while (en1.hasMoreElements()) {
            r = (NWRect) en1.nextElement();
            grid.occupyRect(r);
            notifyProgress();
        }
        // Links this run will not route keep their current shape. When link obstacles are enabled,
        // their polylines become obstacles for the routed links.
        if (fromLayout.isLinkObstacleEnabled()) {
            en = graphModel.getLinks();
            while (en.hasMoreElements()) {
                Object link = en.nextElement();
                if (!isRoutable(link)) {
                    addLinkObstacle(link);
                }
                notifyProgress();
            }
        }
        // Each line-rectangle obstacle blocks only the single segment from (x, y) to (x + width, y
        // + height), not the rectangle's area.
        en1 = fromLayout.getLineRectObstacles().elements();
        while (en1.hasMoreElements()) {
            r = (NWRect) en1.nextElement();
            from.x = r.x;
            from.y = r.y;
            to.x = r.x + r.width;
            to.y = r.y + r.height;
            grid.occupyLine(from, to);
            notifyProgress();
        }
        en1 = fromLayout.getLineObstacleFromPoints().elements();
        obstacle_to = fromLayout.getLineObstacleToPoints().elements();
        // The from-point and to-point lists are consumed pairwise. Pairing stops as soon as either
        // list runs out, so extra points in the longer list are ignored.
        while (en1.hasMoreElements() && obstacle_to.hasMoreElements()) {
            grid.occupyLine((NWPoint) en1.nextElement(),
                    (NWPoint) obstacle_to.nextElement());
            notifyProgress();
        }
        /* Links handled in this run are obstacles too: dirty and simple-style
         * links by their link points, the others by their route.
         */
        LongLinkRoute2 linkInfo;
        int linkTotal = getLinkCount();
        // Links of this run that already have a shape become obstacles. Dirty and simple-style
        // links are marked by their model points. Routed links of other styles go through
        // rerouteIfNeeded. Links that are still unrouted add nothing.
        for (int i = 0; i < linkTotal; i++) {
            linkInfo = getLinkInfo(i);
            if (linkInfo.isDirty()) {
                addLinkObstacle(linkInfo.getLink());
            } else if (!linkInfo.isUnrouted()) {
                if (linkInfo.isSimpleStyle()) {
                    addLinkObstacle(linkInfo.getLink());
                } else {
                    linkInfo.rerouteIfNeeded();
                }
            }
            notifyProgress();
        }
        grid.resetDirty();
        grid.setDirty(true);
    }

    /**
     * Mark grid cells with 'occupied' which cannot be used for routing of
     * _other_ links.
     *
     * @param link  link to block
     */
    private void addLinkObstacle(Object link) {
        RoutingGrid grid;

        NWGraphModel graphModel = getGraphModel();
        NWPoint[] points = graphModel.getLinkPoints(link);
        grid = getGrid();
        // A link with no points blocks nothing. A link with a single point blocks only that
        // point's cell.
        if ((points == null) || (points.length <= 0)) {
            return;
        }
        if (points.length == 1) {
            grid.occupyPoint(points[0]);
            return;
        }
        // Occupies each consecutive pair of points as one segment, so n points give n-1 segments.
        for (int k = 1; k < points.length; ++k) {
            grid.occupyLine(points[k - 1], points[k]);
        }
    }

    /**
     * Computes the minimum and maximum values of nodes, obstacles and link
     * points in both dimensions, extended by the minimum segment length.
     *
     * @see NWLongLinkLayout
     */
    private void computeBounds() {
        boolean fromFixed = false;
        boolean toFixed = false;
        NWLongLinkLayout fromLayout       = getLayout();
        NWGraphModel       graphModel         = getGraphModel();
        Enumeration e = graphModel.getNodes();
        Enumeration obstacle_to;
        float minLinkDistance;
        Object link;
        NWPoint[] p = null;
        int pcount;
        LongLinkRoute2 linkInfo;
        int linkTotal;
        int linkNo;

        // Starts min at roughly the largest float and max at its negative, so the first included
        // value replaces both.
        minX = 3.402823E38F;
        minY = 3.402823E38F;
        maxX = -3.402823E38F;
        maxY = -3.402823E38F;
        while (e.hasMoreElements()) {
            // In this first loop the variable named link holds a node. Both the node box and the
            // link node box of each node widen the bounds.
            link = e.nextElement();
            /* Min/max have to regard not only the node rectangle, but also
             * the link node box.
             */
            includeRect(fromLayout.getNodeBox2( link));
            includeRect(fromLayout.getLinkNodeBox(link));
            notifyProgress();
        }
        e = fromLayout.getRectObstacles().elements();
        while (e.hasMoreElements()) {
            includeRect((NWRect) e.nextElement());
            notifyProgress();
        }
        e = fromLayout.getLineRectObstacles().elements();
        while (e.hasMoreElements()) {
            includeRect((NWRect) e.nextElement());
            notifyProgress();
        }
        e = fromLayout.getLineObstacleFromPoints().elements();
        obstacle_to = fromLayout.getLineObstacleToPoints().elements();
        // As in buildGrid, line obstacles are read pairwise and stop at the shorter list. Both
        // endpoints widen the bounds.
        while (e.hasMoreElements() && obstacle_to.hasMoreElements()) {
            includePoint((NWPoint) e.nextElement());
            includePoint((NWPoint) obstacle_to.nextElement());
            notifyProgress();
        }

        e = graphModel.getLinks();
        fromFixed = fromLayout.isFromPointFixed();
        toFixed   = fromLayout.isToPointFixed();
        while (e.hasMoreElements()) {
            link = e.nextElement();
            // A non-routable link keeps all its points, so every point counts. For a routable
            // link, only the endpoints that the layout keeps fixed count, and only when the link
            // has at least two points.
            if (!isRoutable(link)) {
                addLinkPoints(link);
            } else {
                if (fromFixed || toFixed) {
                    pcount = graphModel.getLinkPointsCount(link);
                    p = graphModel.getLinkPoints(link);
                    if ((p != null) && (pcount >= 2)) {
                        if (fromFixed) {
                            includePoint(p[0]);
                        }
                        if (toFixed) {
                            includePoint(p[pcount - 1]);
                        }
                    }
                }
            }
            notifyProgress();
        }

        /* Include the links handled in this run. */
        linkTotal = getLinkCount();
        // Links of this run count with the same rule buildGrid uses for obstacles: model points
        // for dirty or simple-style links, grid route points for other routed links, and nothing
        // for unrouted ones.
        for (linkNo = 0; linkNo < linkTotal; linkNo++) {
            linkInfo = getLinkInfo(linkNo);
            if (linkInfo.isDirty()) {
                addLinkPoints(linkInfo.getLink());
            } else if (!linkInfo.isUnrouted()) {
                if (linkInfo.isSimpleStyle()) {
                    addLinkPoints(linkInfo.getLink());
                } else {
                    addRoutePoints(linkInfo);
                }
            }
            notifyProgress();
        }

        // Widens every side by the larger minimum segment length so start and end segments fit
        // inside the grid. For example, start 12 and end 8 move minX 25 to 13 and maxX 47 to 59.
        minLinkDistance = Math.max(fromLayout.getMinStartSegmentLength(), fromLayout.getMinEndSegmentLength());

        minX -= minLinkDistance;
        maxX += minLinkDistance;
        minY -= minLinkDistance;
        maxY += minLinkDistance;
    }

    /**
     * The loop is bounded by the model's point count rather than the array length, so it relies on
     * getLinkPoints returning at least that many points.
     */
    private void addLinkPoints(Object link) {
        NWGraphModel graphModel       = getGraphModel();
        NWPoint[] p = graphModel.getLinkPoints(link);
        int pcount = graphModel.getLinkPointsCount(link);
        for (int k = 0; k < pcount; k++) {
            includePoint(p[k]);
        }
    }

    /**
     * Needs the grid to turn grid indices into coordinates. Without a grid it contributes nothing.
     */
    private void addRoutePoints(LongLinkRoute2 linkInfo) {
        RoutingGrid grid;

        int k;
        int[] box = new int[2];
        NWPoint p = new NWPoint();
        grid = getGrid();
        if (grid == null) {
            return;
        }
        k = 0;
        /* Convert the grid indices of each route point to coordinates. */
        while ( linkInfo.fillPoint(box, k++)) {
            p.x = grid.coordinateAt(0, box[0]);
            p.y = grid.coordinateAt(1, box[1]);
            includePoint(p);
        }
    }

    /**
     * Both edges of the rectangle are tested against both min and max, so a rectangle with
     * negative width or height still widens the bounds by both of its edges.
     */
    private void includeRect(NWRect r) {
        if (r.x < minX) {
            minX = r.x;
        }
        if (r.x > maxX) {
            maxX = r.x;
        }
        if (r.y < minY) {
            minY = r.y;
        }
        if (r.y > maxY) {
            maxY = r.y;
        }
        if ((r.x + r.width) < minX) {
            minX = r.x + r.width;
        }
        if ((r.x + r.width) > maxX) {
            maxX = r.x + r.width;
        }
        if ((r.y + r.height) < minY) {
            minY = r.y + r.height;
        }
        if ((r.y + r.height) > maxY) {
            maxY = r.y + r.height;
        }
    }

    private void includePoint(NWPoint p) {
        if (p.x < minX) {
            minX = p.x;
        }
        if (p.x > maxX) {
            maxX = p.x;
        }
        if (p.y < minY) {
            minY = p.y;
        }
        if (p.y > maxY) {
            maxY = p.y;
        }
    }

    /**
     * Create infos as LongLinkRoute2's for all "long links" of the graph.
     *
     * @see NWLongLinkLayout
     */
    void createLinkInfos() {
        // Uses two passes: the first counts routable links to size the array, the second fills it.
        // isRoutable must give the same answer in both passes, or the second pass would not match
        // the array size.
        NWGraphModel graphModel = getGraphModel();
        NWLongLinkLayout layout = getLayout();
        Enumeration links = graphModel.getLinks();
        int linkSize = 0;
        while (links.hasMoreElements()) {
            if (isRoutable(links.nextElement())) {
                linkSize++;
            }
        }
        linkInfos = new LongLinkRoute2[linkSize];
        linkCount = 0;
        links = graphModel.getLinks();
        while (links.hasMoreElements()) {
            Object link = links.nextElement();
            // One progress step is counted for every link, including links that get no record.
            layout.addCompletedSteps(1);
            if (isRoutable(link)) {
                linkInfos[linkCount++] = new LongLinkRoute2(this, link);
                notifyProgress();
            }
        }

    }

    /**
     * Create infos as LongLinkRoute2's for all "long links" of the vector.
     *
     * @see NWLongLinkLayout
     */
    void createLinkInfosFrom(Vector fromLinks) {
        // Same two-pass scheme as createLinkInfos, but over a caller-supplied vector of links
        // instead of all links in the model.
        NWLongLinkLayout layout = getLayout();
        Enumeration links = fromLinks.elements();
        int linkSize = 0;
        while (links.hasMoreElements()) {
            if (isRoutable(links.nextElement())) {
                linkSize++;
            }
        }
        linkInfos = new LongLinkRoute2[linkSize];
        linkCount = 0;
        links = fromLinks.elements();
        while (links.hasMoreElements()) {
            Object link = links.nextElement();
            layout.addCompletedSteps(1);
            if (isRoutable(link)) {
                linkInfos[linkCount++] =
                        new LongLinkRoute2(this, link);
                notifyProgress();
            }
        }

    }


    /**
     * Apply stored incremental routes before links are processed.
     *
     * @see NWLongLinkLayout
     */
    void applyLinkStyle() {
        // Reuses stored incremental routes. It does nothing when there are no records, when
        // subgraph routing is active, or when the layout has no incremental state.
        NWLongLinkLayout fromLayout;
        EndpointLookup state;
        LongLinkRoute route;
        RoutingGrid grid;
        NWGraphModel graphModel;
        LongLinkRoute2 linkInfo;
        int linkTotal;

        if ((linkInfos == null) || (linkInfos.length == 0)) {
            return;
        }
        fromLayout = getLayout();
        if (fromLayout.getSubgraphData() != null) {
            return;
        }
        state = fromLayout.getIncrementalState();
        grid = getGrid();
        if (state == null) {
            /* No incremental state has been set yet. */
            return;
        }
        // The stored state is brought up to date with the current nodes and grid before any stored
        // route is checked for being outdated.
        state.refreshNodes(fromLayout, grid);

        graphModel = getGraphModel();
        linkTotal = getLinkCount();
        for (int i = 0; i < linkTotal; i++) {
            linkInfo = getLinkInfo(i);
            // Only links that are still unrouted can take a stored route. Records that already
            // have a route keep it.
            if (!linkInfo.isUnrouted()) {
                continue;
            }
            route = state.linkFor(linkInfo.getLink());
            if ((route != null)) {
                // A stored route that is still valid, on a link that is not simple-style, marks
                // the link dirty. Every routing pass in routeLinks then skips it, and buildGrid
                // treats it as an obstacle by its existing points.
                if (!route.isOutdated(graphModel, grid) &&
                        !linkInfo.isSimpleStyle()) {
                    linkInfo.setDirty(true);
                } else {
                    // Otherwise, the stored endpoints are reused only where the record has no
                    // endpoint yet, so explicit endpoints win.
                    if (linkInfo.getFromPoint() == null) {
                        linkInfo.setFromPoint(route.getIncrementalFrom());
                    }
                    if (linkInfo.getToPoint() == null) {
                        linkInfo.setToPoint(route.getIncrementalTo());
                    }
                }
            }
        }
        // The grid is rebuilt because links newly marked dirty must now appear as obstacles.
        prepareGrid();
    }


    /**
     * Calculate routes for all routable links: end segments of simple-style
     * links first, then straight routes (if enabled), then regular routes
     * with optional crossing reduction, and finally fallback routes.
     */
    void routeLinks() throws NWInappropriateLinkException {
        NWLongLinkLayout fromLayout;
        RoutingGrid grid;
        LongLinkRouter2 router2;
        LongLinkRouter3 router3;
        LongLinkRouter4 router4;
        LongLinkRouter routerCrossing;
        LongLinkRoute2 linkInfo;
        int linkTotal;
        boolean reduceCrossings;
        int linkNo;
        boolean crossingChanged = false;
        // Without link records there is nothing to route. Note that the grid is read from the
        // context, so prepareGrid or applyLinkStyle must have created it.
        if ((linkInfos == null) || (linkInfos.length == 0)) {
            return;
        }
        grid = getGrid();
        fromLayout = getLayout();

        router3 = new LongLinkRouter3(fromLayout, grid);
        router2 = new LongLinkRouter2(fromLayout, grid);

        linkTotal = getLinkCount();

        /* Animation and crossing reduction are turned off for subgraph
         * routing.
         */
        reduceCrossings = fromLayout.isCrossingReductionEnabled();
        // The animate and subgraphRouting fields are reset on every call from the layout's current
        // settings. markLinkCells and finalizeLink read them during the passes below.
        animate = fromLayout.isAnimate();
        subgraphRouting = false;
        if (fromLayout.getSubgraphData() != null) {
            animate = false;
            reduceCrossings = false;
            subgraphRouting = true;
        }
        // The crossing router exists only while crossing reduction is enabled and is released
        // after the regular pass. assignEndpoints, called next, routes simple-style links and
        // leaves every simple-style record dirty, so all later passes skip them.
        routerCrossing = null;
        if (reduceCrossings) {
            routerCrossing = new LongLinkRouter(fromLayout, grid);
        }

        /* Route end segments of simple-style links first. */
        assignEndpoints(router2);

        // First optional pass: route links whose node rectangles overlap, using route instead of
        // routeLink on the second router. Dirty tracking stays off during this pass.
        if (fromLayout.isStraightRouteEnabled()) {
            grid.setDirty(false);
            /* Route links whose node rectangles overlap. */
            for (linkNo = 0; linkNo < linkTotal; linkNo++) {
                // The layout is asked whether to continue only on every 20th link (index 0, 20, 40
                // and so on), which keeps the check cheap. A stop request ends the pass early.
                if ((linkNo % 20 == 0)) {
                    if (!fromLayout.shouldContinue()) {
                        break;
                    }
                }
                linkInfo = getLinkInfo(linkNo);
                fromLayout.addCompletedSteps(2);
                // Every pass follows the same sequence: prepare the grid (markLinkCells), route
                // the end segments (router2), route the middle with the pass's own router, then
                // finalize.
                if (linkInfo.isUnrouted() && linkInfo.rectsOverlap() &&
                        !linkInfo.isDirty()) {
                    markLinkCells(linkInfo);
                    router2.routeLink(linkInfo);
                    router3.route(linkInfo);
                    finalizeLink(linkInfo);
                }
                notifyProgress();
            }
        }
        // Regular pass with dirty tracking on. It covers every record still unrouted and not
        // dirty, including those the straight pass could not route.
        grid.setDirty(true);
        for (linkNo = 0; linkNo < linkTotal; linkNo++) {
            /* Terminate routing if layout is interrupted. */
            if ((linkNo % 20 == 0)) {
                if (!fromLayout.shouldContinue()) {
                    break;
                }
            }
            linkInfo = getLinkInfo(linkNo);
            fromLayout.addCompletedSteps( 10);
            if (linkInfo.isUnrouted() && !linkInfo.isDirty()) {

                markLinkCells(linkInfo);

                router2.routeLink(linkInfo);
                router3.routeLink(linkInfo);
                finalizeLink( linkInfo);

                if (reduceCrossings) {
                    // Crossing reduction runs once per newly routed link. crossingChanged
                    // remembers whether any of these attempts changed a route, which decides
                    // whether the iterative pass below runs.
                    crossingChanged |= tryCrossingReduction(linkInfo, linkNo, routerCrossing);
                }
                notifyProgress();
            }
        }

        /* All links are (preliminarily) routed. */
        if (reduceCrossings && crossingChanged) {
            // Only repeats reduction when the per-link attempts found a crossing to resolve. The
            // iteration count from the layout caps the work.
            reduceCrossings(fromLayout.getNumberCrossingReductionIterations(), routerCrossing);
            notifyProgress();
        }
        if (routerCrossing != null) {
            routerCrossing.release();
            routerCrossing = null;
        }
        /* Links which couldn't be routed are passed to the fallback handling. */
        grid.setDirty(false);
        // Links still unrouted are reported to the layout as fallback links whether or not
        // fallback routing is enabled. Only when it is enabled does router4 try to route them.
        boolean routeFallback = fromLayout.isFallbackRouteEnabled();
        router4 = new LongLinkRouter4(fromLayout, grid);

        for (linkNo = 0; linkNo < linkTotal; linkNo++) {
            if ((linkNo % 20 == 0)) {
                if (!fromLayout.shouldContinue()) {
                    break;
                }
            }
            linkInfo = getLinkInfo(linkNo);
            fromLayout.addCompletedSteps( 1);
            if (linkInfo.isUnrouted() && !linkInfo.isDirty()) {
                fromLayout.addFallbackLink(linkInfo.getLink());
                if (routeFallback) {
                    markLinkCells(linkInfo);
                    router2.routeLink(linkInfo);
                    router4.route(linkInfo);
                    finalizeLink( linkInfo);
                    notifyProgress();
                }
            }
        }
        // Routers are reset or released before reshaping, so they hold no grid state after this
        // point.
        grid.setDirty(true);
        router2.reset();
        router3.reset();
        router4.release();
        /* If the layout run completes normally, reshape all links. */
        if (fromLayout.shouldContinue()) {
            // The running flag is cleared before reshape is called. Links are reshaped only when
            // the layout has not been stopped, so a stopped run leaves the model shapes unchanged.
            fromLayout.layoutRunning = false;
            for (linkNo = 0; linkNo < linkTotal; linkNo++) {
                getLinkInfo(linkNo).reshape(true);
                notifyProgress();
            }
        }
    }

    /**
     * Prepare the grid before a link is routed.
     *
     * @param linkInfo  link to be routed
     */
    private void markLinkCells(LongLinkRoute2 linkInfo) {
        RoutingGrid grid;
        // In subgraph mode the whole grid is rebuilt for each link, so that only this link's end
        // nodes are opened. Otherwise the existing grid is reused.
        if (subgraphRouting) {
            /* Build the grid from scratch for the current link. */
            buildGrid(linkInfo.getLink());
        } else {
            // The border is set to one step more than the minimum end-segment steps, and the dirty
            // list is emptied before the next route is computed.
            grid = getGrid();
            /* Grid border minimum = minimum segment steps + 1. */
            grid.resizeBorder(minGridSteps + 1);
            grid.clearDirtyList();
        }
    }

    /**
     * Re-calculate route if rerouting is allowed by current style.
     */
    private void finalizeLink(LongLinkRoute2 linkInfo) throws NWInappropriateLinkException {
        // In subgraph mode no rerouting and no animation happens here. Otherwise the link may be
        // rerouted according to its style, and then animated one step when animation is enabled.
        if (!subgraphRouting) {
            linkInfo.rerouteIfNeeded();
            if (animate) {
                linkInfo.animateStep();
            }
        }
    }


    /**
     * Reduce number of crossings.
     * Repeats crossing reduction for all links until nothing changes, the
     * iteration limit is reached or the layout is stopped.
     *
     * @param iterationCount maximum number of iterations
     */
    private void reduceCrossings(int iterationCount, LongLinkRouter router) {
        NWLongLinkLayout layout = getLayout();
        int counter = 0;
        boolean linkCrossed = true;
        boolean impliedCrossing;
        int linkCount;
        int linkNo;
        LongLinkRoute2 linkInfo;
        linkCount = getLinkCount();
        // Stops after a full sweep in which no link changed, after iterationCount sweeps, or when
        // the layout is stopped. Each sweep adds 2 progress steps per visited link.
        while (linkCrossed && counter < iterationCount && layout.shouldContinue()) {
            counter++;
            linkCrossed = false;
            for (linkNo = 1; linkNo < linkCount; linkNo++) {
                layout.addCompletedSteps(2);
                linkInfo = getLinkInfo(linkNo);
                impliedCrossing = tryCrossingReduction(linkInfo, linkNo, router);
                linkCrossed |= impliedCrossing;
                notifyProgress();
            }
        }
    }

    /**
     * Tries to resolve crossings between one routed, non-dirty, non-simple link and each other
     * such link. It returns whether any router call reported a change.
     */
    private boolean tryCrossingReduction(LongLinkRoute2 linkInfo, int linkNo, LongLinkRouter router) {
        int i;
        int linkTotal;
        int[] bounds;
        boolean impliedCrossing;
        NWLongLinkLayout fromLayout;
        LongLinkRoute2 linkIt;
        if (linkInfo.isSimpleStyle()) {
            return false;
        }
        if (linkInfo.isDirty()) {
            return false;
        }
        if (linkInfo.isUnrouted()) {
            return false;
        }
        fromLayout = getLayout();
        impliedCrossing = false;
        linkTotal = getLinkCount();
        // The corridor starts as the link's own bounds. Slots 0 and 2 only ever decrease and slots
        // 1 and 3 only ever increase, so the corridor grows to cover every route involved.
        int[] updateBounds = new int[4];
        bounds = linkInfo.getBounds();
        for (i = 0; i < 4; i++) {
            updateBounds[i] = bounds[i];
        }
        for (i = 0; i < linkTotal; i++) {
            if (i == linkNo) {
                continue;
            }
            if (i % 20 == 0) {
                if (!fromLayout.shouldContinue()) {
                    break;
                }
            }
            linkIt = getLinkInfo(i);
            if (linkIt.isDirty() || linkIt.isUnrouted()) {
                /* Only cross check with already routed links. */
                continue;
            }
            if (linkIt.isSimpleStyle()) {
                continue;
            }
            bounds = linkIt.getBounds();
            // impliedCrossing accumulates across iterations. Once it is true, every later
            // partner's bounds (read both before and after this call) are merged as well.
            impliedCrossing |= router.route(linkInfo, linkIt);
            if (impliedCrossing) {
                // linkIt's bounds from before the router call are merged first, because the call
                // may move its route.
                if (bounds[0] < updateBounds[0]) {
                    updateBounds[0] = bounds[0];
                }
                if (bounds[1] > updateBounds[1]) {
                    updateBounds[1] = bounds[1];
                }
                if (bounds[2] < updateBounds[2]) {
                    updateBounds[2] = bounds[2];
                }
                if (bounds[3] > updateBounds[3]) {
                    updateBounds[3] = bounds[3];
                }

                // After the call, the current bounds of both links are merged, so the corridor
                // covers the old and new positions of each.
                bounds = linkInfo.getBounds();
                if (bounds[0] < updateBounds[0]) {
                    updateBounds[0] = bounds[0];
                }
                if (bounds[1] > updateBounds[1]) {
                    updateBounds[1] = bounds[1];
                }
                if (bounds[2] < updateBounds[2]) {
                    updateBounds[2] = bounds[2];
                }
                if (bounds[3] > updateBounds[3]) {
                    updateBounds[3] = bounds[3];
                }

                bounds = linkIt.getBounds();
                if (bounds[0] < updateBounds[0]) {
                    updateBounds[0] = bounds[0];
                }
                if (bounds[1] > updateBounds[1]) {
                    updateBounds[1] = bounds[1];
                }
                if (bounds[2] < updateBounds[2]) {
                    updateBounds[2] = bounds[2];
                }
                if (bounds[3] > updateBounds[3]) {
                    updateBounds[3] = bounds[3];
                }

                notifyProgress();
            }
        }
        if (impliedCrossing) {
            /* Position links if routes fit entirely into updated corridor. */
            for (i = 0; i < linkTotal; i++) {
                // When something changed, every record gets the chance to re-position its route,
                // if that route fits entirely inside the combined corridor.
                getLinkInfo(i).routeIfFits(updateBounds);
            }
        }
        return impliedCrossing;
    }

    /**
     * Call Progress listener of layout if defined.
     */
    void notifyProgress() {
        NWLongLinkLayout layout = getLayout();
        // Tolerates a missing layout. Each call lets the layout decide whether a progress
        // notification is due.
        if (layout != null) {
            layout.callLayoutStepPerformedIfNeeded();
        }
    }

    /**
     * Routes end segments of simple-style links and arranges the links at
     * their nodes. Links without start or end segments are passed to the
     * fallback handling.
     *
     * @param router2 router instance
     */
    private void assignEndpoints(LongLinkRouter2 router2)
            throws NWInappropriateLinkException {
        NWLongLinkLayout fromLayout;
        Vector     propValue;
        LongLinkRoute2       linkInfo;
        RoutingGrid        grid;
        LinkPortArranger     arranger;
        int                linkTotal;
        int                linkNo;
        Enumeration        nodes;
        Object node;

        fromLayout = getLayout();
        grid = getGrid();
        linkTotal = getLinkCount();
        boolean addedLink = false;
        // Only simple-style links are handled here. In subgraph mode the grid is rebuilt per link
        // first, just as in the other passes.
        for (linkNo = 0; linkNo < linkTotal; ++linkNo) {
            linkInfo = getLinkInfo(linkNo);
            fromLayout.addCompletedSteps(1);
            if (linkInfo.isSimpleStyle()) {
                if (subgraphRouting) {
                    markLinkCells(linkInfo);
                }
                router2.routeLink(linkInfo);

                // A link lacking start or end segment candidates cannot be arranged. It is marked
                // dirty so later passes skip it, and it is reported as a fallback.
                if ((linkInfo.getStartSegments() == null)
                        || (linkInfo.getEndSegments() == null)
                        || (linkInfo.getStartSegments().length <= 0)
                        || (linkInfo.getEndSegments().length <= 0)) {
                    linkInfo.setDirty(true);
                    fromLayout.addFallbackLink(linkInfo);
                    continue;
                }
                linkInfo.setDirty(false);

                // The record is listed under both its end nodes, so each node's arranger call sees
                // every simple-style link attached to it. A link from a node to itself is listed
                // twice in that node's vector.
                addLinkProperty(linkInfo.getFromNode(), linkInfo);
                addLinkProperty(linkInfo.getToNode(), linkInfo);
                addedLink = true;
            }
        }
        // If no link got segments, no node has a property to arrange or clear.
        if (!addedLink) {
            return;
        }
        // Arranges links node by node, using the vectors collected in the node properties. The
        // properties are cleared afterwards so later runs start empty.
        arranger = new
                LinkPortArranger(fromLayout, grid);
        nodes = getGraphModel().getNodes();
        while (nodes.hasMoreElements()) {
            node = nodes.nextElement();
            propValue = getLinkProperty(node);
            if (propValue != null) {
                arranger.arrange( node, propValue);
            }
        }
        arranger.reset();
        clearLinkProperties();
        for (linkNo = 0; linkNo < linkTotal; ++linkNo) {
            linkInfo = getLinkInfo(linkNo);
            if (linkInfo.isSimpleStyle() && !linkInfo.isDirty()) {
                // After arranging, a link with no chosen start or end segment goes to the fallback
                // list. Otherwise it gets an empty middle route and is reshaped from its segments
                // alone.
                if ((linkInfo.getStartSegment() == null) || (linkInfo.getEndSegment() == null)) {
                    fromLayout.addFallbackLink(linkInfo);
                } else {
                    linkInfo.setRoute(new int[0], null, null);
                    linkInfo.reshape(true);
                }
                // Every simple-style link handled here ends dirty. All later passes in routeLinks
                // skip it, and buildGrid treats it as an obstacle by its points.
                linkInfo.setDirty(true);
            }
            notifyProgress();
        }
    }


    /**
     * Returns associated vector of LinkSpecs for node.
     *
     * @param node  node reference
     * @return Vector   associated vector of LinkSpecs for node, null if none
     */
    private Vector getLinkProperty(Object node) {
        // Returns null when the node has no vector yet under this context's key.
        return (Vector) getGraphModel().getProperty(node, propertyKey);
    }

    /**
     * Adds a LongLinkRoute2 to the associated vector.
     *
     * @param node      node reference
     * @param linkInfo  link info
     */
    private void addLinkProperty(Object node, LongLinkRoute2 linkInfo) {
        Vector propValue = getLinkProperty(node);
        if (propValue == null) {
            // The vector is created only for the first link at a node and is stored back
            // immediately, so later additions go into the same vector.
            propValue = new Vector(3, 3);
            getGraphModel().setProperty(node, propertyKey, propValue);
        }
        propValue.addElement(linkInfo);
    }

    /**
     * Clear all link properties.
     */
    private void clearLinkProperties() {
        NWGraphModel graphModel = getGraphModel();
        Enumeration nodes = graphModel.getNodes();
        while (nodes.hasMoreElements()) {
            // Nulls the property on every node of the model, not only on the nodes that received
            // one.
            graphModel.setProperty(nodes.nextElement(), propertyKey, null);
        }

    }

    /*
     * Accessors.
     */

    NWGraphModel getGraphModel() {
        return graphModel;
    }

    NWLongLinkLayout getLayout() {
        return layout;
    }

    RoutingGrid getGrid() {
        return grid;
    }

    void setGrid(RoutingGrid grid) {
        this.grid = grid;
    }

    LongLinkRoute2 getLinkInfo(int index) {
        return linkInfos[index];
    }

    int getLinkCount() {
        // A negative count (after releaseLinks) or zero both report 0, so loops over the records
        // are skipped.
        return linkCount <= 0 ? 0 : linkCount;
    }

    /**
     * Returns false for links which must not be routed (either because they are
     * fixed, or because their style prevents routing).
     *
     * @see NWLongLinkLayout
     */
    private boolean isRoutable(Object link) {
        NWLongLinkLayout fromLayout;
        int linkStyle;
        SubgraphData subgraphData;

        fromLayout = getLayout();

        subgraphData = fromLayout.getSubgraphData();
        // Links that the subgraph data fixes, or links that are fixed while the layout preserves
        // fixed links, are never routed.
        if ((subgraphData != null) && subgraphData.isFixedLink(link)) {
            return false;
        }
        if (fromLayout.isPreserveFixedLinks()) {
            if (fromLayout.isFixed(link)) {
                return false;
            }
        }

        linkStyle = fromLayout.getGlobalLinkStyle();
        // A global link style of 0 excludes every link, whatever its own style.
        if (linkStyle == 0) {
            return false;
        }
        /* Mixed style: the style of the individual link decides. */
        if (linkStyle == 99) {
            // In mixed style each link's own style decides, and a per-link style of 0 excludes
            // just that link.
            linkStyle = fromLayout.getLinkStyle(link);
            if (linkStyle == 0) {
                return false;
            }
        }
        return true;
    }
}
