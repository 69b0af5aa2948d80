/*
 * Computes where edges attach to nodes in a hierarchical layout: the endpoint of each segment on a
 * node, the spacing of several connectors along one face, and the positions of bend nodes for
 * segments of peer nodes. execute picks one routine by the connector style fixed at construction.
 * Styles 99 and 100 first place ported connectors (placeAllNodes) and the connectors of paired
 * nodes (placeSpecialNodes), then handle each edge end, either snapping it to a node face (99) or
 * clipping a line toward the node centre (100); style 101 spreads connectors for every node.
 * connectEdges separately routes the segments of nodes with up or down peers through
 * layoutNodeChildren or layoutNodePorts. Fields carry state between calls: computeSpacing writes
 * maxGap, which the caller's next loop reads, and findTargetNode writes lastNode and lastEdge,
 * which currentCoord reads, so each of those pairs must stay in that order.
 */
package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.graphlayout.internalutil.LayoutUtil;

/**
 * Stage object holding a segment placer plus the axis indices and connector style copied from the
 * context; one instance serves the graph attached in its constructor until detachGraph.
 */
final class ConnectorCalculator extends AbstractGraphStage
{
  /**
   * Segment placer built on the same context; assignConnectorPoints loads each peer's segments
   * into it. It is null after detachGraph, so no routing that reaches assignConnectorPoints may
   * run after that.
   */
  private SegmentPlacer progress;

  ConnectorCalculator(LayoutContext paramLayoutContext)
  {
    // The graph is attached through the base stage first, so getGraph in the routines returns this
    // context.
    super.attachGraph(paramLayoutContext);
    this.progress = new SegmentPlacer(paramLayoutContext);
    // mainAxis and crossAxis index two-element point arrays, with 1 - i giving the other axis. The
    // style is fixed for the life of this stage, and execute and routeNodeConnectors reject any
    // value other than 99, 100 or 101.
    this.mainAxis = paramLayoutContext.getMainAxis();
    this.crossAxis = paramLayoutContext.getCrossAxis();
    this.connectorStyle = paramLayoutContext.getConnectorStyle();
  }

  /**
   * Releases the placer after the base stage; the null check makes a second call do nothing more.
   */
  void detachGraph()
  {
    super.detachGraph();
    if (this.progress != null)
      this.progress.detachGraph();
    this.progress = null;
  }

  /**
   * The count passed to startStep is the budget of progress points for the chosen routine. Example
   * with 100 nodes and 40 edges: styles 99 and 100 use 40 + 100 + 100 / 20 = 145, one point per
   * edge, one per node in placeAllNodes and n / 20 for the paired-node pass; style 101 uses 200 +
   * 5 = 205, one point per node in each of its two node loops.
   */
  public void execute()
  {
    LayoutContext localLayoutContext = getGraph();
    int i = localLayoutContext.getNodeCount();
    int j = localLayoutContext.getEdgeCount();
    switch (this.connectorStyle)
    {
    case 99:
      j += i + i / 20;
      getProgressController().startStep(localLayoutContext.connectorStep, j);
      routeStyleDown();
      break;
    case 100:
      j += i + i / 20;
      getProgressController().startStep(localLayoutContext.connectorStep, j);
      routeStyleUp();
      break;
    case 101:
      j = 2 * i + i / 20;
      getProgressController().startStep(localLayoutContext.connectorStep, j);
      routeStyleCenter();
      break;
    default:
      // Any other style stops the layout with an error instead of leaving connectors unset.
      throw new InternalError("CalcConnectors: Illegal connector style");
    }
  }

  /**
   * Routes the segments of up and down peers. The step starts with 2n points: totalConnectorSpan
   * adds one per node and the peer loop adds one per node, but only when the graph has paired
   * nodes; otherwise the span is 0 and nothing else runs.
   */
  public void connectEdges()
  {
    LayoutContext localLayoutContext = getGraph();
    int i = localLayoutContext.getNodeCount();
    int j = 2 * i;
    getProgressController().startStep(localLayoutContext.peerConnectorStep, j);
    j = totalConnectorSpan();
    if (j > 0)
    {
      // Raises the node count and the segment count by the span before any peer is routed, keeping
      // the edge count. Example: 10 nodes and one up peer with 2 incoming and 1 outgoing segments
      // give a span of 6, so the context is set to 16 nodes and 6 more segments.
      localLayoutContext.setCounts(i + j, localLayoutContext.getEdgeCount(), localLayoutContext.getSegmentCount() + j);
      NodeIterator localNodeIterator = localLayoutContext.getNodes();
      while (localNodeIterator.hasNext())
      {
        HierarchicalNode localHierarchicalNode1 = localNodeIterator.next();
        // A node may have both an up and a down peer; each is routed against this node by the
        // style's own routine.
        HierarchicalNode localHierarchicalNode2 = localHierarchicalNode1.getUpPeer();
        if (localHierarchicalNode2 != null)
          routeNodeConnectors(localHierarchicalNode1, localHierarchicalNode2);
        localHierarchicalNode2 = localHierarchicalNode1.getDownPeer();
        if (localHierarchicalNode2 != null)
          routeNodeConnectors(localHierarchicalNode1, localHierarchicalNode2);
        getProgressController().addPoints(1);
        releaseResources();
      }
    }
  }

  /**
   * Dispatches peer routing: style 99 uses layoutNodeChildren, which attaches unported connectors
   * at the node's cross-axis centre, while styles 100 and 101 share layoutNodePorts, which spreads
   * them along the node.
   */
  private void routeNodeConnectors(HierarchicalNode paramHierarchicalNode1, HierarchicalNode paramHierarchicalNode2)
  {
    switch (this.connectorStyle)
    {
    case 99:
      layoutNodeChildren(paramHierarchicalNode1, paramHierarchicalNode2);
      break;
    case 100:
      layoutNodePorts(paramHierarchicalNode1, paramHierarchicalNode2);
      break;
    case 101:
      layoutNodePorts(paramHierarchicalNode1, paramHierarchicalNode2);
      break;
    default:
      throw new InternalError("CalcConnectors: Illegal connector style");
    }
  }

  /**
   * Order matters: ported connectors and paired nodes are placed first, then each edge end is
   * snapped to a node face; ends that are pinned or lie on a paired node keep what earlier passes
   * set.
   */
  public final void routeStyleDown()
  {
    placeAllNodes();
    placeSpecialNodes();
    ElementIterator localElementIterator = getGraph().getEdges();
    while (localElementIterator.hasNext())
    {
      LayoutEdge localLayoutEdge = localElementIterator.next();
      placeEdgeEnds(localLayoutEdge);
      getProgressController().addPoints(1);
      releaseResources();
    }
  }

  /**
   * Each end uses the side stored on the edge; source and target write separate coordinates, so
   * their order does not change the result.
   */
  private final void placeEdgeEnds(LayoutEdge paramLayoutEdge)
  {
    int i = paramLayoutEdge.getSourceSide();
    placeSourceEnd(paramLayoutEdge, i);
    i = paramLayoutEdge.getTargetSide();
    placeTargetEnd(paramLayoutEdge, i);
  }

