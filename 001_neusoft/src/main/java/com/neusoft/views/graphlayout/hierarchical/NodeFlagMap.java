/*
 * Keeps one boolean per node, indexed by node index and sized to the node count at construction;
 * every flag starts false, and after clear every access throws NullPointerException.
 */
package com.neusoft.views.graphlayout.hierarchical;

final class NodeFlagMap {
    private boolean[] flags;

    NodeFlagMap(LayoutContext graph) {
        this.flags = new boolean[graph.getNodeCount()];
    }

    void clear() {
        this.flags = null;
    }

    void setFlag(HierarchicalNode node, boolean value) {
        this.flags[node.getIndex()] = value;
    }

    boolean getFlag(HierarchicalNode node) {
        return this.flags[node.getIndex()];
    }
}
