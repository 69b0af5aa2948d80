/*
 * Breaks the cycles of a directed HMAGraph by removing or reversing edges in the order set by
 * run(). Self-loops are taken out and kept. Pairs of opposite edges are then settled by reversing
 * the weaker direction, judged first by unbreakable-edge counts and then by priority sums kept on
 * the nodes. Nodes are then peeled off through the sources and sinks stacks, and when both run dry
 * the node with the cheapest in-edges has them reversed so it becomes a source. The kept
 * self-loops and the reversed two-cycle edges can be read afterwards.
 */
package com.neusoft.views.graphlayout.hierarchical.makeacyclic;

import com.neusoft.views.graphlayout.NWGraphLayout;
import com.neusoft.views.graphlayout.internalutil.LayoutUtil;
import com.neusoft.views.graphlayout.internalutil.PercCompleteController;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/**
 * Algorithm for making a graph acyclic.
 */
public final class Algorithm extends com.neusoft.views.graphlayout.hierarchical.graphbase.Algorithm {

    //===========================================================================
    //=========================== INSTANCE ATTRIBUTES ===========================
    //===========================================================================

    private Vector                        selfLoops;
    /**
     * Edges queued for reversal by the two-cycle step; isQueued scans it so that a tied opposite
     * pair gets only one edge queued.
     */
    private Vector                        twoCycles;
    /**
     * Work stacks of removeNodesInOrder: nodes with no in-edges and nodes with no out-edges that
     * wait to be removed.
     */
    private Stack                         sources;
    private Stack                         sinks;

    //===========================================================================
    //======================= CLEAN METHOD FROM PARENT CLASS ====================
    //===========================================================================

    public void clean(){
        // After cleanup the getters see null and return the void enumeration instead of failing.
        super.clean();
        selfLoops              = null;
        twoCycles              = null;
        sources                = null;
        sinks                  = null;
    }

    //===========================================================================
    //========================== CONSTRUCTOR & MAIN STEP ========================
    //===========================================================================

    public Algorithm(HMAGraph graph,
                     NWGraphLayout interFace,
                     PercCompleteController perc){
        init(graph, interFace, perc);
        selfLoops = new Vector(5, 5);
        twoCycles = new Vector(5, 5);
        sources   = new Stack();
        sinks     = new Stack();
    }

    public void run(){
        // Order matters: self-loops go before the two-cycle scan, since a loop would make a node
        // its own successor and feed both of its sums, and two-cycles are settled before peeling.
        getHMAGraph().emptyTemporaryRemovedNodes();
        getHMAGraph().emptyTemporaryRemovedEdges();
        removeSelfLoops();
        reverseTwoCycles();
        removeNodesInOrder();
    }

    private void removeSelfLoops(){
        HMAGraph  graph  = getHMAGraph();
        HMAEdge   e;
        HMAEdgeIterator  iter = graph.getEdges(false);
        while (iter.hasNext()){
            e = iter.next();
            if (e.isSelfLoop()){
                graph.removeEdge(e);
                selfLoops.addElement(e);
            }
        }
        addPercPoints(1);
        layoutStepPerformed();
    }

    //===========================================================================
    //============================= TWO CYCLE METHODS ===========================
    //===========================================================================

