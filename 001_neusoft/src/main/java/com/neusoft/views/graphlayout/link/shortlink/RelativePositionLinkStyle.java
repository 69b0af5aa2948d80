/*
 * Builds the candidate route shapes for one link from where the two end nodes' rectangles lie
 * relative to each other, and stores the padded union of those rectangles in the link's rect.
 * computeShapes picks one case (self-link, to-node right, left, above, below, or overlapping
 * within the gap) and writes candidates into the inherited shapeBuffer. It then copies them into
 * an array of exact size, filters them by node side through acceptsSides when a filter is set, and
 * sorts them with the inner ShapeSorter except in the self-link and overlap cases. The layout,
 * link and node fields set here are instance state shared with acceptsSides and overwritten on
 * each call.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.NWNodeSideFilter;
import com.neusoft.views.graphlayout.internalutil.QuickSort;

/**
 * This class computes all possible shapes for a given relative position between two nodes.
 * 
 */
final class RelativePositionLinkStyle extends ShapeSelectorBase {

  /**
   * Created once and reused by every computeShapes call; its length array only grows.
   */
  private final ShapeSorter shapeSorter;

  RelativePositionLinkStyle(NWNodeSideFilter filter, float padding, float gap, int style,
                            AbstractLinkSpacer firstSideRule,
                            AbstractLinkSpacer secondSideRule, AbstractLinkSpacer thirdSideRule,
                            AbstractLinkSpacer fourthSideRule) {

    super(filter, padding, gap, style, firstSideRule, secondSideRule, thirdSideRule, fourthSideRule);

    this.shapeSorter = new ShapeSorter();
  }

  int getShapeCount() {
    return 3;
  }

