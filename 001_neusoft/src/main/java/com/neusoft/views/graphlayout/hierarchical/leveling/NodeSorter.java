/*
 * Takes a snapshot of the graph's current nodes and sorts it in place by level through the
 * QuickSort base, which calls compare and swap by index. It is built anew for each compaction
 * pass, so it sees the latest levels; getSortedNodes returns the internal array itself.
 */
package com.neusoft.views.graphlayout.hierarchical.leveling;

import com.neusoft.views.graphlayout.internalutil.QuickSort;

class NodeSorter extends QuickSort {
    HLVNode[] nodes;
    final Algorithm algorithm;

    final HLVNode[] getSortedNodes() {
        sortNodes();
        return nodes;
    }

    final void sortNodes() {
        super.sort(nodes.length);
    }

    /**
     * True only for a strictly lower level, so two nodes on equal levels compare false in both
     * directions.
     */
    protected final boolean compare(int i, int j) {
        if (nodes[i].getLevelNumber() < nodes[j].getLevelNumber()) {
            return true;
        } else {
            return false;
        }
    }

    protected final void swap(int i, int j) {
        HLVNode temp = nodes[i];
        nodes[i] = nodes[j];
        nodes[j] = temp;
    }

    /**
     * Copies the node references once, so later level changes reorder nothing until sortNodes runs
     * again.
     */
    NodeSorter(Algorithm algorithm, HLVGraph g) {
        this.algorithm = algorithm;
        nodes = new HLVNode[g.getNumberOfNodes()];
        HLVNodeIterator i = g.getNodes(false);
        int j = 0;
        while (i.hasNext()) {
            nodes[j++] = (HLVNode)i.next();
         }
    }
}
