/*
 * Edge iterator whose next and prev return HLVEdge directly, so callers in this package need no
 * casts.
 */
package com.neusoft.views.graphlayout.hierarchical.leveling;

import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseEdge;

public interface HLVEdgeIterator extends com.neusoft.views.graphlayout.hierarchical.makeacyclic.HMAEdgeIterator {


    public abstract void init(HTBaseEdge htbaseedge);

    public abstract boolean hasNext();

    public abstract boolean hasPrev();

    public abstract HLVEdge next();

    public abstract HLVEdge prev();


}