  /**
   * Compute all shapes which depend on the relative position of the nodes. Unless the nodes are
   * the same or overlap, the shapes are sorted by their length. If a filter is set, the shapes it
   * accepts are returned; if it accepts none, all shapes are returned. Returns null if there is no
   * shape.
   */
  RouteSlot[] computeShapes(NWShortLinkLayout layout, LinkData link) {
    if (link == null)
      throw new IllegalArgumentException("link data cannot be null");

    boolean servedByFilter = false;

    float gap = this.gap;
    float padding = this.padding;
    RouteSlot[] shapes;
    int pos = 0;

    // The link data's node is stored as the inherited link field, which acceptsSides passes to the
    // filter as the edge.
    this.link = link.node;
    this.layout = layout;

    NWRect bounds = link.rect;

    if (bounds == null) {
      // link.rect is created on first use and then overwritten below on every call.
      link.rect = new NWRect();

      bounds = link.rect;
    }

    // Set for acceptsSides, which hands these nodes to the filter.
    this.fromNode = link.fromEnd.node;
    this.toNode = link.toEnd.node;

    // All position tests and the bounds below use these two otherRect rectangles.
    NWRect fromNodeRect = link.fromEnd.otherRect;
    NWRect toNodeRect = link.toEnd.otherRect;
    
    // Same node object at both ends: the self-link set chosen by the style is used as is.
    if (this.fromNode == this.toNode) {
      servedByFilter = true; // self-link shapes are not sorted

      shapes = getShapes();
      System.arraycopy(shapes, 0, this.shapeBuffer, pos, shapes.length);
      pos += shapes.length;
    } else if (toNodeRect.x > fromNodeRect.x + fromNodeRect.width + gap) {
      // To-node is also above: its bottom plus gap is still above the from-node's top.
      if (toNodeRect.y + toNodeRect.height + gap < fromNodeRect.y) {
        this.shapeBuffer[pos++] = TopToLeft.INSTANCE;
        this.shapeBuffer[pos++] = RightToBottomCorner.INSTANCE;
        this.shapeBuffer[pos++] = TopToBottom.INSTANCE;
        this.shapeBuffer[pos++] = RightToLeft.INSTANCE;
      } else if (toNodeRect.y > fromNodeRect.y + fromNodeRect.height + gap) {
        this.shapeBuffer[pos++] = RightToLeft.INSTANCE;
        this.shapeBuffer[pos++] = RightToTop.INSTANCE;
        this.shapeBuffer[pos++] = BottomToTop.INSTANCE;
        this.shapeBuffer[pos++] = BottomToLeftLink.INSTANCE;
      } else {
        float maxX = fromNodeRect.x + fromNodeRect.width;

        if (toNodeRect.x - gap * 2 > maxX)
          this.shapeBuffer[pos++] = RightToLeft.INSTANCE;

        this.shapeBuffer[pos++] = TopToTop.INSTANCE;
        this.shapeBuffer[pos++] = BottomToBottom.INSTANCE;
      }
    } else if (toNodeRect.x + toNodeRect.width + gap < fromNodeRect.x) {
      if (toNodeRect.y + toNodeRect.height + gap < fromNodeRect.y) {
        this.shapeBuffer[pos++] = LeftToRightLink.INSTANCE;
        this.shapeBuffer[pos++] = TopToRight.INSTANCE;
        this.shapeBuffer[pos++] = TopToBottom.INSTANCE;
        this.shapeBuffer[pos++] = LeftToBottomElbow.INSTANCE;
      } else if (toNodeRect.y > fromNodeRect.y + fromNodeRect.height + gap) {
        this.shapeBuffer[pos++] = LeftToTopLink.INSTANCE;
        this.shapeBuffer[pos++] = BottomToRight.INSTANCE;
        this.shapeBuffer[pos++] = BottomToTop.INSTANCE;
        this.shapeBuffer[pos++] = LeftToRightLink.INSTANCE;
      } else {
        // Here maxX is the to-node's right edge, since the from-node is the one further right.
        float maxX = toNodeRect.x + toNodeRect.width;

        if (fromNodeRect.x - gap * 2 > maxX)
          this.shapeBuffer[pos++] = LeftToRightLink.INSTANCE;

        this.shapeBuffer[pos++] = TopToTop.INSTANCE;
        this.shapeBuffer[pos++] = BottomToBottom.INSTANCE;
      }
    } else if (toNodeRect.y + toNodeRect.height + gap < fromNodeRect.y) {
      if (toNodeRect.y + toNodeRect.height + 2 * gap < fromNodeRect.y)
        this.shapeBuffer[pos++] = TopToBottom.INSTANCE;

      this.shapeBuffer[pos++] = LeftToLeftLink.INSTANCE;
      this.shapeBuffer[pos++] = RightToRightSide.INSTANCE;
    } else if (toNodeRect.y > fromNodeRect.y + fromNodeRect.height + gap) {
      float maxY = fromNodeRect.y + fromNodeRect.height;

      if (toNodeRect.y - gap * 2 > maxY)
        this.shapeBuffer[pos++] = BottomToTop.INSTANCE;

      this.shapeBuffer[pos++] = LeftToLeftLink.INSTANCE;
      this.shapeBuffer[pos++] = RightToRightSide.INSTANCE;
    } else {
      // Rectangles come within the gap on both axes; each flag tells whether a to-node edge lies
      // before the matching from-node edge (left, top, right, bottom).
      shapes = selectShapes(fromNodeRect, toNodeRect, toNodeRect.x < fromNodeRect.x,
                            toNodeRect.y < fromNodeRect.y, toNodeRect.x + toNodeRect.width <
                                                           fromNodeRect.x + fromNodeRect.width,
                            toNodeRect.y + toNodeRect.height < fromNodeRect.y + fromNodeRect.height);

      System.arraycopy(shapes, 0, this.shapeBuffer, pos, shapes.length);
      pos += shapes.length;
      servedByFilter = true; // shapes of overlapping nodes are not sorted
    }

    // Bounds are the padded union of both rectangles. Example: from (0,0,50,20), to
    // (100,40,30,20), padding 5 gives minX -5, minY -5, maxX 135, maxY 65, so reshape(-5, -5, 140,
    // 70).
    float minX = Math.min(fromNodeRect.x, toNodeRect.x) - padding;
    float minY = Math.min(fromNodeRect.y, toNodeRect.y) - padding;
    float maxX = Math.max(fromNodeRect.x + fromNodeRect.width, toNodeRect.x + toNodeRect.width) + padding;
    float maxY = Math.max(fromNodeRect.y + fromNodeRect.height, toNodeRect.y + toNodeRect.height) +
                 padding;

    // Done before the null return, so the link's rect is updated even when no shape is produced.
    bounds.reshape(minX, minY, maxX - minX, maxY - minY);

    // Null means no candidate was written into the buffer.
    if (pos < 1)
      return null;

    // An exact-size copy is needed because shapeBuffer is reused by the next call.
    shapes = new RouteSlot[pos];

    System.arraycopy(this.shapeBuffer, 0, shapes, 0, pos);

    if (this.filter == null) {
      // Sorting happens only in the cases that left servedByFilter false.
      if (!servedByFilter)
        this.shapeSorter.measureAndSort(shapes, fromNodeRect, toNodeRect, padding);

      return shapes;
    } else {
      // Accepted shapes are compacted to the front of the same array; each shape's start and end
      // spacers come from the four side rules, and their side codes go to the filter.
      pos = 0;

      for (int i = 0; i < shapes.length; i++) {
        RouteSlot shape = shapes[i];

        AbstractLinkSpacer fromSide = shape.pickStart(this.firstSideRule, this.secondSideRule,
                                                      this.thirdSideRule, this.fourthSideRule);
        AbstractLinkSpacer toSide = shape.pickEnd(this.firstSideRule, this.secondSideRule,
                                                  this.thirdSideRule,
                                                  this.fourthSideRule);

        if (acceptsSides(fromSide.getSide(), toSide.getSide()))
          shapes[pos++] = shape;
      }

      // When nothing is accepted no slot was overwritten, so shapes still holds every candidate in
      // its original order and that whole list is returned instead of none.
      if (pos > 0) {
        RouteSlot[] acceptedShapes = new RouteSlot[pos];

        System.arraycopy(shapes, 0, acceptedShapes, 0, pos);

        if (!servedByFilter)
          this.shapeSorter.measureAndSort(acceptedShapes, fromNodeRect, toNodeRect, padding);

        return acceptedShapes;
      } else {
        if (!servedByFilter)
          this.shapeSorter.measureAndSort(shapes, fromNodeRect, toNodeRect, padding);

        return shapes;
      }
    }
  }

