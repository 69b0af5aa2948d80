/*
 * Edge that carries a float priority and three flag bits: marked (bit 0), visited (bit 1) and
 * unbreakable (bit 2). setPriority keeps the end nodes' priority sums in step while the owning
 * graph has sums enabled.
 */
package com.neusoft.views.graphlayout.hierarchical.makeacyclic;

import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseEdge;

public class HMAEdge extends HTBaseEdge {

    //===========================================================================
    //=========================== INSTANCE ATTRIBUTES ===========================
    //===========================================================================

    private float priority;
    protected short _flags;

    //===========================================================================
    //=========================== CONSTRUCTOR ===================================
    //===========================================================================

    /**
     * Constructor.
     */
    public HMAEdge(float priority){
        // Stores the priority as given, without the clamping that setPriority applies, and clears
        // all flags.
        this.priority = priority;
        _flags = (short)(0);
    }

    //===========================================================================
    //=========================== MUTATORS ======================================
    //===========================================================================

    public HMANode getHMASource(){
        return (HMANode)_source;
    }

    public HMANode getHMATarget(){
        return (HMANode)_target;
    }

    public float getPriority(){
        return priority;
    }

    public void setPriority(float priority){
        // Clamps into 0.1..10000: -3 becomes 0.1, and 20000 becomes 10000.
        if (priority <= 0)
            priority = (float)0.1;
        if (priority > 10000)
            priority = 10000;
        // The old priority is subtracted from both end nodes before the assignment and the new one
        // is added after it; swapping the order would leave the sums off by the difference. The
        // edge needs an owner graph here.
        if (((HMAGraph)getOwnerBaseGraph()).isPrioritySumsEnabled()){
            ((HMANode)_source).subtractOut(this);
            ((HMANode)_target).subtractIn(this);
        }
        this.priority = priority;
        if (((HMAGraph)getOwnerBaseGraph()).isPrioritySumsEnabled()){
            ((HMANode)_source).accumulateOut(this);
            ((HMANode)_target).accumulateIn(this);
        }
    }

    public boolean isUnbreakable() {
        if ((_flags & (0x01 << 2))!=0)
            return true;
        return false;
    }

    /**
     * Only the flag changes; node unbreakable counts pick it up the next time this edge is
     * accumulated.
     */
    public void makeUnbreakable() {
        _flags |= (0x01 << 2);
    }

    void setVisited(){
        _flags |= (0x01 << 1);
    }

    boolean isMarked(){
        if ((_flags & (0x01))!=0)
            return true;
        return false;
    }

    void toggleMarked(){
        // 0xfffe clears bit 0 and keeps the rest; a second toggle undoes the first.
        if (isMarked())
            _flags &= (short)(0xfffe);
        else
            _flags |= (0x01);
    }


}
