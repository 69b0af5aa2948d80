/*
 * Walks one node's in-edges through the edges' _nextInEdge and _prevInEdge links, starting at the
 * node's first in-edge or at any edge given to init.
 */
package com.neusoft.views.graphlayout.hierarchical.graphbase;

/**
 * 使用这个迭代器迭代一个结点的进入边。
 *
 */

public class HTBaseInEdgeIterator {
    /**
     * 当前边。
     */
    HTBaseEdge currentEdge;

    /**
     * 创建一个新的HTBaseInEdgeIterator。
     *
     * @param node   当前结点
     */
    public HTBaseInEdgeIterator(HTBaseNode node) {
        // A node without in-edges leaves currentEdge null, so hasNext is false at once.
        init(node._firstInEdge);
    }

    /**
     * 初始化输入边的迭代器。
     *
     * @param firstInEdge 新的输入边
     */
    public final void init(HTBaseEdge firstInEdge) {
        currentEdge = firstInEdge;
    }

    /**
     * 检查迭代器是否还存在下一条输入边。
     *
     * @return 如果迭代器还存在下一条输入边, 则返回真
     */
    public final boolean hasNext() {
        if (currentEdge != null) {
            return true;
        }
        return false;
    }

    /**
     * 检查迭代器是否还存在前面的输入边。
     *
     * @return 如果迭代器还存在前面的输入边, 则返回真
     */
    public final boolean hasPrev() {
        // Tests only for a current edge, exactly like hasNext.
        if (currentEdge != null) {
            return true;
        }
        return false;
    }

    /**
     * 返回当前迭代的输入边对象。并且移动迭代器到下一条输入边。
     *
     * @return 当前的输入边对象
     */
    public final HTBaseEdge nextBaseEdge() {
        HTBaseEdge saveEdge = currentEdge;
        // Throws NullPointerException when called after hasNext has turned false; the edge
        // returned is the one current before the step.
        currentEdge = currentEdge._nextInEdge;
        return saveEdge;
    }

    /**
     * 返回当前迭代的输入边对象。并且移动迭代器到前面的输入边。
     *
     * @return 当前的输入边对象
     */
    public final HTBaseEdge prevBaseEdge() {
        HTBaseEdge saveEdge = currentEdge;
        // Alternating calls from edge b in chain a, b, c return b via nextBaseEdge, c via
        // prevBaseEdge, then b again.
        currentEdge = currentEdge._prevInEdge;
        return saveEdge;
    }
}
