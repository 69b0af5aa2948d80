package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.graphlayout.internalutil.PercCompleteController;

/**
 * AbstractGraphStage represents a stage in the layout process that applies to 
 * the whole of the graph, hence to all of its layers.  
 */
abstract class AbstractGraphStage {
    private LayoutContext layeredGraph = null;  //分层次上下文
    private PercCompleteController progressController; // Progress controller.    //进度条控制器
	
    /**
     * Attaches a stage to the layered graph.  
     */
    protected void attachGraph(final LayoutContext graph) {
        layeredGraph = graph;
        // The progress controller is cached here and survives detachGraph, so
        // getProgressController still works after detaching.
        progressController = graph.getProgressController();
    }

	/**
	 * Detaches the stage from the layered graph.
	 */
	void detachGraph() {
		// Only the graph reference is cleared; calling releaseResources after this throws a
		// NullPointerException.
		layeredGraph = null;
	}
	
	/**
	 * Runs the stage synchronously.  
	 */
	public abstract void execute();

    /**
     * Returns the graph this stage is to work on.
     */
	protected final LayoutContext getGraph() {
		return layeredGraph;
	}
	final PercCompleteController getProgressController() {
		return progressController;
	}
	
	/**
	 * Asks the layered graph to release its resources.
	 */
	final void releaseResources() {
		// Requires the stage to be attached, since the graph reference is dereferenced without a
		// check.
		layeredGraph.release();
	}
}
