/*
 * Keeps one int counter per level, indexed by the level's index and sized to the graph's level
 * count at construction; after clear, every access throws NullPointerException.
 */
package com.neusoft.views.graphlayout.hierarchical;

final class NodeCountMap {
    private int[] counts;

    NodeCountMap(LayoutContext graph) {
        this.counts = new int[graph.getLevelCount()];
    }

    void clear() {
        this.counts = null;
    }

    int getCount(HierarchicalLevel level) {
        return this.counts[level.getIndex()];
    }

    void addCount(HierarchicalLevel level, int count) {
        this.counts[level.getIndex()] += count;
    }
}