  /**
   * Skipped when the source is pinned or its node is paired. The side argument is replaced by the
   * edge's own source side, so the result depends only on the edge.
   */
  public final void placeSourceEnd(LayoutEdge paramLayoutEdge, int paramInt)
  {
    if ((paramLayoutEdge.isSourcePinned()) || (paramLayoutEdge.getSourceNode().isPaired()))
      return;
    paramInt = paramLayoutEdge.getSourceSide();
    placeHeadPoints(paramLayoutEdge, paramInt);
  }

  public final void placeTargetEnd(LayoutEdge paramLayoutEdge, int paramInt)
  {
    if ((paramLayoutEdge.isTargetPinned()) || (paramLayoutEdge.getTargetNode().isPaired()))
      return;
    paramInt = paramLayoutEdge.getTargetSide();
    placeTailPoints(paramLayoutEdge, paramInt);
  }

  /**
   * Sets the edge's source coordinate from its source segment. The anchor is the segment's target,
   * or its source when reversed, and f2 is the other end's position on the chosen axis i. Sides 1
   * and 0 take the anchor's low face, 3 and 2 its high face, and any other side the face toward
   * the other node: with f1 = 100, f2 = 40 and size 30 the value is 100, with f1 = 10 it is 10 +
   * 30 = 40. The other axis always gets the anchor's centre.
   */
  private final void placeHeadPoints(LayoutEdge paramLayoutEdge, int paramInt)
  {
    Edge localEdge = paramLayoutEdge.getSourceSegment();
    HierarchicalNode localHierarchicalNode1 = localEdge.getTarget();
    HierarchicalNode localHierarchicalNode2 = localEdge.getSource();
    // chooseAxis returns mainAxis or crossAxis, so j is the remaining axis.
    int i = chooseAxis(localEdge, paramInt);
    int j = 1 - i;
    Object localObject;
    float f1;
    float f2;
    if (localEdge.isReversed())
    {
      f1 = localHierarchicalNode2.getPosition(i);
      f2 = localHierarchicalNode1.getPosition(i);
      localObject = localHierarchicalNode2;
    }
    else
    {
      f1 = localHierarchicalNode1.getPosition(i);
      f2 = localHierarchicalNode2.getPosition(i);
      localObject = localHierarchicalNode1;
    }
    if ((paramInt == 1) || (paramInt == 0))
      paramLayoutEdge.setSourceCoord(i, f1);
    else if ((paramInt == 3) || (paramInt == 2))
      paramLayoutEdge.setSourceCoord(i, f1 + ((HierarchicalNode)localObject).getSize(i));
    else if (f1 > f2)
      paramLayoutEdge.setSourceCoord(i, f1);
    else
      paramLayoutEdge.setSourceCoord(i, f1 + ((HierarchicalNode)localObject).getSize(i));
    paramLayoutEdge.setSourceCoord(j, ((HierarchicalNode)localObject).getCenter(j));
  }

  /**
   * Mirror of placeHeadPoints for the target end: it reads the target segment, anchors on the
   * segment's source, or its target when reversed, and applies the same side rules to the target
   * coordinate.
   */
  private final void placeTailPoints(LayoutEdge paramLayoutEdge, int paramInt)
  {
    Edge localEdge = paramLayoutEdge.getTargetSegment();
    HierarchicalNode localHierarchicalNode1 = localEdge.getSource();
    HierarchicalNode localHierarchicalNode2 = localEdge.getTarget();
    int i = chooseAxis(localEdge, paramInt);
    int j = 1 - i;
    Object localObject;
    float f1;
    float f2;
    if (localEdge.isReversed())
    {
      f1 = localHierarchicalNode2.getPosition(i);
      f2 = localHierarchicalNode1.getPosition(i);
      localObject = localHierarchicalNode2;
    }
    else
    {
      f1 = localHierarchicalNode1.getPosition(i);
      f2 = localHierarchicalNode2.getPosition(i);
      localObject = localHierarchicalNode1;
    }
    if ((paramInt == 1) || (paramInt == 0))
      paramLayoutEdge.setTargetCoord(i, f1);
    else if ((paramInt == 3) || (paramInt == 2))
      paramLayoutEdge.setTargetCoord(i, f1 + ((HierarchicalNode)localObject).getSize(i));
    else if (f1 > f2)
      paramLayoutEdge.setTargetCoord(i, f1);
    else
      paramLayoutEdge.setTargetCoord(i, f1 + ((HierarchicalNode)localObject).getSize(i));
    paramLayoutEdge.setTargetCoord(j, ((HierarchicalNode)localObject).getCenter(j));
  }

  /**
   * Same passes as routeStyleDown, but each free edge end is clipped to its node's box along the
   * line toward the neighbouring placed point instead of snapped to a face.
   */
  public final void routeStyleUp()
  {
    placeAllNodes();
    placeSpecialNodes();
    ElementIterator localElementIterator = getGraph().getEdges();
    while (localElementIterator.hasNext())
    {
      LayoutEdge localLayoutEdge = localElementIterator.next();
      placeBothEnds(localLayoutEdge);
      getProgressController().addPoints(1);
      releaseResources();
    }
  }

  /**
   * Source then target; each end is skipped on its own when pinned or on a paired node.
   */
  private final void placeBothEnds(LayoutEdge paramLayoutEdge)
  {
    placeSourceSide(paramLayoutEdge);
    placeTargetSide(paramLayoutEdge);
  }

  public final void placeSourceSide(LayoutEdge paramLayoutEdge)
  {
    if ((paramLayoutEdge.isSourcePinned()) || (paramLayoutEdge.getSourceNode().isPaired()))
      return;
    clipSourceEnd(paramLayoutEdge);
  }

  public final void placeTargetSide(LayoutEdge paramLayoutEdge)
  {
    if ((paramLayoutEdge.isTargetPinned()) || (paramLayoutEdge.getTargetNode().isPaired()))
      return;
    clipTargetEnd(paramLayoutEdge);
  }

