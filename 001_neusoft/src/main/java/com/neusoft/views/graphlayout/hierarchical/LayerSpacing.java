package com.neusoft.views.graphlayout.hierarchical;

/**
 * LayerSpacing distributes the edges along the nodes of the layers. <p>
 *
 *
 * 继承于BaseGraphStage,实现了其中的执行方法
 */
final class LayerSpacing extends BaseGraphStage {
	/**
	 * Scratch buffer handed to each node's alignLeft and alignRight; it is dropped in detachGraph.
	 */
	private EdgeBuffer edgeBuffer;
	private int layerIndex;
	private boolean reversed;      //是否可逆
	
	LayerSpacing(final LayoutContext dclGraph) {
		super.attachGraph(dclGraph);		
		edgeBuffer = new EdgeBuffer();
		// The axis along which the nodes of a level are spread is the coordinate index for
		// getPosition, getSize and getMin throughout this stage.
		layerIndex = dclGraph.getMainAxis();
		reversed = dclGraph.isReversed(); //从上下文中得到是否可逆
	}

	@Override
	void detachGraph() {
		// The parent clears the graph; the edge buffer is dropped too, so execute must not run
		// after detaching.
		super.detachGraph();
		edgeBuffer = null;
	}
	
	public void execute() {
		LayoutContext dclGraph = super.getGraph(); 

        // Advance progress by
        // (2 * (n-1)) for sweeps left and right,
		int steps = 2 * (dclGraph.getLayerCount() - 1);
        super.getProgressController().startStep(dclGraph.progressSteps, steps);
        
		// Sweep forward, back, then forward again.
		sweepForward();
		sweepBackward();
		sweepForward();
	}

	/**
	 * Sets the offset of every incoming edge of each node in the layer, splitting the node's size
	 * into equal slots.
	 */
	private final void spreadLeft(final HierarchicalLevel layer) {
		NodeIterator it = layer.nodeIterator();
		Edge tempEdge = null;
		HierarchicalNode node, preNode = null;
		int edgeCount, maxOrder, checkOrder, order;
		float relPosition, orderWidth, unordered;
		
		while (it.hasNext()) {
			node = it.next();
			// Endpoints of reversed edges are placed below their layer
			if (reversed && node.isLeftEndpoint()) {   //结点在左端，并且可逆
				placeBelow(node);
				preNode = node;
				continue;
			}
			
			// If the previous node's upper peer is this node, the incoming
			// edges with an order are placed in reverse order
			checkOrder = 0;
            if (preNode != null && preNode.getUpPeer() == node)
            	checkOrder = 1;

            // Count the incoming edges and find their greatest order
            edgeCount = 0;
            maxOrder = 0;
            SegmentIterator edgeInIt = node.incomingEdgeIterator();
			while (edgeInIt.hasNext()) {
				order = edgeInIt.next().getPrimaryOrder();
				if (order > maxOrder)
                    maxOrder = order;  //满足条件的最大优先级
				edgeCount++;           //总数
			}
            
			relPosition = node.getPosition(layerIndex);       //位置
            // Size is divided into edgeCount + maxOrder + 2 slots. For example, size 60 with 3
            // edges and maxOrder 1 gives 60 / 6 = 10 per slot.
            orderWidth = node.getSize(layerIndex) / (edgeCount + maxOrder + 2);  //每个边的width
            
            unordered = 0.0f;
			edgeInIt = node.incomingEdgeIterator();
			while (edgeInIt.hasNext()) {
				tempEdge = edgeInIt.next();
                
				order = tempEdge.getPrimaryOrder();
                if (order >= 0) {     //从左到右,优先级逐次变大
					// When the order is reversed, the highest order takes the first ordered slot;
					// otherwise order 0 does.
					if (checkOrder != 0)
                        tempEdge.setOffset(relPosition +
									   (edgeCount + 1 + maxOrder - order) *
									   orderWidth);
					else
						tempEdge.setOffset(relPosition + 
									   (edgeCount + 1 + order) *
									   orderWidth);
				} else {              //否则
					// Edges with a negative order fill slots 0, 1, 2 and so on from the node's
					// position, before the ordered slots.
					tempEdge.setOffset(relPosition + unordered * orderWidth);
					unordered += 1.0f;
				}
			}
			preNode = node;           //结点指向前一个结点
		}
	}

