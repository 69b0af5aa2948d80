/*
 * Walks every edge touching one node: first its in-edge chain through _nextInEdge, then its
 * out-edge chain through _nextOutEdge, switching phase when the in-chain ends. Only forward
 * iteration works; hasPrev and prevBaseEdge give fixed answers, and init ignores its argument.
 */
package com.neusoft.views.graphlayout.hierarchical.graphbase;

/**
 * 迭代Node结点的相邻边：先迭代进入边，再迭代输出边。
 *
 */

public class HTBaseAdjEdgeIterator {
    /**
     * 当前边。
     */
    HTBaseEdge currentEdge;

    /**
     * 指示我迭代一个进入边。
     */
    boolean inEdgePhase;

    /**
     * 作为迭代伴随者的结点。
     */
    HTBaseNode node;

    /**
     * 创建一个新的HTBaseAdjEdgeIterator。
     *
     * @param node 要迭代其相邻边的结点
     */
    public HTBaseAdjEdgeIterator(HTBaseNode node) {
        this.node = node;
        inEdgePhase = true;
        currentEdge = node._firstInEdge;
        // With no in-edges the iterator starts directly in the out-edge phase; if both chains are
        // empty currentEdge stays null and hasNext is false.
        if (currentEdge == null) {
            inEdgePhase = false;
            currentEdge = node._firstOutEdge;
        }
    }

    /**
     * 不执行任何操作。
     *
     * @param baseEdge 被忽略
     */
    public final void init(HTBaseEdge baseEdge) {
    }

    /**
     * 检查迭代器是否存在下一条相邻边。
     *
     * @return 如果下一条相邻边存在, 则返回真
     */
    public final boolean hasNext() {
        if (currentEdge != null) {
            return true;
        }
        return false;
    }

    /**
     * 不支持反向迭代。
     *
     * @return 始终返回假
     */
    public final boolean hasPrev() {
        return false;
    }

    /**
     * 返回HTBaseNode现在迭代的相邻边对象。并且移动迭代器到下一个相邻边对象。
     *
     * @return 当前相邻边对象
     */
    public final HTBaseEdge nextBaseEdge() {
        // Throws NullPointerException if called when hasNext is false. Example: with in-edges a, b
        // and out-edge c it returns a, then b (switching to c), then c, then hasNext is false.
        HTBaseEdge saveEdge = currentEdge;
        if (inEdgePhase) {
            currentEdge = currentEdge._nextInEdge;
            if (currentEdge == null) {
                inEdgePhase = false;
                currentEdge = node._firstOutEdge;
            }
        } else {
            currentEdge = currentEdge._nextOutEdge;
        }
        return saveEdge;
    }

    /**
     * 不支持反向迭代。
     *
     * @return 始终返回null
     */
    public final HTBaseEdge prevBaseEdge() {
        return null;
    }
}