  /**
   * Computes the source end as the point where a line from the box node's centre toward the next
   * placed point meets the node's box. The box node is the segment's target, or its source when
   * reversed; if it is unplaced nothing is written.
   */
  private final void clipSourceEnd(LayoutEdge paramLayoutEdge)
  {
    double[] arrayOfDouble1 = new double[2];
    double[] arrayOfDouble2 = new double[2];
    double[] arrayOfDouble3 = new double[4];
    Edge localEdge = paramLayoutEdge.getSourceSegment();
    Object localObject;
    HierarchicalNode localHierarchicalNode;
    if (localEdge.isReversed())
    {
      localObject = localEdge.getSource();
      localHierarchicalNode = localEdge.getTarget();
    }
    else
    {
      localObject = localEdge.getTarget();
      localHierarchicalNode = localEdge.getSource();
    }
    if (((HierarchicalNode)localObject).isUnplaced())
      return;
    // Walks on through unplaced nodes, each time taking the node's other segment and its far end,
    // and stops only at a placed node.
    while (localHierarchicalNode.isUnplaced())
    {
      localEdge = localHierarchicalNode.getOtherEdge(localEdge);
      localHierarchicalNode = localEdge.getOpposite(localHierarchicalNode);
    }
    int j;
    float[] arrayOfFloat;
    // The reference point is the placed node's centre when the last segment has no port at that
    // end (index -1), otherwise the segment's stored point at that end.
    if (localEdge.getTarget() == localHierarchicalNode)
    {
      j = localEdge.getTargetPortIndex();
      arrayOfFloat = localEdge.getTargetPoint();
    }
    else
    {
      j = localEdge.getSourcePortIndex();
      arrayOfFloat = localEdge.getSourcePoint();
    }
    if (j == -1)
    {
      arrayOfDouble1[0] = localHierarchicalNode.getCenter(0);
      arrayOfDouble1[1] = localHierarchicalNode.getCenter(1);
    }
    else
    {
      arrayOfDouble1[0] = arrayOfFloat[0];
      arrayOfDouble1[1] = arrayOfFloat[1];
    }
    arrayOfDouble2[0] = ((HierarchicalNode)localObject).getCenter(0);
    arrayOfDouble2[1] = ((HierarchicalNode)localObject).getCenter(1);
    // The box is packed as x min, x max, y min, y max. Example: a node at (10, 20) of size 30 by
    // 40 gives {10, 40, 20, 60}, with the line starting at its centre (25, 40).
    arrayOfDouble3[0] = ((HierarchicalNode)localObject).getPositionX();
    arrayOfDouble3[1] = (((HierarchicalNode)localObject).getPositionX() + ((HierarchicalNode)localObject).getWidth());
    arrayOfDouble3[2] = ((HierarchicalNode)localObject).getPositionY();
    arrayOfDouble3[3] = (((HierarchicalNode)localObject).getPositionY() + ((HierarchicalNode)localObject).getHeight());
    LayoutUtil.Clip(arrayOfDouble2, arrayOfDouble1, arrayOfDouble3);
    // The result is read back from the first array, so Clip is relied on to write the clipped
    // point there; values are narrowed from double to float.
    paramLayoutEdge.setSourceCoord(0, (float)arrayOfDouble2[0]);
    paramLayoutEdge.setSourceCoord(1, (float)arrayOfDouble2[1]);
  }

  /**
   * Same clipping for the target end: the box node is the target segment's source, or its target
   * when reversed, and the result goes to the target coordinates.
   */
  private final void clipTargetEnd(LayoutEdge paramLayoutEdge)
  {
    double[] arrayOfDouble1 = new double[2];
    double[] arrayOfDouble2 = new double[2];
    double[] arrayOfDouble3 = new double[4];
    Edge localEdge = paramLayoutEdge.getTargetSegment();
    Object localObject;
    HierarchicalNode localHierarchicalNode;
    if (localEdge.isReversed())
    {
      localObject = localEdge.getTarget();
      localHierarchicalNode = localEdge.getSource();
    }
    else
    {
      localObject = localEdge.getSource();
      localHierarchicalNode = localEdge.getTarget();
    }
    if (((HierarchicalNode)localObject).isUnplaced())
      return;
    while (localHierarchicalNode.isUnplaced())
    {
      localEdge = localHierarchicalNode.getOtherEdge(localEdge);
      localHierarchicalNode = localEdge.getOpposite(localHierarchicalNode);
    }
    int j;
    float[] arrayOfFloat;
    if (localEdge.getTarget() == localHierarchicalNode)
    {
      j = localEdge.getTargetPortIndex();
      arrayOfFloat = localEdge.getTargetPoint();
    }
    else
    {
      j = localEdge.getSourcePortIndex();
      arrayOfFloat = localEdge.getSourcePoint();
    }
    if (j == -1)
    {
      arrayOfDouble1[0] = localHierarchicalNode.getCenter(0);
      arrayOfDouble1[1] = localHierarchicalNode.getCenter(1);
    }
    else
    {
      arrayOfDouble1[0] = arrayOfFloat[0];
      arrayOfDouble1[1] = arrayOfFloat[1];
    }
    arrayOfDouble2[0] = ((HierarchicalNode)localObject).getCenter(0);
    arrayOfDouble2[1] = ((HierarchicalNode)localObject).getCenter(1);
    arrayOfDouble3[0] = ((HierarchicalNode)localObject).getPositionX();
    arrayOfDouble3[1] = (((HierarchicalNode)localObject).getPositionX() + ((HierarchicalNode)localObject).getWidth());
    arrayOfDouble3[2] = ((HierarchicalNode)localObject).getPositionY();
    arrayOfDouble3[3] = (((HierarchicalNode)localObject).getPositionY() + ((HierarchicalNode)localObject).getHeight());
    LayoutUtil.Clip(arrayOfDouble2, arrayOfDouble1, arrayOfDouble3);
    paramLayoutEdge.setTargetCoord(0, (float)arrayOfDouble2[0]);
    paramLayoutEdge.setTargetCoord(1, (float)arrayOfDouble2[1]);
  }

  /**
   * After the ported pass every node is visited again: paired nodes interleave incoming and
   * outgoing connectors in placeRowNodes, all others spread their unported connectors through
   * placeChildren.
   */
  public final void routeStyleCenter()
  {
    placeAllNodes();
    NodeIterator localNodeIterator = getGraph().getNodes();
    while (localNodeIterator.hasNext())
    {
      HierarchicalNode localHierarchicalNode = localNodeIterator.next();
      if (localHierarchicalNode.isPaired())
        placeRowNodes(localHierarchicalNode);
      else
        placeChildren(localHierarchicalNode, false);
      getProgressController().addPoints(1);
      releaseResources();
    }
  }

  /**
   * Returns early, adding no progress points, when the context reports no paired nodes; otherwise
   * one point per paired node.
   */
  public final void placeSpecialNodes()
  {
    if (!getGraph().hasPairedNodes())
      return;
    NodeIterator localNodeIterator = getGraph().getNodes();
    while (localNodeIterator.hasNext())
    {
      HierarchicalNode localHierarchicalNode = localNodeIterator.next();
      if (localHierarchicalNode.isPaired())
      {
        placeRowNodes(localHierarchicalNode);
        getProgressController().addPoints(1);
        releaseResources();
      }
    }
  }

