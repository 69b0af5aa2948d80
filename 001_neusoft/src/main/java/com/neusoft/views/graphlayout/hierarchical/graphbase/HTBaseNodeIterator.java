/*
 * Steps through a graph's node list via the _next and _prev links of HTBaseGraphMember, following
 * the same pattern as the edge iterator. It can start at the graph's first or last node or at a
 * chosen node. Iteration in either direction ends when a link is null, and hasNext and hasPrev
 * both only test that a current node exists.
 */
package com.neusoft.views.graphlayout.hierarchical.graphbase;

/**
 * 这个迭代器迭代一个HTBaseGraph的结点。
 *
 */

public class HTBaseNodeIterator {
    /**
     * 当前结点。
     */
    HTBaseNode currentNode;

    /**
     * 创建一个新的HTBaseNodeIterator。
     *
     * @param g       迭代的图
     * @param reverse 为真时迭代从尾巴开始
     */
    public HTBaseNodeIterator(HTBaseGraph g, boolean reverse) {
        // reverse starts at _lastNode for a tail-to-head walk with prevBaseNode; with no nodes
        // currentNode is null and both checks are false.
        if (reverse) {
            currentNode = g._lastNode;
        } else {
            currentNode = g._firstNode;
        }
    }

    /**
     * 创建一个新的HTBaseNodeIterator。
     *
     * @param startNode 迭代器开始的地方
     */
    public HTBaseNodeIterator(HTBaseNode startNode) {
        init(startNode);
    }

    /**
     * 初始化迭代器开始的地方。
     *
     * @param startNode 迭代器开始的地方
     */
    public final void init(HTBaseNode startNode) {
        // Resets an existing iterator to another start node; passing null makes it empty.
        currentNode = startNode;
    }

    /**
     * 检查迭代器是否还有下一个Node对象。
     *
     * @return 如果下一个Node对象还有, 则返回真
     */
    public final boolean hasNext() {
        if (currentNode != null) {
            return true;
        }
        return false;
    }

    /**
     * 检查迭代器是否还有前面的Node对象。
     *
     * @return 如果前面的Node对象还有, 则返回真
     */
    public final boolean hasPrev() {
        // Says only that a current node exists, the same as hasNext.
        if (currentNode != null) {
            return true;
        }
        return false;
    }

    /**
     * 返回迭代器当前的HTBaseNode。并且移动迭代器到下一个HTBaseNode。
     *
     * @return 当前的Node
     */
    public final HTBaseNode nextBaseNode() {
        HTBaseNode saveNode = currentNode;
        // The successor is read before the node is returned. The caller can then remove that node,
        // which clears its links, without losing the iterator's position.
        currentNode = (HTBaseNode) currentNode._next;
        return saveNode;
    }

    /**
     * 返回迭代器当前的HTBaseNode。并且移动迭代器到前面的HTBaseNode。
     *
     * @return 当前的HTBaseNode
     */
    public final HTBaseNode prevBaseNode() {
        HTBaseNode saveNode = currentNode;
        // Likewise, the predecessor is held before the caller can unlink the returned node.
        currentNode = (HTBaseNode) currentNode._prev;
        return saveNode;
    }
}
