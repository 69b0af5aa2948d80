/*
 * An edge of the base graph, threaded through two doubly linked lists held by its nodes: the
 * source's out-edges and the target's in-edges; reversal moves it between those lists.
 */
package com.neusoft.views.graphlayout.hierarchical.graphbase;

/**
 * 图的边：连接源结点和目标结点。
 */
public class HTBaseEdge extends HTBaseGraphMember {
    /**
     * 源结点。
     */
    protected HTBaseNode _source = null;

    /**
     * 目标结点。
     */
    protected HTBaseNode _target = null;

    HTBaseEdge _nextOutEdge = null;

    HTBaseEdge _prevOutEdge = null;

    HTBaseEdge _nextInEdge = null;

    HTBaseEdge _prevInEdge = null;

    /**
     * 创建一个新的HTBaseEdge。
     */
    public HTBaseEdge() {
    }

    /**
     * 交换源结点和目标结点。边在图中时，结点的边链表随之改变。
     */
    public void reverse() {
        // Unlink before the swap, since each remove call works on the list of the node that holds
        // the edge now.
        boolean inGraph = getOwner() != null;
        if (inGraph) {
            _source.removeOutEdge(this);
            _target.removeInEdge(this);
        }
        HTBaseNode n = _source;
        _source = _target;
        _target = n;
        if (inGraph) {
            _source.addOutEdge(this);
            _target.addInEdge(this);
        }
    }

    /**
     * @return 如果源结点和目标结点相同，则返回真
     */
    public final boolean isSelfLoop() {
        return _source == _target;
    }
}