  /**
   * Spreads a node's connectors along its main-axis extent: incoming segments end on the far
   * cross-axis face (position + size), outgoing ones start on the near face. With the flag false,
   * ported segments are skipped and not counted for spacing; with it true, all are placed in
   * sequence. Example: size 100 with two unported incoming widths of 10 gives a gap of (100 - 20)
   * / 3 ≈ 26.67, so points lie at pos + 31.67 and pos + 68.33.
   */
  private final void placeChildren(HierarchicalNode paramHierarchicalNode, boolean paramBoolean)
  {
    if (paramHierarchicalNode.isWrapper())
      return;
    float f1 = paramHierarchicalNode.getSize(this.mainAxis);
    float f2 = paramHierarchicalNode.getPosition(this.mainAxis);
    // computeSpacing also sets maxGap, which caps each width in the loop below, so no other
    // computeSpacing call may come in between.
    float f3 = computeSpacing(paramHierarchicalNode, f1, true, false, paramBoolean);
    SegmentIterator localObject = paramHierarchicalNode.incomingEdgeIterator();
    float f4 = f2 + f3;
    float f5 = paramHierarchicalNode.getPosition(this.crossAxis) + paramHierarchicalNode.getSize(this.crossAxis);
    Edge localEdge;
    while (localObject.hasNext())
    {
      localEdge = localObject.next();
      if ((localEdge.getTargetPortIndex() != -1) && (!paramBoolean))
        continue;
      float f6 = localEdge.getLayoutEdge().getLinkWidth();
      if (f6 > this.maxGap)
        f6 = this.maxGap;
      float[] arrayOfFloat1 = localEdge.getTargetPoint();
      // Each connector sits at the middle of its width; the offset then moves past that width and
      // one gap.
      arrayOfFloat1[this.mainAxis] = (f4 + 0.5F * f6);
      arrayOfFloat1[this.crossAxis] = f5;
      f4 += f3 + f6;
    }
    // Spacing is recomputed for the outgoing set, which resets maxGap, and the offset restarts at
    // the node's start.
    f3 = computeSpacing(paramHierarchicalNode, f1, false, true, paramBoolean);
    localObject = paramHierarchicalNode.outgoingEdgeIterator();
    f4 = f2 + f3;
    f5 = paramHierarchicalNode.getPosition(this.crossAxis);
    while (localObject.hasNext())
    {
      localEdge = localObject.next();
      if ((localEdge.getSourcePortIndex() != -1) && (!paramBoolean))
        continue;
      float f7 = localEdge.getLayoutEdge().getLinkWidth();
      if (f7 > this.maxGap)
        f7 = this.maxGap;
      float[] arrayOfFloat2 = localEdge.getSourcePoint();
      arrayOfFloat2[this.mainAxis] = (f4 + 0.5F * f7);
      arrayOfFloat2[this.crossAxis] = f5;
      f4 += f3 + f7;
    }
  }

  /**
   * For paired nodes: when both slot counts are zero it falls back to placeChildren without ported
   * segments. Otherwise the gap is computed over all incoming and outgoing segments, ports
   * included, and both kinds are laid out along one running offset.
   */
  private final void placeRowNodes(HierarchicalNode paramHierarchicalNode)
  {
    paramHierarchicalNode.updateLayerLimits();
    if ((paramHierarchicalNode.getPairSlot(2) == 0) && (paramHierarchicalNode.getPairSlot(0) == 0))
    {
      placeChildren(paramHierarchicalNode, false);
      return;
    }
    float f1 = paramHierarchicalNode.getSize(this.mainAxis);
    float f2 = paramHierarchicalNode.getPosition(this.mainAxis);
    float f3 = computeSpacing(paramHierarchicalNode, f1, true, true, true);
    SegmentIterator localSegmentIterator1 = paramHierarchicalNode.incomingEdgeIterator();
    SegmentIterator localSegmentIterator2 = paramHierarchicalNode.outgoingEdgeIterator();
    float f4 = f2 + f3;
    float f5 = paramHierarchicalNode.getPosition(this.crossAxis);
    // Incoming points go on the far cross-axis face f6, outgoing points on the near face f5.
    float f6 = f5 + paramHierarchicalNode.getSize(this.crossAxis);
    // Alternate between both sides so the connectors share one running offset.
    while ((localSegmentIterator1.hasNext()) || (localSegmentIterator2.hasNext()))
    {
      Edge localEdge;
      float f7;
      float[] arrayOfFloat;
      if (localSegmentIterator1.hasNext())
      {
        localEdge = localSegmentIterator1.next();
        f7 = localEdge.getLayoutEdge().getLinkWidth();
        if (f7 > this.maxGap)
          f7 = this.maxGap;
        arrayOfFloat = localEdge.getTargetPoint();
        arrayOfFloat[this.mainAxis] = (f4 + 0.5F * f7);
        arrayOfFloat[this.crossAxis] = f6;
        f4 += f3 + f7;
      }
      if (localSegmentIterator2.hasNext())
      {
        localEdge = localSegmentIterator2.next();
        f7 = localEdge.getLayoutEdge().getLinkWidth();
        if (f7 > this.maxGap)
          f7 = this.maxGap;
        arrayOfFloat = localEdge.getSourcePoint();
        arrayOfFloat[this.mainAxis] = (f4 + 0.5F * f7);
        arrayOfFloat[this.crossAxis] = f5;
        f4 += f3 + f7;
      }
    }
  }

