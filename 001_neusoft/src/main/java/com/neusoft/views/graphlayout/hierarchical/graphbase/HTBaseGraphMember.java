/*
 * Provides the node of the intrusive doubly linked lists in which graphs keep their members. Each
 * member carries its own _prev and _next links plus an owner, which may be a graph or another
 * member. Insertion splices the member next to a neighbour and sets the owner; remove unlinks it
 * and clears links and owner. getOwnerBaseGraph climbs owner links to the enclosing graph. No head
 * or tail pointer held by the owner is changed here.
 */
package com.neusoft.views.graphlayout.hierarchical.graphbase;

/**
 * 此类的使用作为所有图形对象(是结点、边等)的基类。
 *
 */

public class HTBaseGraphMember {
    /**
     * 该对象的所有者。
     */
    private Object owner = null;

    /**
     * 链表中的前一个对象。
     */
    protected HTBaseGraphMember _prev = null;
    /**
     * 链表中的下一个对象
     */
    protected HTBaseGraphMember _next = null;

    /**
     * 创建一个新的HTBaseGraphMember
     */
    HTBaseGraphMember() {
    }

    /**
     * 检索所有者。
     *
     * @return 所有者
     */
    public final Object getOwner() {
        return owner;
    }

    /**
     * 检索图，沿着所有者层次结构拥有该成员。如果没有图拥有该成员，则返回null。
     *
     * @return 拥有该成员的图。
     */
    public final HTBaseGraph getOwnerBaseGraph() {
        Object owner = this.owner;
        // The loop stops at the first owner that is not a member; the cast throws
        // ClassCastException if that owner is neither null nor an HTBaseGraph.
        while (owner != null && owner instanceof HTBaseGraphMember) {
            owner = ((HTBaseGraphMember) owner).getOwner();
        }

        return (HTBaseGraph) owner;
    }

    /**
     * 给指定的所有者和下一个图形成员插入当前成员。
     *
     * @param newOwner      新的所有者
     * @param newSuccessor  新的继承者
     */
    public final void insertBefore(Object newOwner, HTBaseGraphMember newSuccessor) {
        owner = newOwner;
        // Example: inserting x before b in a <-> b gives a <-> x <-> b. _prev is set only when the
        // successor has a predecessor, so a member still carrying links from an earlier list keeps
        // its old _prev.
        _next = newSuccessor;
        if (newSuccessor != null) {
            HTBaseGraphMember tmp = newSuccessor._prev;
            newSuccessor._prev = this;
            if (tmp != null) {
                tmp._next = this;
                _prev = tmp;
            }
        }
    }

    /**
     * 给指定的所有者和前面的图形成员插入当前成员。
     *
     * @param newOwner         新的所有者
     * @param newPredecessor   新的前任
     */
    public final void insertAfter(Object newOwner, HTBaseGraphMember newPredecessor) {
        owner = newOwner;
        // Mirror of insertBefore: inserting x after a in a <-> b gives a <-> x <-> b, and _next is
        // overwritten only when the predecessor already had a successor.
        _prev = newPredecessor;
        if (newPredecessor != null) {
            HTBaseGraphMember tmp = newPredecessor._next;
            newPredecessor._next = this;
            if (tmp != null) {
                tmp._prev = this;
                _next = tmp;
            }
        }
    }

    /**
     * 从链表中删除当前图中成员。并重置继任者、前向者和所有者关联。
     */
    public final void remove() {
        // Neighbours are bridged first because this reads _prev and _next before they are cleared
        // below.
        if (_prev != null) {
            _prev._next = _next;
        }
        if (_next != null) {
            _next._prev = _prev;
        }
        _prev = null;
        _next = null;
        owner = null;
    }

    /**
     * 测试一个图形成员是否包含在指定链中。
     *
     * @param list 图链表
     * @return 如果HTBaseGraphMember包含在链，则返回真
     */
    public final boolean isContainedIn(HTBaseGraphMember list) {
        // Linear forward scan by identity from list, so members before the given start are never
        // checked.
        while (list != null) {
            if (list == this) {
                return true;
            }
            list = list._next;
        }
        return false;
    }

    /**
     * @return 如果此图形成员在列表中是唯一对象，则返回真的。
     */
    public final boolean isAlone() {
        // Also true for a member never inserted or already removed.
        if (_next == null && _prev == null) {
            return true;
        }
        return false;
    }
}