    private void reverseTwoCycles(){
        // Uses the node sums as scratch space for each source S: each successor collects the
        // S-to-successor edges as in-sums, and each predecessor collects its edges into S as
        // out-sums, so a successor with out-sums has edges back to S. Example: A→B has priority 1
        // and B→A has priority 3; at A, B holds in 1 and out 3, so A→B is queued; at B, 1 is
        // compared against 3 and B→A stays.
        HMAGraph        graph  = getHMAGraph();
        HMANode         source, target;
        HMANodeIterator nodeiter;
        HMAEdge         edge;
        HMAEdgeIterator iter;
        Enumeration     enu;
        float           sourceOut, targetIn;
        int             sourceOutFix,targetInFix;

        /*
         * Traverse nodes, traverse each node's out edges,
         * and find the sum of all priorities of the other
         * edges out of the source node and all the priorities
         * of the edges into the target node.
         */
        graph.clearPrioritySums();
        addPercPoints(1);
        layoutStepPerformed();
        nodeiter = graph.getHMANodes(false);
        while (nodeiter.hasNext()){
            source   = nodeiter.next();
            iter = source.outEdgeIterator();
            while (iter.hasNext()){
                edge   = iter.next();
                target = edge.getHMATarget();
                target.accumulateIn(edge);
            }
            iter = source.inEdgeIterator();
            while (iter.hasNext()){
                edge   = iter.next();
                edge.getHMASource().accumulateOut(edge);
            }
            iter = source.outEdgeIterator();
            while (iter.hasNext()){
                edge   = iter.next();
                target = edge.getHMATarget();
                // Both values come from the target: the out figures measure its edges back to this
                // source, and the in figures measure the edges from this source to it.
                sourceOut    = target.getOutPrioritySum();
                targetIn     = target.getInPrioritySum();
                sourceOutFix = target.getOutUnbreakableCount();
                targetInFix  = target.getInUnbreakableCount();
                // No edge leads back, so there is no two-cycle; the target's sums are cleared now
                // so they do not carry into the next source's scan.
                if (sourceOut == 0 && sourceOutFix==0){
                    target.clearSums();
                    continue;
                }
                edge.setVisited();
                // Unbreakable counts win over priorities. The edge is reversed when the reverse
                // direction carries more unbreakable edges, or an equal number with more
                // priority, or equal priority when the reverse direction is not already queued.
                // For example, 2 fixed against 1 fixed reverses the edge whatever
                // the priorities are.
                if (sourceOutFix > targetInFix ||
                        (sourceOutFix == targetInFix && (sourceOut > targetIn ||
                                (sourceOut == targetIn && !isQueued(target, source))))){
                    // On a full tie the first edge seen is queued and its opposite is then refused
                    // by isQueued, so one edge of the pair is reversed.
                    twoCycles.addElement(edge);
                }
            }
            // Clearing every predecessor also covers the successors that formed two-cycles, since
            // each of those is a predecessor too.
            iter = source.inEdgeIterator();
            while (iter.hasNext()){
                edge       = iter.next();
                edge.getHMASource().clearSums();
            }
        }
        addPercPoints(1);
        layoutStepPerformed();
        enu = twoCycles.elements();
        while (enu.hasMoreElements()){
            edge = (HMAEdge)enu.nextElement();
            edge.toggleMarked();
            edge.reverse();
        }
    }

    //===========================================================================
    //============================= MAIN CYCLE METHODS ==========================
    //===========================================================================

    private void removeNodesInOrder(){
        HMAGraph  graph = getHMAGraph();
        HMANode   node;
        HMANodeIterator  iterator;
        int       remaining;

        graph.computePrioritySums();
        addPercPoints(1);
        layoutStepPerformed();
        iterator = graph.getHMANodes(false);
        while (iterator.hasNext()){
            node = iterator.next();
            if (node.getIndegree() == 0)
                sources.push(node);
            else if (node.getOutdegree() == 0)
                sinks.push(node);
        }
        // Starting one above the node count lets the first round pass; after that each round must
        // remove a node, e.g. 4 nodes must fall to 3 or fewer, or the loop throws instead of
        // spinning.
        remaining = graph.getNumberOfNodes()+1;
        while (graph.getNumberOfNodes()>0){
            while (!sources.empty()){
                node = (HMANode)sources.pop();
                removeOutEdges(node);
                // A node can sit on both stacks, e.g. pushed as a sink and later as a source when
                // its last in-edge goes, so only nodes that still report an owner graph are
                // removed.
                if (node.getOwnerBaseGraph()!=null){
                    graph.removeNode(node);
                }
            }
            while (!sinks.empty()){
                node = (HMANode)sinks.pop();
                removeInEdges(node);
                if (node.getOwnerBaseGraph()!=null){
                    graph.removeNode(node);
                }
            }
            if (graph.getNumberOfNodes()>=remaining){
                throw new RuntimeException("Infinite Loop in Algorithm");
            }
            remaining = graph.getNumberOfNodes();
            // The chosen node loses every in-edge in reverseInEdges, so the next round removes it
            // as a source and the progress check holds.
            if (remaining>0){
                addPercPoints(1);
                layoutStepPerformed();
                node = findMaxPriorityNode();
                reverseInEdges(node);
                sources.push(node);
            }
        }
        graph.restoreTemporaryRemovedNodes();
        graph.restoreTemporaryRemovedEdges(false);
        layoutStepPerformed();
    }

