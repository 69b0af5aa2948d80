/*
 * Keeps the nodes and edges of a graph in two lists, appended at the end, with their first and
 * last members and a node count. Removal unlinks an object and pushes it on a stack, so a pass can
 * take parts out and later put them back with the restore methods, or drop them for good by
 * emptying the stacks. Each edge is also linked into its nodes' edge lists.
 */
package com.neusoft.views.graphlayout.hierarchical.graphbase;

import java.util.Stack;

/**
 * 图：结点和边的链表。删除结点和边是临时的：被删除的对象保存下来，可以恢复，
 * 直到调用emptyTemporaryRemoved...为止。
 */
public class HTBaseGraph {
    /**
     * 第一个和最后一个结点。
     */
    protected HTBaseNode _firstNode = null;
    protected HTBaseNode _lastNode = null;

    /**
     * 第一条和最后一条边。
     */
    protected HTBaseEdge _firstEdge = null;
    protected HTBaseEdge _lastEdge = null;

    private int numberOfNodes = 0;

    private final Stack removedNodes = new Stack();

    private final Stack removedEdges = new Stack();

    /**
     * 创建一个空图。
     */
    public HTBaseGraph() {
    }

    /**
     * 在结点链表的末尾加入结点。
     */
    public void addNode(HTBaseNode node) {
        node.insertAfter(this, _lastNode);
        if (_firstNode == null) {
            _firstNode = node;
        }
        _lastNode = node;
        numberOfNodes++;
    }

    /**
     * 临时删除结点。结点的边应该先删除。
     */
    public void removeNode(HTBaseNode node) {
        // The end pointers step to the neighbours before remove() unlinks the node; its edges are
        // left alone here, so callers remove them first.
        if (_firstNode == node) {
            _firstNode = (HTBaseNode) node._next;
        }
        if (_lastNode == node) {
            _lastNode = (HTBaseNode) node._prev;
        }
        node.remove();
        numberOfNodes--;
        removedNodes.push(node);
    }

    /**
     * 在边链表的末尾加入从source到target的边。
     */
    public void addEdge(HTBaseEdge edge, HTBaseNode source, HTBaseNode target) {
        edge._source = source;
        edge._target = target;
        linkEdge(edge);
    }

    private void linkEdge(HTBaseEdge edge) {
        edge.insertAfter(this, _lastEdge);
        if (_firstEdge == null) {
            _firstEdge = edge;
        }
        _lastEdge = edge;
        edge._source.addOutEdge(edge);
        edge._target.addInEdge(edge);
    }

    /**
     * 临时删除边。
     */
    public void removeEdge(HTBaseEdge edge) {
        // The edge leaves its nodes' lists, then the graph's list; it keeps its source and target,
        // which linkEdge reuses on restore.
        edge._source.removeOutEdge(edge);
        edge._target.removeInEdge(edge);
        if (_firstEdge == edge) {
            _firstEdge = (HTBaseEdge) edge._next;
        }
        if (_lastEdge == edge) {
            _lastEdge = (HTBaseEdge) edge._prev;
        }
        edge.remove();
        removedEdges.push(edge);
    }

    /**
     * @return 图中结点的数目(不包括被删除的)
     */
    public final int getNumberOfNodes() {
        return numberOfNodes;
    }

    /**
     * 永久删除被临时删除的结点。
     */
    public void emptyTemporaryRemovedNodes() {
        removedNodes.clear();
    }

    /**
     * 永久删除被临时删除的边。
     */
    public void emptyTemporaryRemovedEdges() {
        removedEdges.clear();
    }

    /**
     * 恢复被临时删除的结点，按删除的相反顺序。
     */
    public void restoreTemporaryRemovedNodes() {
        // Each node is appended at the end, after the nodes still present; popping restores them
        // in reverse removal order.
        while (!removedNodes.empty()) {
            addNode((HTBaseNode) removedNodes.pop());
        }
    }

    /**
     * 恢复被临时删除的边，连接它们当前的源结点和目标结点。
     *
     * @param inRemovalOrder 为真时按删除的顺序恢复，否则按相反顺序
     */
    public void restoreTemporaryRemovedEdges(boolean inRemovalOrder) {
        if (inRemovalOrder) {
            // Stack index 0 holds the first edge removed, so this loop replays removals in order;
            // get does not pop, hence the clear afterwards.
            for (int i = 0; i < removedEdges.size(); i++) {
                linkEdge((HTBaseEdge) removedEdges.get(i));
            }
            removedEdges.clear();
        } else {
            while (!removedEdges.empty()) {
                linkEdge((HTBaseEdge) removedEdges.pop());
            }
        }
    }
}