	/**
	 * Mirrors spreadLeft for outgoing edges, using the secondary order instead of the primary
	 * order.
	 */
	private final void spreadRight(final HierarchicalLevel layer) {
		NodeIterator it = layer.nodeIterator();
		Edge tempEdge = null;
		HierarchicalNode node, preNode = null;
		int edgeCount, maxOrder, checkOrder, order;
		float relPosition, orderWidth, unordered;
		 
		while (it.hasNext()) {
			node = it.next();
			// Endpoints of reversed edges are placed above their layer
			if (reversed && node.isRightEndpoint()) {
				placeAbove(node);
				preNode = node;
				continue;
			}
			
			// A node with a pair whose previous node does not have it as 
			// upper peer takes its ordered outgoing edges in reverse order
			checkOrder = 0;
			// A paired node reverses its ordered edges unless the previous node has it as its
			// upper peer.
			if (node.hasPair() && (preNode == null
					|| preNode.getUpPeer() != node))
				checkOrder = 1;
			
			// Count the outgoing edges and find their greatest order
			edgeCount = 0;
			maxOrder = 0;
			SegmentIterator edgeOutIt = node.outgoingEdgeIterator();
			while (edgeOutIt.hasNext()) {
				order = edgeOutIt.next().getSecondaryOrder();
				if (order > maxOrder)
					maxOrder = order;
				edgeCount++;
			}

			relPosition = node.getPosition(layerIndex);       //位置
            orderWidth = node.getSize(layerIndex) / (edgeCount + maxOrder + 2);  //每个边的width
            
            unordered = 0.0f;
			edgeOutIt = node.outgoingEdgeIterator();
			while (edgeOutIt.hasNext()) {
				tempEdge = edgeOutIt.next();
                
				order = tempEdge.getSecondaryOrder();
                if (order >= 0) {     //从左到右,优先级逐次变大
					if (checkOrder != 0)
                        tempEdge.setOffset(relPosition +
									   (edgeCount + 1 + maxOrder - order) *
									   orderWidth);
					else
						tempEdge.setOffset(relPosition + 
									   (edgeCount + 1 + order) *
									   orderWidth);
				} else {              //否则
					tempEdge.setOffset(relPosition + unordered * orderWidth);
					unordered += 1.0f;
				}
			}
			preNode = node;
		}
	}

	/**
	 * Places a left endpoint of a reversed edge by offsetting its entry and leaving edges on
	 * opposite sides of the node's layer. It requires one incoming edge and another edge found by
	 * findOtherEdge.
	 */
	private final void placeBelow(final HierarchicalNode node) {
		HierarchicalLevel nodeLayer = node.getOwnerList();	
		Edge entryEdge = node.firstIncomingEdge();
		Edge leaveEdge = node.findOtherEdge(entryEdge);
		HierarchicalLevel entryLayer = entryEdge.getSourceNode().getOwnerList();
		
		float nodeWidth = nodeLayer.getSize(layerIndex);
        float nodeLeftBorder = nodeLayer.getMin(layerIndex);
		float nodeRightBorder = nodeLeftBorder + nodeWidth;
		
		float entryLayerWidth = entryLayer.getSize(layerIndex);
        float entryLayerLeftBorder = entryLayer.getMin(layerIndex);
	
		float entrySourceWidth = entryEdge.getSourceNode().getPosition(layerIndex);
		float leaveSourceWidth = leaveEdge.getSourceNode().getPosition(layerIndex);
		
		// Positions of both source nodes relative to the left border 
		// of the entry layer
		entrySourceWidth = entrySourceWidth - entryLayerLeftBorder;
		leaveSourceWidth = leaveSourceWidth - entryLayerLeftBorder;
		
		
		// Find relative position of the node in range of [0, 1]
		float relPosition;    // The relative width of the node
		// A zero-width layer would divide by zero, so the relative position falls back to 0.
		if (nodeWidth != 0)	  // If the node width is not zero
			relPosition = (node.getPosition(layerIndex) - nodeLeftBorder) 
						/ nodeWidth;
		else
			relPosition = 0;
        
		// The source further left is routed past the right border, and the other past the left
		// border, one unit outside the layer.
		if (entrySourceWidth < leaveSourceWidth) {
			entryEdge.setOffset(nodeRightBorder + 1
                                + entryLayerWidth
								+ relPosition - leaveSourceWidth);
            leaveEdge.setOffset(nodeLeftBorder - 1 - relPosition 
                                - entrySourceWidth);
		} else if (entrySourceWidth > leaveSourceWidth) {
			entryEdge.setOffset(nodeLeftBorder - 1 - relPosition 
								- leaveSourceWidth);
            leaveEdge.setOffset(nodeRightBorder + 1
							    + entryLayerWidth
								+ relPosition - entrySourceWidth);
		} else {
            // If both sources are at the same position, both edges keep the node's own position.
            entryEdge.setOffset(node.getPosition(layerIndex));
            leaveEdge.setOffset(node.getPosition(layerIndex));
        }
	}

