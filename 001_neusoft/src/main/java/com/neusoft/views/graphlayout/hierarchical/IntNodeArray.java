package com.neusoft.views.graphlayout.hierarchical;

/**
 * One int per node, addressed by node index and sized to the node count at construction, so nodes
 * added later fall outside.
 */
final class IntNodeArray {
    private int[] values;

    IntNodeArray(LayoutContext layeredGraph) {
        values = new int[layeredGraph.getNodeCount()];
    }

/**
 * Clears the state of this object, making it ready for cleanup by the
 * garbage collector.
 */
    void clear() {
        values = null;
    }

    void setValue(HierarchicalNode n, int v) {
        values[n.getIndex()] = v;
    }

    int getValue(HierarchicalNode n) {
        return values[n.getIndex()];
    }

    void fill(int val) {
        for (int i = 0; i < values.length; i++) {
            values[i] = val;
        }
    }
}