  /**
   * Returned for identical rectangles and for overlaps where no corner flag combination yields a
   * shape; the caller copies it into shapeBuffer, so this shared array is not written.
   */
  private static final RouteSlot[] defaultShapes = {
      TopDegenerate.INSTANCE, BottomDegenerate.INSTANCE,
      LeftToLeftStub.INSTANCE, RightStub.INSTANCE
  };

  /**
   * Each of the two groups below adds at most two shapes. Example: to-node shifted right and down
   * of the from-node makes all four flags false, giving RouteSlotThirteen then LeftToBottomOuter.
   */
  private final RouteSlot[] selectShapes(NWRect fromNodeRect, NWRect toNodeRect,
                                           boolean leftCorner, boolean topCorner, boolean rightCorner,
                                           boolean lowerCorner) {
    if ((fromNodeRect.x == toNodeRect.x) && (fromNodeRect.width == toNodeRect.width) &&
        (fromNodeRect.y == toNodeRect.y) && (fromNodeRect.height == toNodeRect.height))
      return defaultShapes;

    RouteSlot[] shapes;
    int pos = 0;

    if (rightCorner) {
      if (topCorner)
        this.shapeBuffer[pos++] = RouteSlotTwentyNine.INSTANCE;

      if (!lowerCorner)
        this.shapeBuffer[pos++] = RightToBottomOuter.INSTANCE;

    } else {
      if (!topCorner)
        this.shapeBuffer[pos++] = RouteSlotThirteen.INSTANCE;

      if (lowerCorner)
        this.shapeBuffer[pos++] = RouteSlotTen.INSTANCE;

    }

    if (leftCorner) {
      if (lowerCorner)
        this.shapeBuffer[pos++] = BottomToLeftOuter.INSTANCE;

      if (!topCorner)
        this.shapeBuffer[pos++] = TopLeftOuterElbow.INSTANCE;

    } else {
      if (!lowerCorner)
        this.shapeBuffer[pos++] = LeftToBottomOuter.INSTANCE;

      if (topCorner)
        this.shapeBuffer[pos++] = LeftToTopOuter.INSTANCE;

    }

    // Reached e.g. when the to-node lies strictly inside the from-node: rightCorner and
    // lowerCorner true, the other two false, adds nothing.
    if (pos < 1)
      return defaultShapes;
    else {
      shapes = new RouteSlot[pos];

      System.arraycopy(this.shapeBuffer, 0, shapes, 0, pos);

      return shapes;
    }
  }

