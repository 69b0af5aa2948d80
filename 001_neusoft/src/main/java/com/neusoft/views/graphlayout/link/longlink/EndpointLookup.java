package com.neusoft.views.graphlayout.link.longlink;

import com.neusoft.views.graphlayout.NWGraphModel;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Maps the nodes and links of the graph to the data that the long link
 * layout keeps for each of them.
 */
final class EndpointLookup implements Serializable {
    private Hashtable nodeMap = null;
    private Hashtable linkMap = null;

    /**
     * Initializes the lookup tables with entries for all nodes and
     * links in the graph.
     * @param layout a reference to the LongLinkLayout object, needed for
     *               access to the graph and progress reporting.
     */
    void build(final NWLongLinkLayout layout) {
        final NWGraphModel graphModel = layout.getGraphModel();
        // Without a model the maps stay null; nodeFor and linkFor then return null, and
        // refreshNodes and resetLink do nothing.
        if (graphModel == null) return;

        final int nodeCount = graphModel.getNodesCount();
        final int linkCount = graphModel.getLinksCount();
        // Capacity is about 1.5 times the count plus one, e.g. 10 nodes give 16, which keeps the
        // table under the default 0.75 load factor while it fills.
        nodeMap = new Hashtable(nodeCount + nodeCount / 2 + 1);
        linkMap = new Hashtable(linkCount + linkCount / 2 + 1);

        Object node, link;
        Enumeration e = graphModel.getNodes();
        while (e.hasMoreElements()) {
            node = e.nextElement();
            // A node enumerated twice replaces its earlier entry.
            nodeMap.put(node, new LongLinkEnd(layout, node));
            // One progress step per node and, below, one per link, so build reports nodeCount +
            // linkCount steps.
            layout.addCompletedSteps(1);
        }

        e = graphModel.getLinks();
        while (e.hasMoreElements()) {
            link = e.nextElement();
            linkMap.put(link, new LongLinkRoute(layout, link));
            layout.addCompletedSteps(1);
        }
    }

    /**
     * Returns the entry associated with a certain graph node.
     */
    LongLinkEnd nodeFor(final Object node) {
        if (nodeMap == null) return null;
        return (LongLinkEnd)nodeMap.get(node);
    }

    /**
     * Returns the entry associated with a certain link.
     */
    LongLinkRoute linkFor(final Object link) {
        if (linkMap == null) return null;
        return (LongLinkRoute)linkMap.get(link);
    }

    /**
     * Updates the entries of all nodes for the given routing grid.
     * @param layout a reference to the LongLinkLayout object, needed for
     *               progress reporting.
     * @param grid the routing grid
     */
    void refreshNodes(NWLongLinkLayout layout, RoutingGrid grid) {
        if (nodeMap == null) return;

        Enumeration e = nodeMap.elements();
        LongLinkEnd end;
        while (e.hasMoreElements()) {
            end = (LongLinkEnd)e.nextElement();
            end.layoutAnchors(layout, grid);
            layout.addCompletedSteps(1);
        }
    }

    /**
     * Marks the route of a link as invalid.
     */
    void resetLink(Object link) {
        // Links without an entry are ignored.
        LongLinkRoute route = linkFor(link);
        if (route != null)
            route.markInvalid();
    }
}
