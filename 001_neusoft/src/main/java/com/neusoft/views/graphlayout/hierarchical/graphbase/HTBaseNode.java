/*
 * Holds the doubly linked lists of a node's incoming and outgoing edges, threaded through fields
 * on the edges themselves, plus the two degrees. First and last pointers make appending and
 * unlinking constant time, and the degree counters follow every add and remove.
 */
package com.neusoft.views.graphlayout.hierarchical.graphbase;

/**
 * 图的结点：保存输入边和输出边的链表。
 */
public class HTBaseNode extends HTBaseGraphMember {
    /**
     * 第一条输入边。
     */
    protected HTBaseEdge _firstInEdge = null;

    /**
     * 第一条输出边。
     */
    protected HTBaseEdge _firstOutEdge = null;

    private HTBaseEdge lastInEdge = null;

    private HTBaseEdge lastOutEdge = null;

    private int indegree = 0;

    private int outdegree = 0;

    /**
     * 创建一个新的HTBaseNode。
     */
    public HTBaseNode() {
    }

    /**
     * 在输出边链表的末尾加入一条边。
     */
    public void addOutEdge(HTBaseEdge edge) {
        // The edge points back at the old last edge; with no last edge the list was empty, so the
        // edge also becomes the first.
        edge._prevOutEdge = lastOutEdge;
        edge._nextOutEdge = null;
        if (lastOutEdge != null) {
            lastOutEdge._nextOutEdge = edge;
        } else {
            _firstOutEdge = edge;
        }
        lastOutEdge = edge;
        outdegree++;
    }

    /**
     * 在输入边链表的末尾加入一条边。
     */
    public void addInEdge(HTBaseEdge edge) {
        edge._prevInEdge = lastInEdge;
        edge._nextInEdge = null;
        if (lastInEdge != null) {
            lastInEdge._nextInEdge = edge;
        } else {
            _firstInEdge = edge;
        }
        lastInEdge = edge;
        indegree++;
    }

    /**
     * 从输出边链表删除一条边。
     */
    public void removeOutEdge(HTBaseEdge edge) {
        // The edge must be in this node's out-list. For the only edge both links are null, so
        // first and last both become null and the degree drops from 1 to 0.
        if (edge._prevOutEdge != null) {
            edge._prevOutEdge._nextOutEdge = edge._nextOutEdge;
        } else {
            _firstOutEdge = edge._nextOutEdge;
        }
        if (edge._nextOutEdge != null) {
            edge._nextOutEdge._prevOutEdge = edge._prevOutEdge;
        } else {
            lastOutEdge = edge._prevOutEdge;
        }
        // Cleared links let the edge be appended again, as reverse and the graph's restore do.
        edge._prevOutEdge = null;
        edge._nextOutEdge = null;
        outdegree--;
    }

    /**
     * 从输入边链表删除一条边。
     */
    public void removeInEdge(HTBaseEdge edge) {
        if (edge._prevInEdge != null) {
            edge._prevInEdge._nextInEdge = edge._nextInEdge;
        } else {
            _firstInEdge = edge._nextInEdge;
        }
        if (edge._nextInEdge != null) {
            edge._nextInEdge._prevInEdge = edge._prevInEdge;
        } else {
            lastInEdge = edge._prevInEdge;
        }
        edge._prevInEdge = null;
        edge._nextInEdge = null;
        indegree--;
    }

    /**
     * @return 输入边的数目
     */
    public final int getIndegree() {
        return indegree;
    }

    /**
     * @return 输出边的数目
     */
    public final int getOutdegree() {
        return outdegree;
    }
}