  /**
   * This is a helper class for computing and sorting shape objects by their length.
   */
  private final class ShapeSorter extends QuickSort {

    /**
     * The caller's array, sorted in place; swap reorders it together with length.
     */
    private RouteSlot[] sortedShapes = null;

    private float[] x = null;
    private float[] y = null;

    /**
     * Squared length per shape, index-aligned with sortedShapes; grown only when too short.
     */
    private double[] length = null;

    /**
     * Scratch points overwritten for every shape measured.
     */
    private NWPoint startPoint = new NWPoint();
    private NWPoint endPoint = new NWPoint();

    /**
     * Sorts shapes in place by ascending squared distance between the start and end points that
     * each shape's spacers give for the two rectangles and padding.
     */
    void measureAndSort(RouteSlot[] shapes, NWRect fromBounds, NWRect toBounds, float padding) {
      if (shapes == null)
        return;

      int shapeCount = shapes.length;

      if (shapeCount < 2)
        return; // with one element sorting is unnecessary

      this.sortedShapes = shapes;

      if (this.length == null || this.length.length < shapeCount)
        this.length = new double[shapeCount];

      for (int i = 0; i < shapeCount; i++) {
        RouteSlot shape = shapes[i];
        AbstractLinkSpacer startSpacer = shape.pickStart(firstSideRule, secondSideRule, thirdSideRule,
                                                              fourthSideRule);
        AbstractLinkSpacer endSpacer = shape.pickEnd(firstSideRule, secondSideRule, thirdSideRule,
                                                         fourthSideRule);

        // Each spacer fills the scratch point from its node's rectangle, then shifts it by
        // padding.
        startSpacer.setRefPoint(this.startPoint, fromBounds);
        startSpacer.shiftPoint(this.startPoint, padding);

        endSpacer.setRefPoint(this.endPoint, toBounds);
        endSpacer.shiftPoint(this.endPoint, padding);

        // Squared distance keeps the same order as the true distance without a square root; e.g.
        // start (0,0), end (30,40) gives 2500.
        this.length[i] = (this.endPoint.x - this.startPoint.x) * (this.endPoint.x - this.startPoint.x) +
                         (this.endPoint.y - this.startPoint.y) * (this.endPoint.y - this.startPoint.y);
      }

      // QuickSort drives the sort through compare and swap below.
      super.sort(shapeCount);
    }

    protected final boolean compare(int i, int j) {
      return this.length[i] <= this.length[j];
    }

    /**
     * Lengths move with their shapes, so later compares still read each shape's own length.
     */
    protected void swap(int i, int j) {
      RouteSlot iObj = this.sortedShapes[i];

      this.sortedShapes[i] = this.sortedShapes[j];
      this.sortedShapes[j] = iObj;

      double helpX = this.length[i];

      this.length[i] = this.length[j];
      this.length[j] = helpX;
    }

  }

}