  /**
   * Places a peer's segments against the node it belongs to, spreading connectors over that node's
   * cross-axis extent. i is 1 when the node's rank is smaller than the peer's; it picks the node's
   * far main-axis face for endpoints and the walking order. Unported segments take running slots,
   * ported ones the positions from distributeSpacing, and bend nodes move to each segment's
   * connector coordinate.
   */
  private final void layoutNodePorts(HierarchicalNode paramHierarchicalNode1, HierarchicalNode paramHierarchicalNode2)
  {
    if (paramHierarchicalNode1.isWrapper())
      return;
    paramHierarchicalNode2.updateLayerLimits();
    int i = paramHierarchicalNode1.getRank() < paramHierarchicalNode2.getRank() ? 1 : 0;
    float f1 = paramHierarchicalNode1.getPosition(this.crossAxis);
    float f2 = paramHierarchicalNode1.getSize(this.crossAxis);
    // The gap is computed over the peer's segments against this node's cross size, counting only
    // unported ones; maxGap from this call caps widths in both loops.
    float f3 = computeSpacing(paramHierarchicalNode2, f2, true, true, false);
    // The port array takes the larger slot count because it serves both the outgoing source ports
    // and the incoming target ports.
    int j = paramHierarchicalNode2.getPairSlot(2);
    if (paramHierarchicalNode2.getPairSlot(0) > j)
      j = paramHierarchicalNode2.getPairSlot(0);
    float[] arrayOfFloat = (float[])null;
    LayoutEdge localLayoutEdge;
    Edge localEdge;
    int l;
    if (j > 0)
    {
      arrayOfFloat = new float[j];
      distributeSpacing(paramHierarchicalNode2, arrayOfFloat, f1, f2, true, true);
    }
    // Connector coordinates must be set before the loops, which read them back through
    // getConnectorCoord.
    assignConnectorPoints(paramHierarchicalNode2);
    // Outgoing segments are walked forward when the node has the smaller rank and backward
    // otherwise; the incoming loop uses the opposite direction, and both share the running offset
    // f4.
    SegmentIterator localObject2 = i != 0 ? paramHierarchicalNode2.outgoingEdgeIterator() : paramHierarchicalNode2.outgoingEdgeReverseIterator();
    float f4 = f1 + f3;
    f1 = paramHierarchicalNode1.getPosition(this.mainAxis);
    if (i != 0)
      f1 += paramHierarchicalNode1.getSize(this.mainAxis);
    while (localObject2.hasNext())
    {
      localEdge = localObject2.next();
      localLayoutEdge = localEdge.getLayoutEdge();
      l = localEdge.getSourcePortIndex();
      float f5 = localEdge.getLayoutEdge().getLinkWidth();
      if (f5 > this.maxGap)
        f5 = this.maxGap;
      float[] arrayOfFloat1 = localEdge.getSourcePoint();
      float f6 = localEdge.getConnectorCoord();
      float f7;
      // Unported segments take the next running slot; ported ones take their precomputed slot,
      // which exists only when a slot count was positive.
      if (l == -1)
        f7 = f4 + 0.5F * f5;
      else
        f7 = arrayOfFloat[l];
      HierarchicalNode localHierarchicalNode1;
      // For link style 100 the chain beyond the peer is followed; if it ends at a placed wrapper
      // whose index3 is -1, that wrapper moves to the connector coordinate, and a bend node also
      // takes the slot's cross value.
      if (localLayoutEdge.getLinkStyle() == 100)
      {
        HierarchicalNode localHierarchicalNode2 = findTargetNode(paramHierarchicalNode2, localEdge);
        if ((!localHierarchicalNode2.isUnplaced()) && (localHierarchicalNode2.isWrapper()) && (localHierarchicalNode2.getIndex3() == -1))
          localHierarchicalNode2.setPosition(this.mainAxis, f6);
        localHierarchicalNode1 = localLayoutEdge.getBendNode(localEdge);
        HierarchicalNode localObject1 = localLayoutEdge.getBendNode(localEdge);
        if (!localEdge.isReversed())
        {
          HierarchicalNode localHierarchicalNode5 = localHierarchicalNode1;
          localHierarchicalNode1 = localObject1;
          localObject1 = localHierarchicalNode5;
        }
        localObject1.setPosition(this.mainAxis, f6);
        localObject1.setPosition(this.crossAxis, f7);
      }
      else
      {
        localHierarchicalNode1 = localLayoutEdge.getBendNode(localEdge);
      }
      // The bend node takes the endpoint's old cross coordinate, so it must be read here before
      // the endpoint is overwritten below.
      localHierarchicalNode1.setPosition(this.mainAxis, f6);
      localHierarchicalNode1.setPosition(this.crossAxis, arrayOfFloat1[this.crossAxis]);
      arrayOfFloat1[this.mainAxis] = f1;
      arrayOfFloat1[this.crossAxis] = f7;
      // Only unported segments advance the offset, since ported ones use fixed slots.
      if (l == -1)
        f4 += f3 + f5;
    }
    // Incoming segments repeat the steps for target points; the offset carries on from the
    // outgoing loop instead of restarting.
    localObject2 = i != 0 ? paramHierarchicalNode2.incomingEdgeReverseIterator() : paramHierarchicalNode2.incomingEdgeIterator();
    while (localObject2.hasNext())
    {
      localEdge = localObject2.next();
      localLayoutEdge = localEdge.getLayoutEdge();
      l = localEdge.getTargetPortIndex();
      float f8 = localEdge.getLayoutEdge().getLinkWidth();
      if (f8 > this.maxGap)
        f8 = this.maxGap;
      float[] arrayOfFloat2 = localEdge.getTargetPoint();
      float f9 = localEdge.getConnectorCoord();
      float f10;
      if (l == -1)
        f10 = f4 + 0.5F * f8;
      else
        f10 = arrayOfFloat[l];
      HierarchicalNode localHierarchicalNode3;
      if (localLayoutEdge.getLinkStyle() == 100)
      {
        HierarchicalNode localHierarchicalNode4 = findTargetNode(paramHierarchicalNode2, localEdge);
        if ((!localHierarchicalNode4.isUnplaced()) && (localHierarchicalNode4.isWrapper()) && (localHierarchicalNode4.getIndex3() == -1))
          localHierarchicalNode4.setPosition(this.mainAxis, f9);
        localHierarchicalNode3 = localLayoutEdge.getBendNode(localEdge);
        HierarchicalNode localObject1 = localLayoutEdge.getBendNode(localEdge);
        if (localEdge.isReversed())
        {
          HierarchicalNode localHierarchicalNode6 = localHierarchicalNode3;
          localHierarchicalNode3 = localObject1;
          localObject1 = localHierarchicalNode6;
        }
        localObject1.setPosition(this.mainAxis, f9);
        localObject1.setPosition(this.crossAxis, f10);
      }
      else
      {
        localHierarchicalNode3 = localLayoutEdge.getBendNode(localEdge);
      }
      localHierarchicalNode3.setPosition(this.mainAxis, f9);
      localHierarchicalNode3.setPosition(this.crossAxis, arrayOfFloat2[this.crossAxis]);
      arrayOfFloat2[this.mainAxis] = f1;
      arrayOfFloat2[this.crossAxis] = f10;
      if (l == -1)
        f4 += f3 + f8;
    }
  }

  /**
   * First pass of every style: places the ported connectors of ordinary nodes, one progress point
   * per node.
   */
  public final void placeAllNodes()
  {
    NodeIterator localNodeIterator = getGraph().getNodes();
    while (localNodeIterator.hasNext())
    {
      HierarchicalNode localHierarchicalNode = localNodeIterator.next();
      placeNodeConnectors(localHierarchicalNode);
      getProgressController().addPoints(1);
      releaseResources();
    }
  }

  /**
   * Puts only the ported connectors of a node that is neither wrapper nor paired onto slot
   * positions along its main axis; unported segments are left to later passes. getPairSlot(2)
   * sizes the incoming target ports and getPairSlot(0) the outgoing source ports, and each port
   * index must be below its count.
   */
  private final void placeNodeConnectors(HierarchicalNode paramHierarchicalNode)
  {
    if (paramHierarchicalNode.isWrapper())
      return;
    if (paramHierarchicalNode.isPaired())
      return;
    paramHierarchicalNode.updateLayerLimits();
    float f1 = paramHierarchicalNode.getSize(this.mainAxis);
    float f2 = paramHierarchicalNode.getPosition(this.mainAxis);
    int i = paramHierarchicalNode.getPairSlot(2);
    float[] arrayOfFloat;
    if (i >= 0)
    {
      arrayOfFloat = new float[i];
      distributeSpacing(paramHierarchicalNode, arrayOfFloat, f2, f1, true, false);
      // Incoming ends sit on the far cross-axis face; outgoing ends below use the near face, as in
      // placeChildren.
      float f3 = paramHierarchicalNode.getPosition(this.crossAxis) + paramHierarchicalNode.getSize(this.crossAxis);
      SegmentIterator localSegmentIterator = paramHierarchicalNode.incomingEdgeIterator();
      while (localSegmentIterator.hasNext())
      {
        Edge localEdge = localSegmentIterator.next();
        int k = localEdge.getTargetPortIndex();
        if (k == -1)
          continue;
        float[] arrayOfFloat2 = localEdge.getTargetPoint();
        arrayOfFloat2[this.mainAxis] = arrayOfFloat[k];
        arrayOfFloat2[this.crossAxis] = f3;
      }
      arrayOfFloat = (float[])null;
    }
    int j = paramHierarchicalNode.getPairSlot(0);
    if (j >= 0)
    {
      arrayOfFloat = new float[j];
      distributeSpacing(paramHierarchicalNode, arrayOfFloat, f2, f1, false, true);
      float f4 = paramHierarchicalNode.getPosition(this.crossAxis);
      SegmentIterator localSegmentIterator = paramHierarchicalNode.outgoingEdgeIterator();
      while (localSegmentIterator.hasNext())
      {
        Edge localEdge = localSegmentIterator.next();
        int m = localEdge.getSourcePortIndex();
        if (m == -1)
          continue;
        float[] arrayOfFloat1 = localEdge.getSourcePoint();
        arrayOfFloat1[this.mainAxis] = arrayOfFloat[m];
        arrayOfFloat1[this.crossAxis] = f4;
      }
      arrayOfFloat = (float[])null;
    }
  }

