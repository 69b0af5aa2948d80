package com.neusoft.views.graphlayout.link.longlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.graphlayout.NWGraphModel;

/**
 * A filter that you can use to influence the NWLongLinkLayout
 * algorithm's choice for placing a long link endpoint.
 * <p>
 * An implementation receives the possible endpoint positions and returns
 * a penalty for each of them. A high penalty makes a position less
 * attractive to the layout algorithm.
 *
 */
public interface NWTerminationPointFilter {
    /**
     * Returns the penalty to charge for a certain endpoint position.
     * @param graphModel the graph model
     * @param link the link
     * @param linkAtSource true if the link's source node is being processed
     * @param node the node for which an endpoint position is being evaluated
     * @param point the suggested endpoint position
     * @param minPenalty a penalty value supplied by the layout
     * @param segmentCount a segment count supplied by the layout
     * @return a penalty for using the supplied endpoint position
     */
    int getPenalty(NWGraphModel graphModel,
                   Object link, boolean linkAtSource, Object node,
                   NWPoint point, int minPenalty, int segmentCount);
}
