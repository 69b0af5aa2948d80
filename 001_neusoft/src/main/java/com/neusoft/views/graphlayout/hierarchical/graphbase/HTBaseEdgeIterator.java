/*
 * Steps through the graph's edge list via the _next and _prev links inherited from
 * HTBaseGraphMember. It can start at the graph's first or last edge or at any given edge. hasNext
 * and hasPrev both only test that a current edge exists, so either direction ends when the link
 * walk reaches null.
 */
package com.neusoft.views.graphlayout.hierarchical.graphbase;

/**
 * 在HTBaseGraph上迭代边缘使用此迭代器。
 *
 */

public class HTBaseEdgeIterator {
    /**
     * 当前边。
     */
    HTBaseEdge currentEdge;

    /**
     * 创建一个新的HTBaseEdgeIterator
     *
     * @param g       新的图对象
     * @param reverse 为真时迭代器从尾巴开始
     */
    public HTBaseEdgeIterator(HTBaseGraph g, boolean reverse) {
        // reverse picks _lastEdge so prevBaseEdge walks tail to head; an empty graph leaves
        // currentEdge null.
        if (reverse) {
            currentEdge = g._lastEdge;
        } else {
            currentEdge = g._firstEdge;
        }
    }

    /**
     * 创建一个新的带指定边开始的HTBaseEdgeIterator。
     *
     * @param startEdge 迭代的第一条边
     */
    public HTBaseEdgeIterator(HTBaseEdge startEdge) {
        init(startEdge);
    }

    /**
     * 设置迭代开始的边。
     *
     * @param startEdge 迭代的第一条边
     */
    public final void init(HTBaseEdge startEdge) {
        currentEdge = startEdge;
    }

    /**
     * 检查迭代器是否存在下一个边对象。
     *
     * @return 如果下一个边对象存在, 则返回真
     */
    public final boolean hasNext() {
        if (currentEdge != null) {
            return true;
        }
        return false;
    }

    /**
     * 检查迭代器是否存在前面的边对象。
     *
     * @return 前面的边对象存在, 则返回真
     */
    public final boolean hasPrev() {
        // Same test as hasNext: it tells whether a current edge exists, not whether one lies
        // before it.
        if (currentEdge != null) {
            return true;
        }
        return false;
    }

    /**
     * 返回当前迭代的边对象。并且移动迭代器到下一个边对象。
     *
     * @return 当前的边对象
     */
    public final HTBaseEdge nextBaseEdge() {
        HTBaseEdge saveEdge = currentEdge;
        // The cast throws ClassCastException if a linked member is not an HTBaseEdge; a null _next
        // ends the iteration.
        currentEdge = (HTBaseEdge) currentEdge._next;
        return saveEdge;
    }

    /**
     * 返回当前迭代的边对象。并且移动迭代器到前面的边对象。
     *
     * @return 当前的边对象
     */
    public final HTBaseEdge prevBaseEdge() {
        // Mixing directions is possible: for edges e1, e2 starting at e1, nextBaseEdge returns e1
        // and prevBaseEdge then returns e2, the successor.
        HTBaseEdge saveEdge = currentEdge;
        currentEdge = (HTBaseEdge) currentEdge._prev;
        return saveEdge;
    }
}