  // Returns the gap between connectors; also sets maxGap, the cap applied to link widths.
  float computeSpacing(HierarchicalNode paramHierarchicalNode, float paramFloat, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
  {
    // Flag one true selects incoming segments, or incoming and outgoing when flag two is also
    // true; flag one false selects outgoing only. A segment counts when its port at this node is
    // -1 or the include-all flag is set.
    SegmentIterator localSegmentIterator;
    if (paramBoolean1)
      localSegmentIterator = paramBoolean2 ? paramHierarchicalNode.allEdgeIterator() : paramHierarchicalNode.incomingEdgeIterator();
    else
      localSegmentIterator = paramHierarchicalNode.outgoingEdgeIterator();
    int i = 0;
    float f1 = 0.0F;
    while (localSegmentIterator.hasNext())
    {
      Edge localEdge = localSegmentIterator.next();
      int j = localEdge.getTarget() == paramHierarchicalNode ? localEdge.getTargetPortIndex() : localEdge.getSourcePortIndex();
      if ((j == -1) || (paramBoolean3 == true))
      {
        i++;
        f1 += localEdge.getLayoutEdge().getLinkWidth();
      }
    }
    // maxGap starts at about Float.MAX_VALUE, so no width is capped. Example: size 100 with
    // counted widths 10 and 20 gives (100 - 30) / 3 ≈ 23.33. If widths exceed the size, as size 30
    // with widths 20 and 20, the gap becomes 30 / 3 = 10 and maxGap 0, so callers treat every
    // width as zero. With nothing counted, the gap is the whole size.
    this.maxGap = 3.402823E38F;
    float f2 = (paramFloat - f1) / (i + 1);
    if (f2 < 0.0D)
    {
      f2 = paramFloat / (i + 1);
      this.maxGap = 0.0F;
    }
    return f2;
  }

  /**
   * Picks the main-axis coordinate for a segment end: the segment's own coordinate at that end by
   * default, or where its chain reaches a placed node if that lies within the given bounds. The
   * flag selects the target end when true. Example: bounds [50, 120] and a chain coordinate of 80
   * give 80; 130 gives the default.
   */
  private float resolveConnectorCoord(Edge paramEdge, float[] paramArrayOfFloat, boolean paramBoolean)
  {
    int i = this.mainAxis;
    float f = paramBoolean ? paramEdge.getTargetCoord(i) : paramEdge.getSourceCoord(i);
    HierarchicalNode localHierarchicalNode = paramBoolean ? paramEdge.getTarget() : paramEdge.getSource();
    LayoutEdge localLayoutEdge = paramEdge.getLayoutEdge();
    // Edges whose two end nodes share the same index3 keep the default.
    if (localLayoutEdge.getSourceNode().getIndex3() == localLayoutEdge.getTargetNode().getIndex3())
      return f;
    HierarchicalNode localHierarchicalNode1 = findTargetNode(localHierarchicalNode, paramEdge);
    if (localHierarchicalNode1.isUnplaced())
      return f;
    // currentCoord reads the lastNode and lastEdge just written by findTargetNode, so it must
    // follow that call directly.
    float f1 = currentCoord();
    // For link style 100, a reached wrapper with index3 of -1 is passed through once more from its
    // other segment, and the coordinate is taken from the next stop.
    if ((localLayoutEdge.getLinkStyle() == 100) && (localHierarchicalNode1.isWrapper()) && (localHierarchicalNode1.getIndex3() == -1))
    {
      Edge localEdge = localHierarchicalNode1.getOtherEdge(this.lastEdge);
      localHierarchicalNode1 = findTargetNode(localHierarchicalNode1, localEdge);
      if (localHierarchicalNode1.isUnplaced())
        return f;
      f1 = currentCoord();
    }
    if ((f1 >= paramArrayOfFloat[0]) && (f1 <= paramArrayOfFloat[1]))
      return f1;
    return f;
  }

  /**
   * Writes into the two-element array the main-axis interval the node's connectors may use,
   * limited by its neighbours in its level; rank serves as the index in the level. Bounds start
   * near minus and plus Float.MAX_VALUE, so the first node of a level has no lower limit and the
   * last no upper limit.
   */
  private final void computeBounds(HierarchicalNode paramHierarchicalNode, float[] paramArrayOfFloat)
  {
    int i = this.mainAxis;
    LayoutContext localLayoutContext = getGraph();
    paramArrayOfFloat[0] = -3.402823E38F;
    paramArrayOfFloat[1] = 3.402823E38F;
    int j = paramHierarchicalNode.getRank();
    HierarchicalLevel localHierarchicalLevel = paramHierarchicalNode.getOwnerList();
    HierarchicalNode localObject;
    if (j > 0)
    {
      localObject = localHierarchicalLevel.getNode(j - 1);
      // Paired neighbour: halfway between its far face and this node's start plus the dummy
      // spacing. Example: neighbour at 10 with size 20, node at 50, dummy spacing 4: 0.5 * (30 +
      // 50 + 4) = 42.
      if (localObject.isPaired())
        paramArrayOfFloat[0] = (0.5F * (localObject.getPosition(i) + localObject.getSize(i) + paramHierarchicalNode.getPosition(i) + localLayoutContext.getDummySpacing(i)));
      else if (localObject.isWrapper())
      {
        // An unplaced wrapper of link style 100 is passed through, starting from its first
        // incoming segment or its first outgoing one when it has none, until a placed node or a
        // non-wrapper is met.
        if ((localObject.isUnplaced()) && (localObject.getWrapper().getLinkStyle() == 100))
        {
          Edge localEdge = localObject.getIncomingEdgeCount() <= 0 ? localObject.firstOutgoingEdge() : localObject.firstIncomingEdge();
          while ((localObject.isWrapper()) && (localObject.isUnplaced()))
          {
            localEdge = localObject.getOtherEdge(localEdge);
            localObject = localEdge.getOpposite(localObject);
          }
        }
        paramArrayOfFloat[0] = (localObject.getPosition(i) + localObject.getSize(i) + localLayoutContext.getDummySpacing(i));
      }
      else
      {
        // Ordinary neighbour: its far face plus node spacing. Example: at 10 with size 20 and
        // spacing 5 gives 35.
        paramArrayOfFloat[0] = (localObject.getPosition(i) + localObject.getSize(i) + localLayoutContext.getNodeSpacing(i));
      }
    }
    // The upper limit mirrors the lower one with the next node's start minus spacing; a paired
    // neighbour gives the midpoint of this node's far face and the neighbour's start minus dummy
    // spacing.
    if (j < localHierarchicalLevel.size() - 1)
    {
      localObject = localHierarchicalLevel.getNode(j + 1);
      if (localObject.isPaired())
        paramArrayOfFloat[1] = (0.5F * (paramHierarchicalNode.getPosition(i) + paramHierarchicalNode.getSize(i) + localObject.getPosition(i) - localLayoutContext.getDummySpacing(i)));
      else if (localObject.isWrapper())
      {
        if ((localObject.isUnplaced()) && (localObject.getWrapper().getLinkStyle() == 100))
        {
          Edge localEdge = localObject.getIncomingEdgeCount() <= 0 ? localObject.firstOutgoingEdge() : localObject.firstIncomingEdge();
          while ((localObject.isWrapper()) && (localObject.isUnplaced()))
          {
            localEdge = localObject.getOtherEdge(localEdge);
            localObject = localEdge.getOpposite(localObject);
          }
        }
        paramArrayOfFloat[1] = (localObject.getPosition(i) - localLayoutContext.getDummySpacing(i));
      }
      else
      {
        paramArrayOfFloat[1] = (localObject.getPosition(i) - localLayoutContext.getNodeSpacing(i));
      }
    }
  }

  /**
   * Overwrites the array with the centre of each port slot on an extent with the given start and
   * length. Each slot's width is the largest link width among the chosen segments on that port,
   * and leftover space is split into count + 1 gaps. Example: start 0, length 100, widths 10 and
   * 20: gap ≈ 23.33, centres 28.33 and 66.67. If widths exceed the length, the gap is length /
   * (count + 1) and widths count as zero.
   */
  private final void distributeSpacing(HierarchicalNode paramHierarchicalNode, float[] paramArrayOfFloat, float paramFloat1, float paramFloat2, boolean paramBoolean1, boolean paramBoolean2)
  {
    int j = paramArrayOfFloat.length;
    for (int i = 0; i < j; i++)
      paramArrayOfFloat[i] = 0.0F;
    SegmentIterator localObject;
    if (paramBoolean1)
      localObject = paramBoolean2 ? paramHierarchicalNode.allEdgeIterator() : paramHierarchicalNode.incomingEdgeIterator();
    else
      localObject = paramHierarchicalNode.outgoingEdgeIterator();
    int k;
    while (localObject.hasNext())
    {
      Edge localEdge = localObject.next();
      // Port indices index the array directly, so each must be below its length.
      k = localEdge.getTarget() == paramHierarchicalNode ? localEdge.getTargetPortIndex() : localEdge.getSourcePortIndex();
      if (k != -1)
      {
        paramArrayOfFloat[k] = Math.max(localEdge.getLayoutEdge().getLinkWidth(), paramArrayOfFloat[k]);
      }
    }
    float f = 0.0F;
    for (int i = 0; i < paramArrayOfFloat.length; i++)
      f += paramArrayOfFloat[i];
    float f2 = 3.402823E38F;
    float f1 = (paramFloat2 - f) / (j + 1);
    if (f1 < 0.0D)
    {
      f1 = paramFloat2 / (j + 1);
      f2 = 0.0F;
    }
    f = paramFloat1 + f1;
    for (int i = 0; i < j; i++)
    {
      float f3 = paramArrayOfFloat[i];
      if (f3 > f2)
        f3 = f2;
      paramArrayOfFloat[i] = (f + 0.5F * f3);
      f += f1 + f3;
    }
  }

  /**
   * Sums the incoming and outgoing segment counts of every up and down peer and doubles the total;
   * a node with two peers contributes both. One progress point per node is added only when paired
   * nodes exist.
   */
  private int totalConnectorSpan()
  {
    if (!getGraph().hasPairedNodes())
      return 0;
    int i = 0;
    NodeIterator localNodeIterator = getGraph().getNodes();
    while (localNodeIterator.hasNext())
    {
      HierarchicalNode localHierarchicalNode1 = localNodeIterator.next();
      HierarchicalNode localHierarchicalNode2 = localHierarchicalNode1.getUpPeer();
      if (localHierarchicalNode2 != null)
        i += localHierarchicalNode2.getIncomingEdgeCount() + localHierarchicalNode2.getOutgoingEdgeCount();
      localHierarchicalNode2 = localHierarchicalNode1.getDownPeer();
      if (localHierarchicalNode2 != null)
        i += localHierarchicalNode2.getIncomingEdgeCount() + localHierarchicalNode2.getOutgoingEdgeCount();
      getProgressController().addPoints(1);
      releaseResources();
    }
    return 2 * i;
  }

  // Stores a connector coordinate on every segment of the node, then lets the segment placer arrange them.
  private void assignConnectorPoints(HierarchicalNode paramHierarchicalNode)
  {
    float[] arrayOfFloat = new float[2];
    // Bounds are computed once for the peer and shared by all its segments.
    computeBounds(paramHierarchicalNode, arrayOfFloat);
    SegmentIterator localSegmentIterator1 = paramHierarchicalNode.incomingEdgeIterator();
    int i = 0;
    int j = 0;
    boolean bool = false;
    while (localSegmentIterator1.hasNext())
    {
      Edge localEdge = localSegmentIterator1.next();
      if (localEdge.getTargetPortIndex() != -1)
        bool = true;
      // Incoming segments resolve at their target end and outgoing ones at their source end; i and
      // j count them for the placer's loads.
      localEdge.setConnectorCoord(resolveConnectorCoord(localEdge, arrayOfFloat, true));
      i++;
    }
    SegmentIterator localSegmentIterator2 = paramHierarchicalNode.outgoingEdgeIterator();
    while (localSegmentIterator2.hasNext())
    {
      Edge localEdge = localSegmentIterator2.next();
      if (localEdge.getSourcePortIndex() != -1)
        bool = true;
      localEdge.setConnectorCoord(resolveConnectorCoord(localEdge, arrayOfFloat, false));
      j++;
    }
    // With any ported segment, incoming and outgoing segments are loaded together and placed
    // twice, with flag true and then false; otherwise each direction is loaded and placed alone.
    // Fresh iterators are taken because the earlier ones are used up.
    if (bool)
    {
      this.progress.loadSegments(paramHierarchicalNode.incomingEdgeIterator(), paramHierarchicalNode.outgoingEdgeIterator(), i + j, true);
      this.progress.placeSegments();
      this.progress.loadSegments(paramHierarchicalNode.incomingEdgeIterator(), paramHierarchicalNode.outgoingEdgeIterator(), i + j, false);
      this.progress.placeSegments();
    }
    else
    {
      SegmentIterator localSegmentIterator3 = paramHierarchicalNode.incomingEdgeIterator();
      this.progress.loadSegmentList(localSegmentIterator3, i, true);
      this.progress.placeSegments();
      SegmentIterator localSegmentIterator4 = paramHierarchicalNode.outgoingEdgeIterator();
      this.progress.loadSegmentList(localSegmentIterator4, j, false);
      this.progress.placeSegments();
    }
  }

  /**
   * Style 99 variant of layoutNodePorts: unported segments all attach at this node's cross-axis
   * centre, ported ones at distributeSpacing slots over the node's cross extent. The endpoint's
   * main coordinate is the node's near face, or its far face when its rank is smaller than the
   * peer's. Both loops walk forward with no running offset.
   */
  private void layoutNodeChildren(HierarchicalNode paramHierarchicalNode1, HierarchicalNode paramHierarchicalNode2)
  {
    if (paramHierarchicalNode1.isWrapper())
      return;
    paramHierarchicalNode2.updateLayerLimits();
    int i = paramHierarchicalNode1.getRank() < paramHierarchicalNode2.getRank() ? 1 : 0;
    float f2 = paramHierarchicalNode1.getPosition(this.mainAxis);
    float f3 = paramHierarchicalNode1.getCenter(this.crossAxis);
    float f4 = paramHierarchicalNode1.getPosition(this.crossAxis);
    float f5 = paramHierarchicalNode1.getSize(this.crossAxis);
    int j = paramHierarchicalNode2.getPairSlot(2);
    if (paramHierarchicalNode2.getPairSlot(0) > j)
      j = paramHierarchicalNode2.getPairSlot(0);
    float[] arrayOfFloat = (float[])null;
    if (j > 0)
    {
      arrayOfFloat = new float[j];
      distributeSpacing(paramHierarchicalNode2, arrayOfFloat, f4, f5, true, true);
    }
    f2 = i != 0 ? f2 + paramHierarchicalNode1.getSize(this.mainAxis) : f2;
    assignConnectorPoints(paramHierarchicalNode2);
    SegmentIterator localObject1 = paramHierarchicalNode2.outgoingEdgeIterator();
    Edge localEdge;
    LayoutEdge localLayoutEdge;
    int k;
    while (localObject1.hasNext())
    {
      localEdge = localObject1.next();
      localLayoutEdge = localEdge.getLayoutEdge();
      k = localEdge.getSourcePortIndex();
      float f6;
      if (k == -1)
        f6 = f3;
      else
        f6 = arrayOfFloat[k];
      float[] arrayOfFloat1 = localEdge.getSourcePoint();
      float f7 = localEdge.getConnectorCoord();
      HierarchicalNode localHierarchicalNode1;
      if (localLayoutEdge.getLinkStyle() == 100)
      {
        HierarchicalNode localHierarchicalNode2 = findTargetNode(paramHierarchicalNode2, localEdge);
        if ((!localHierarchicalNode2.isUnplaced()) && (localHierarchicalNode2.isWrapper()) && (localHierarchicalNode2.getIndex3() == -1))
          localHierarchicalNode2.setPosition(this.mainAxis, f7);
        localHierarchicalNode1 = localLayoutEdge.getBendNode(localEdge);
        HierarchicalNode localObject2 = localLayoutEdge.getBendNode(localEdge);
        if (!localEdge.isReversed())
        {
          HierarchicalNode localHierarchicalNode5 = localHierarchicalNode1;
          localHierarchicalNode1 = localObject2;
          localObject2 = localHierarchicalNode5;
        }
        localObject2.setPosition(this.mainAxis, f7);
        localObject2.setPosition(this.crossAxis, f6);
      }
      else
      {
        localHierarchicalNode1 = localLayoutEdge.getBendNode(localEdge);
      }
      // As in layoutNodePorts, the bend node takes the endpoint's old cross coordinate before the
      // endpoint is overwritten.
      localHierarchicalNode1.setPosition(this.mainAxis, f7);
      localHierarchicalNode1.setPosition(this.crossAxis, arrayOfFloat1[this.crossAxis]);
      arrayOfFloat1[this.crossAxis] = f6;
      arrayOfFloat1[this.mainAxis] = f2;
    }
    localObject1 = paramHierarchicalNode2.incomingEdgeIterator();
    while (localObject1.hasNext())
    {
      localEdge = localObject1.next();
      localLayoutEdge = localEdge.getLayoutEdge();
      k = localEdge.getTargetPortIndex();
      float f8;
      if (k == -1)
        f8 = f3;
      else
        f8 = arrayOfFloat[k];
      float[] arrayOfFloat2 = localEdge.getTargetPoint();
      float f9 = localEdge.getConnectorCoord();
      HierarchicalNode localHierarchicalNode3;
      if (localLayoutEdge.getLinkStyle() == 100)
      {
        HierarchicalNode localHierarchicalNode4 = findTargetNode(paramHierarchicalNode2, localEdge);
        if ((!localHierarchicalNode4.isUnplaced()) && (localHierarchicalNode4.isWrapper()) && (localHierarchicalNode4.getIndex3() == -1))
          localHierarchicalNode4.setPosition(this.mainAxis, f9);
        localHierarchicalNode3 = localLayoutEdge.getBendNode(localEdge);
        HierarchicalNode localObject3 = localLayoutEdge.getBendNode(localEdge);
        if (localEdge.isReversed())
        {
          HierarchicalNode localHierarchicalNode6 = localHierarchicalNode3;
          localHierarchicalNode3 = localObject3;
          localObject3 = localHierarchicalNode6;
        }
        localObject3.setPosition(this.mainAxis, f9);
        localObject3.setPosition(this.crossAxis, f8);
      }
      else
      {
        localHierarchicalNode3 = localLayoutEdge.getBendNode(localEdge);
      }
      localHierarchicalNode3.setPosition(this.mainAxis, f9);
      localHierarchicalNode3.setPosition(this.crossAxis, arrayOfFloat2[this.crossAxis]);
      arrayOfFloat2[this.crossAxis] = f8;
      arrayOfFloat2[this.mainAxis] = f2;
    }
  }

  /**
   * Sides 1, 3 and -3 give mainAxis and sides 0, 2 and -2 give crossAxis; any other side falls
   * back to the segment's orientation, where 0 gives mainAxis.
   */
  private final int chooseAxis(Edge paramEdge, int paramInt)
  {
    if ((paramInt == 1) || (paramInt == 3) || (paramInt == -3))
      return this.mainAxis;
    if ((paramInt == 0) || (paramInt == 2) || (paramInt == -2))
      return this.crossAxis;
    if (paramEdge.getOrientation() == 0)
      return this.mainAxis;
    return this.crossAxis;
  }

  // Follows the segment chain past unplaced dummy nodes and remembers where it stopped.
  HierarchicalNode findTargetNode(HierarchicalNode paramHierarchicalNode, Edge paramEdge)
  {
    HierarchicalNode localHierarchicalNode = paramEdge.getOpposite(paramHierarchicalNode);
    // Stops at the first node that is placed or has an index3 other than -1; lastNode and lastEdge
    // record that stop and the segment that reached it.
    while ((localHierarchicalNode.isUnplaced()) && (localHierarchicalNode.getIndex3() == -1))
    {
      paramEdge = localHierarchicalNode.getOtherEdge(paramEdge);
      localHierarchicalNode = paramEdge.getOpposite(localHierarchicalNode);
    }
    this.lastNode = localHierarchicalNode;
    this.lastEdge = paramEdge;
    return localHierarchicalNode;
  }

  /**
   * Returns lastEdge's main-axis coordinate at the end touching lastNode; meaningful only after
   * findTargetNode has run.
   */
  float currentCoord()
  {
    if (this.lastEdge.getTarget() == this.lastNode)
      return this.lastEdge.getTargetCoord(this.mainAxis);
    return this.lastEdge.getSourceCoord(this.mainAxis);
  }

  private int crossAxis;

  private int mainAxis;

  private int connectorStyle;

  /**
   * Width cap set by computeSpacing: about Float.MAX_VALUE normally, 0 when widths overflow the
   * available size.
   */
  private float maxGap;
  /**
   * Stop node and segment of the latest findTargetNode call, read by currentCoord.
   */
  private HierarchicalNode lastNode;
  private Edge lastEdge;
}
