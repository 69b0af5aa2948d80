/*
 * Walks one node's out-edges through the edges' _nextOutEdge and _prevOutEdge links, starting at
 * the node's first out-edge or at an edge passed to init.
 */
package com.neusoft.views.graphlayout.hierarchical.graphbase;

/**
 * 使用这个迭代器迭代一个结点的输出边。
 *
 */

public class HTBaseOutEdgeIterator {
    /**
     * 当前边。
     */
    HTBaseEdge currentEdge;

    /**
     * 创建一个Node对象的新的HTBaseOutEdgeIterator。
     *
     * @param node 输出边始发的结点
     */
    public HTBaseOutEdgeIterator(HTBaseNode node) {
        // No out-edges means currentEdge is null and hasNext is false from the start.
        init(node._firstOutEdge);
    }

    /**
     * 初始化输出边迭代器。
     *
     * @param firstOutEdge 迭代开始的第一条输出边
     */
    public final void init(HTBaseEdge firstOutEdge) {
        // Iteration follows the out-edge links of whatever edge is given; null makes the iterator
        // empty.
        this.currentEdge = firstOutEdge;
    }

    /**
     * 检查下一个输出边对象是否存在。
     *
     * @return 如果下一个输出边对象存在, 则返回真
     */
    public final boolean hasNext() {
        if (currentEdge != null) {
            return true;
        }
        return false;
    }

    /**
     * 检查前面的输出边对象是否存在。
     *
     * @return 如果前面的输出边对象存在, 则返回真
     */
    public final boolean hasPrev() {
        // Same check as hasNext: true whenever a current edge exists.
        if (currentEdge != null) {
            return true;
        }
        return false;
    }

    /**
     * 返回当前迭代的输出对象。并且移动迭代器到下一个输出边对象。
     *
     * @return 当前输出边对象
     */
    public final HTBaseEdge nextBaseEdge() {
        HTBaseEdge saveEdge = currentEdge;
        // Throws NullPointerException once hasNext is false; each call advances exactly one
        // out-edge.
        currentEdge = currentEdge._nextOutEdge;
        return saveEdge;
    }

    /**
     * 返回当前迭代的输出对象。并且移动迭代器到前面的输出边对象。
     *
     * @return 当前输出边对象
     */
    public final HTBaseEdge prevBaseEdge() {
        HTBaseEdge saveEdge = currentEdge;
        // Returns the edge current before the move. Starting at c in out-edges a, b, c gives c, b,
        // a, and ends when a's _prevOutEdge is null.
        currentEdge = currentEdge._prevOutEdge;
        return saveEdge;
    }
}
