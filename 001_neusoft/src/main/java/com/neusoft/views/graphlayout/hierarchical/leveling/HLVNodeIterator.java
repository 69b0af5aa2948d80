/*
 * Node iterator whose next and prev return HLVNode directly, so callers need no casts.
 */
package com.neusoft.views.graphlayout.hierarchical.leveling;

import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseNode;

public interface HLVNodeIterator {


    public abstract void init(HTBaseNode htbasenode);

    public abstract boolean hasNext();

    public abstract boolean hasPrev();

    public abstract HLVNode next();

    public abstract HLVNode prev();


}
