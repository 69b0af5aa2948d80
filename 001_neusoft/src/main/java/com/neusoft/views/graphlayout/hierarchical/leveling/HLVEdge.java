/*
 * Edge of the leveling graph with a minimum span: HLVNode adds the span to a source's level to
 * bound the targets from below, and subtracts it from a target's level to bound the sources from
 * above.
 */
package com.neusoft.views.graphlayout.hierarchical.leveling;

import com.neusoft.views.graphlayout.hierarchical.makeacyclic.HMAEdge;

public final class HLVEdge
        extends HMAEdge {
    protected int _minSpan;

    public HLVEdge(float _priority) {
        super(_priority);
        _minSpan = 0;
    }

    public HLVEdge(float _priority, int _minSpan) {
        super(_priority);
        this._minSpan = _minSpan;
    }

    protected HLVNode getHLVSource() {
        return (HLVNode) _source;
    }

    protected HLVNode getHLVTarget() {
        return (HLVNode) _target;
    }

    /**
     * Returns the target for the source, and the source for any other node, including a node not
     * on this edge.
     */
    public HLVNode getOpposite(HLVNode n) {
        if (n == _source) {
            return (HLVNode) _target;
        }
        return (HLVNode) _source;
    }


////////////////  interface to public methods  ////////////////

    public int getMinSpan() {
        return _minSpan;
    }

    public void setMinSpan(int minSpan) {
        _minSpan = minSpan;
    }
}
