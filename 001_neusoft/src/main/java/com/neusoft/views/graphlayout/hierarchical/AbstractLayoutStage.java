package com.neusoft.views.graphlayout.hierarchical;

/**
 * AbstractLayoutStage represents a stage in the layouting process that applies
 * to two consecutive layers of the graph at a time.
 */
abstract class AbstractLayoutStage {
	private HierarchicalLevel upperLayer; // Upper Layer
	private HierarchicalLevel lowerLayer; // Lower Layer
	private LayoutContext layeredGraph; // Layered graph.
	private int levelCount;   //层数
	private int nodeCount;    //结点数 
	
    /**
     * 将层均在连接上
     */
	protected void attachLayers(final HierarchicalLevel aboveLayer, 
			final HierarchicalLevel belowLayer) {
		// The context is always taken from the upper layer, so the lower layer is assumed to
		// belong to the same graph.
		layeredGraph = aboveLayer.getContext();
        upperLayer = aboveLayer;
        lowerLayer = belowLayer;
        // Level and node counts are copied at attach time and are not refreshed if the graph
        // changes while attached.
        levelCount = layeredGraph.getLevelCount();
        nodeCount = layeredGraph.getNodeCount();
	}

	/**
	 * Clears the layer and graph references but leaves the cached counts in place.
	 */
	void detach() {
        upperLayer = null;
        lowerLayer = null;
        layeredGraph = null;
	}
	
	public abstract void execute();

	protected final LayoutContext getLayeredGraph() {
		return layeredGraph;
	}
	protected final HierarchicalLevel getUpperLayer() {
		return upperLayer;
	}
	protected final HierarchicalLevel getLowerLayer() {
		return lowerLayer;
	}
	protected final int getLevelCount() {
		return levelCount;
	}
	protected final int getNodeCount() {
		return nodeCount;
	}
}