	/**
	 * Mirror of placeBelow for right endpoints, measured against the target layer of the first
	 * outgoing edge.
	 */
	private final void placeAbove(final HierarchicalNode node) {
		HierarchicalLevel nodeLayer = node.getOwnerList();	
		Edge leaveEdge = node.firstOutgoingEdge();
		Edge entryEdge = node.findOtherEdge(leaveEdge);
		HierarchicalLevel leaveLayer = leaveEdge.getTargetNode().getOwnerList();
		
		float nodeWidth = nodeLayer.getSize(layerIndex);
        float nodeLeftBorder = nodeLayer.getMin(layerIndex);
		float nodeRightBorder = nodeLeftBorder + nodeWidth;
		
		float leaveLayerWidth = leaveLayer.getSize(layerIndex);
        float leaveLayerLeftBorder = leaveLayer.getMin(layerIndex);
	
		float leaveTargetWidth = leaveEdge.getTargetNode().getPosition(layerIndex);
		float entryTargetWidth = entryEdge.getTargetNode().getPosition(layerIndex);
		
		// Positions of both target nodes relative to the left border 
		// of the leave layer
		leaveTargetWidth = leaveTargetWidth - leaveLayerLeftBorder;
		entryTargetWidth = entryTargetWidth - leaveLayerLeftBorder;
		
		// Find relative position of the node in range of [0, 1]
		float relPosition;    // The relative width of the node
		if (nodeWidth != 0)	  // If the node width is not zero
			relPosition = (node.getPosition(layerIndex) - nodeLeftBorder) 
						/ nodeWidth;
		else
			relPosition = 0;
        
		if (leaveTargetWidth < entryTargetWidth) {
			leaveEdge.setOffset(nodeRightBorder + 1
                                + leaveLayerWidth
								+ relPosition - entryTargetWidth);
            entryEdge.setOffset(nodeLeftBorder - 1 - relPosition 
                                - leaveTargetWidth);
		} else if (leaveTargetWidth > entryTargetWidth) {
			leaveEdge.setOffset(nodeLeftBorder - 1 - relPosition 
								- entryTargetWidth);
            entryEdge.setOffset(nodeRightBorder + 1
							    + leaveLayerWidth
								+ relPosition - leaveTargetWidth);
		} else {
            leaveEdge.setOffset(node.getPosition(layerIndex));
            entryEdge.setOffset(node.getPosition(layerIndex));
        }
	}
	
	/**
	 * Spreads the edges of this layer before the next layer aligns its nodes to them, so the order
	 * of these two steps matters.
	 */
	protected final void processNodePair(final HierarchicalLevel layer,
							   final HierarchicalLevel nextLayer) {
		// Place the edges of the layer
		spreadLeft(layer);
		
		NodeIterator it = nextLayer.nodeIterator();
		while (it.hasNext())
			it.next().alignLeft(edgeBuffer);
	}

	protected final void processNodePairReverse(final HierarchicalLevel layer,
							   final HierarchicalLevel nextLayer) {
		// Place the edges of the layer
		spreadRight(layer);
		
		NodeIterator it = nextLayer.nodeIterator();
		while (it.hasNext())
			it.next().alignRight(edgeBuffer);
	}
}
