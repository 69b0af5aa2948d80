/*
 * Base for layout stages that visit the graph's levels in adjacent pairs. sweepForward starts at
 * the first layer of the level iterator, and sweepBackward starts at the first layer of the
 * reverse iterator. Each calls a hook with that starting level, then the subclass's pair method
 * once for every adjacent pair, adding one progress point per pair. Neither sweep does anything
 * unless the graph has at least two levels.
 */
package com.neusoft.views.graphlayout.hierarchical;

abstract class BaseGraphStage extends AbstractGraphStage {
    protected final void attachGraph(LayoutContext graph) {
        super.attachGraph(graph);
    }

    void detachGraph() {
        super.detachGraph();
    }

    protected void onFirstNode(HierarchicalLevel layer) {
    }

    protected void onLastNode(HierarchicalLevel layer) {
    }

    protected abstract void processNodePair(HierarchicalLevel previous, HierarchicalLevel current);

    protected abstract void processNodePairReverse(HierarchicalLevel previous, HierarchicalLevel current);

    protected final void sweepForward() {
        LayoutContext g = getGraph();
        if (g.getLevelCount() > 1) {
            LayerBound i = g.getLevelIterator();
            HierarchicalLevel n1 = i.getLayer();
            HierarchicalLevel n2;
            onFirstNode(n1);
            
            // After each pass the current layer becomes the previous one, so every level but the
            // first takes part in two pairs: once as current, once as previous.
            for (; i.isPlaced(); n1 = n2) {
                n2 = i.getLayer();
                processNodePair(n1, n2);
                getProgressController().addPoints(1);
                releaseResources();
            }

        }
    }

    protected final void sweepBackward() {
        LayoutContext g = getGraph();
        if (g.getLevelCount() > 1) {
            LayerBound i = g.getReverseLevelIterator();
            HierarchicalLevel n1 = i.getAlternateLayer();
            HierarchicalLevel n2;
            onLastNode(n1);
            
            for (; i.isReversed(); n1 = n2) {
                n2 = i.getAlternateLayer();
                processNodePairReverse(n1, n2);
                getProgressController().addPoints(1);
                releaseResources();
            }

        }
    }
}