    /**
     * Picks the fewest unbreakable in-edges, then the smallest in-priority sum, then the largest
     * out-priority sum; earlier nodes keep ties. Example: X(0 fixed, in 2, out 5), Y(0, 2, 7) and
     * Z(1, 0.1, 9) yield Y, since Z has an unbreakable in-edge.
     */
    private HMANode findMaxPriorityNode(){
        float           maxIn, inSum, maxOut, outSum;
        int             maxInFix,inFix;
        HMANode         maxSink = null, sink;
        HMANodeIterator iterator;

        maxIn   = 0;
        maxOut  = 0;
        maxInFix= 0;
        maxSink = null;
        inSum   = 0;
        outSum  = 0;
        inFix   = 0;
        iterator = getHMAGraph().getHMANodes(false);
        while (iterator.hasNext()){
            sink   = iterator.next();
            inSum  = sink.getInPrioritySum();
            outSum = sink.getOutPrioritySum();
            inFix = sink.getInUnbreakableCount();

            if (maxSink == null ||
                    inFix < maxInFix ||
                    (inFix == maxInFix && inSum < maxIn) ||
                    (inFix == maxInFix && inSum == maxIn && outSum > maxOut)){

                maxSink   = sink;
                maxIn     = inSum;
                maxOut    = outSum;
                maxInFix  = inFix;
            }
        }

        return maxSink;
    }

    private void removeOutEdges(HMANode node){
        HMAGraph        graph   = getHMAGraph();
        HMAEdgeIterator iter;
        HMAEdge         edge;
        HMANode         target;

        iter = node.outEdgeIterator();
        while (iter.hasNext()){
            edge   = iter.next();
            target = edge.getHMATarget();
            graph.removeEdge(edge);
            if (target.getIndegree() == 0)
                sources.push(target);
        }
    }

    private void removeInEdges(HMANode node){
        HMAGraph        graph   = getHMAGraph();
        HMAEdgeIterator iter;
        HMAEdge         edge;
        HMANode         source;

        iter = node.inEdgeIterator();
        while (iter.hasNext()){
            edge   = iter.next();
            source = edge.getHMASource();
            graph.removeEdge(edge);
            if (source.getOutdegree() == 0)
                sinks.push(source);
        }
    }

    /**
     * Each in-edge leaves the graph, has its marked flag toggled and is reversed, so the node ends
     * with no in-edges; predecessors left without out-edges become sinks.
     */
    private void reverseInEdges(HMANode node){
        HMAGraph        graph   = getHMAGraph();
        HMAEdgeIterator iter;
        HMAEdge         edge;
        HMANode         source;

        iter = node.inEdgeIterator();
        while (iter.hasNext()){
            edge   = iter.next();
            source = edge.getHMASource();
            graph.removeEdge(edge);
            edge.toggleMarked();
            edge.reverse();
            if (source.getOutdegree() == 0)
                sinks.push(source);
        }
    }

    //===========================================================================
    //============================= HELPER METHODS ==============================
    //===========================================================================

    private boolean isQueued(HMANode from, HMANode to){
        // Linear scan of the queue for an edge from 'from' to 'to'; the cost grows with the queue
        // length.
        Enumeration enu = twoCycles.elements();
        while (enu.hasMoreElements()){
            HMAEdge e = (HMAEdge)enu.nextElement();
            if (e.getHMASource() == from && e.getHMATarget() == to)
                return true;
        }
        return false;
    }

    private HMAGraph getHMAGraph(){
        return (HMAGraph)_graph;
    }

    //===========================================================================
    //====================================== OUTPUT =============================
    //===========================================================================

    public Enumeration getSelfLoops(){
        // Removed self-loops, or the void enumeration once clean has run.
        if (selfLoops!=null)
            return selfLoops.elements();
        else
            return LayoutUtil.GetVoidEnumeration();
    }

    /**
     * Edges reversed by the two-cycle step, each with its marked flag toggled.
     */
    public Enumeration getTwoCycles(){
        if (twoCycles!=null)
            return twoCycles.elements();
        else
            return LayoutUtil.GetVoidEnumeration();
    }

}
