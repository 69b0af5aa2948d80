/*
 * Node that keeps running totals of the priorities and unbreakable flags of its in-edges and
 * out-edges. The edge add and remove overrides update the totals only while the owning HMAGraph
 * has priority sums enabled, and HMAEdge.setPriority does the same when a priority changes.
 * Algorithm also uses the totals as scratch space, accumulating and clearing them directly. The
 * node also hands out typed edge iterators and can raise edge priorities to a floor.
 */
package com.neusoft.views.graphlayout.hierarchical.makeacyclic;

import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseEdge;
import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseNode;

public class HMANode extends HTBaseNode {

    //===========================================================================
    //=========================== INSTANCE ATTRIBUTES ===========================
    //===========================================================================

    private float inPrioritySum    = 0;
    /**
     * The four totals start at zero and are changed only by clearSums, accumulateIn/Out and
     * subtractIn/Out.
     */
    private float outPrioritySum   = 0;
    private int   inUnbreakableCount= 0;
    private int   outUnbreakableCount= 0;

    //===========================================================================
    //======================================= INTERNAL UTILITIES ================
    //===========================================================================

    final float getInPrioritySum() {
        return inPrioritySum;
    }

    final float getOutPrioritySum(){
        return outPrioritySum;
    }

    final int getInUnbreakableCount(){
        return inUnbreakableCount;
    }

    final int getOutUnbreakableCount(){
        return outUnbreakableCount;
    }

    /**
     * Resets all four totals at once; Algorithm calls it after each source so that one node's
     * scratch values do not carry over.
     */
    final void clearSums(){
        inPrioritySum = outPrioritySum = 0;
        inUnbreakableCount = outUnbreakableCount = 0;
    }

    final void accumulateIn(HMAEdge edge){
        inPrioritySum += edge.getPriority();
        if (edge.isUnbreakable()){
            inUnbreakableCount ++;
        }
    }

    final void accumulateOut(HMAEdge edge){
        outPrioritySum += edge.getPriority();
        if (edge.isUnbreakable()){
            outUnbreakableCount++;
        }
    }

    final void subtractIn(HMAEdge edge){
        inPrioritySum -= edge.getPriority();
        // When called from removeInEdge, the super call has already run, so the in-degree excludes
        // the edge; removing the last one resets the sum to exactly 0, dropping any float rounding
        // residue. A negative result is clamped the same way, but the count is not clamped.
        if (inPrioritySum < 0 || getIndegree() == 0)
            inPrioritySum = 0;
        if (edge.isUnbreakable()){
            inUnbreakableCount --;
        }
    }

    final void subtractOut(HMAEdge edge){
        outPrioritySum -= edge.getPriority();
        if (outPrioritySum < 0 || getOutdegree() == 0)
            outPrioritySum = 0;
        if (edge.isUnbreakable()){
            outUnbreakableCount --;
        }
    }

    //===========================================================================
    //========================================= EDGE ADDERS =====================
    //===========================================================================

    public final void addOutEdge(HTBaseEdge edge){
        super.addOutEdge(edge);
        // The base list is updated first, then the totals; the cast means the owner graph must be
        // a non-null HMAGraph.
        if (((HMAGraph)getOwnerBaseGraph()).isPrioritySumsEnabled())
            accumulateOut((HMAEdge)edge);
    }

    public final void addInEdge(HTBaseEdge edge){
        super.addInEdge(edge);
        if (((HMAGraph)getOwnerBaseGraph()).isPrioritySumsEnabled())
            accumulateIn((HMAEdge)edge);
    }

    public final void removeOutEdge(HTBaseEdge edge){
        super.removeOutEdge(edge);
        if (((HMAGraph)getOwnerBaseGraph()).isPrioritySumsEnabled())
            subtractOut((HMAEdge)edge);
    }

    public final void removeInEdge(HTBaseEdge edge){
        super.removeInEdge(edge);
        if (((HMAGraph)getOwnerBaseGraph()).isPrioritySumsEnabled())
            subtractIn((HMAEdge)edge);
    }

    //===========================================================================
    //======================================= CYCLES AND ITERATORS ==============
    //===========================================================================

    /**
     * Traverse and return the set of outEdges.
     */
    final HMAEdgeIterator outEdgeIterator(){
        return new HMAOutEdgeIterator(this);
    }

    /**
     * Traverse and return the set of inEdges.
     */
    final HMAEdgeIterator inEdgeIterator(){
        return new HMAInEdgeIterator(this);
    }

    //===========================================================================
    //===================================== MUTATE EDGE PRIORITIES ==============
    //===========================================================================

    public final void setMinOutPriority(float minPriority){
        HMAEdgeIterator iterator;
        HMAEdge  edge;

        iterator = outEdgeIterator();
        while (iterator.hasNext()){
            edge = iterator.next();
            // Only priorities below the floor change, through setPriority, so the totals stay
            // current and the clamp applies: with floor 2, edges of 1 and 3 become 2 and 3.
            if (edge.getPriority()<minPriority)
                edge.setPriority(minPriority);
        }
    }

    /**
     * Same as setMinOutPriority, applied to the in-edges.
     */
    public final void setMinInPriority(float minPriority){
        HMAEdgeIterator iterator;
        HMAEdge  edge;

        iterator = inEdgeIterator();
        while (iterator.hasNext()){
            edge = iterator.next();
            if (edge.getPriority()<minPriority)
                edge.setPriority(minPriority);
        }
    }

}
