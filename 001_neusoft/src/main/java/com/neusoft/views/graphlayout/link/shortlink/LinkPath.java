package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.NWGraphModel;

import java.awt.geom.Point2D;

/**
 * A container for important data of a link path.
 * 
 */

final class LinkPath {

  private AbstractLinkSpacer fromSide;
  private AbstractLinkSpacer toSide;
  private NWPoint startPoint;
  private NWPoint endPoint;
  private NWPoint[] bendPoints;

  /**
   * Number of points including the start and end point.
   */
  private int pointCount = 2;

  private NWRect bounds = new NWRect(0, 0, 0, 0);
  private RouteSlot chosenShape;
  private RouteSlot[] shapeTypes;

  /**
   * 
   * @param maxBendPoints
   *          the initial capacity for bend points; must be at least two.
   */
  LinkPath(int maxBendPoints) {
    if (maxBendPoints < 2)
      throw new IllegalArgumentException("maxBendPoints cannot be smaller than two: " + maxBendPoints);

    this.bendPoints = new NWPoint[maxBendPoints];

    for (int i = 0; i < maxBendPoints; i++)
      this.bendPoints[i] = new NWPoint(0, 0);
  }

  /**
   * Construct a link path.
   * 
   * @param model
   *          the model for which the link path shall be created
   * @param link
   *          the link for which the link path shall be created
   * @param startPoint
   *          the position of the start point of the path
   * @param endPoint
   *          the position of the end point of the path
   * @param top
   *          top side used to compute the side of the links at the starting and ending node
   * @param bottom
   *          bottom side used to compute the side of the links at the starting and ending node
   * @param left
   *          left side used to compute the side of the links at the starting and ending node
   * @param right
   *          right side used to compute the side of the links at the starting and ending node
   */
  LinkPath(NWGraphModel model, Object link, NWPoint startPoint, NWPoint endPoint, AbstractLinkSpacer top,
           AbstractLinkSpacer bottom, AbstractLinkSpacer left, AbstractLinkSpacer right) {
    this(model.getLinkPointsCount(link));

    NWPoint[] linkPoints = model.getLinkPoints(link);

    int shapesLength = linkPoints.length;

    // The start point must be set first, because setStartPoint resets the bounds that setEndPoint
    // and copyBendPoints only grow.
    setStartPoint(startPoint);
    setEndPoint(endPoint);
    // Only the interior link points become bend points. With 5 link points, indices 1 to 3 are
    // copied and pointCount becomes 5. With two or fewer, pointCount stays 2.
    if (shapesLength > 2)
      copyBendPoints(linkPoints, 1, shapesLength - 2);

    Point2D.Float point = getAdjacentPoint(true);
    float dx = point.x - startPoint.x;
    float dy = point.y - startPoint.y;

    // The larger axis of the offset picks the side. On a tie, the horizontal sides are used.
    if (Math.abs(dx) >= Math.abs(dy))
      setFromSide(dx < 0 ? left : right);
    else
      setFromSide(dy < 0 ? top : bottom);

    point = getAdjacentPoint(false);
    dx = point.x - endPoint.x;
    dy = point.y - endPoint.y;

    if (Math.abs(dx) >= Math.abs(dy))
      setToSide(dx < 0 ? left : right);
    else
      setToSide(dy < 0 ? top : bottom);
  }

  /**
   * Create a copy of the provided link path.
   * 
   * @param linkPath
   *          the link path to be copied
   * @param reverse
   *          true to reverse the direction of the copied path
   */
  LinkPath(LinkPath linkPath, boolean reverse) {
    NWPoint point;

    this.pointCount = linkPath.getPointCount();

    NWPoint[] points = linkPath.getBendPoints();

    if (reverse) {
      if (points != null) {
        // copies the bend points into the new link
        if (this.pointCount > 2) {
          // In this constructor bendPoints is still null, so a new array as long as the source's
          // is always created.
          if (this.bendPoints == null || this.bendPoints.length < pointCount - 2)
            this.bendPoints = new NWPoint[points.length];

          int counter = 0;

          // Bend points are copied in reverse order: with pointCount 5, source points b0, b1, b2
          // become b2, b1, b0. Each one is a new NWPoint.
          for (int i = (this.pointCount - 3); i >= 0; i--) {
            this.bendPoints[counter++] = new NWPoint(points[i]);
          }
        }
      }

      point = linkPath.getEndPoint();

      if (point != null) {
        // startPoint is still null here, so a copy is always made.
        if (startPoint == null)
          setStartPoint(new NWPoint(point));
        else
          startPoint.move(point.x, point.y);
      }

      point = linkPath.getStartPoint();

      if (point != null) {
        if (endPoint == null)
          setEndPoint(new NWPoint(point));
        else
          endPoint.move(point.x, point.y);
      }

      // Reversing swaps the sides. The source must have both sides set, because a null side
      // throws.
      setFromSide(linkPath.getToSide());
      setToSide(linkPath.getFromSide());
    } else {
      if (points != null) {
        // copies the bend points into the new link
        if (this.pointCount > 2) {
          if (this.bendPoints == null || this.bendPoints.length < pointCount - 2)
            this.bendPoints = new NWPoint[points.length];

          int helpMax = this.pointCount - 2;
          for (int i = 0; i < helpMax; i++)
            this.bendPoints[i] = new NWPoint(points[i]);

        }
      }

      point = linkPath.getStartPoint();

      if (point != null)
        setStartPoint(new NWPoint(point));

      point = linkPath.getEndPoint();

      if (point != null)
        setEndPoint(new NWPoint(point));

      setFromSide(linkPath.getFromSide());
      setToSide(linkPath.getToSide());
    }

    // This replaces the bounds built by setStartPoint and setEndPoint with a copy of the source
    // bounds.
    this.bounds = new NWRect(linkPath.getBounds());

    this.chosenShape = linkPath.getChosenShape();

    // The shape type array and the chosen shape are shared with the source, not copied.
    this.shapeTypes = linkPath.getShapeTypes();
  }

  /**
   * Return the point after the first point of the path if {@code startPoint} is true, else the
   * point before the last point.
   * 
   * @param startPoint
   *          true if the point at the start of the path is queried.
   */
  NWPoint getAdjacentPoint(boolean startPoint) {
    // These return the path's point objects themselves, not copies.
    NWPoint adjacent;

    if (startPoint) {
      if (this.pointCount >= 2)
        adjacent = getPoint(1);
      else
        adjacent = this.startPoint;
    } else {
      if (this.pointCount >= 2)
        adjacent = getPoint(this.pointCount - 2);
      else
        adjacent = this.endPoint;
    }

    return adjacent;
  }

  /**
   * Return the total number of points on this path.
   * 
   */
  int getPointCount() {
    return this.pointCount;
  }

  /**
   * Return all the points on this path which are not the start and end point.
   * 
   */
  NWPoint[] getBendPoints() {
    return this.bendPoints;
  }

  NWPoint getPoint(int index) {
    if (index == 0)
      return this.startPoint;

    // With pointCount 2, index 1 is the end point. Bend points are shifted by one, so point 2 is
    // bendPoints[1].
    if (index == this.pointCount - 1)
      return this.endPoint;

    if (index > 0 && index < this.pointCount)
      return this.bendPoints[index - 1];

    throw new IllegalArgumentException("bad index: " + index);
  }

  void setShapeTypes(RouteSlot[] shapeTypes) {
    this.shapeTypes = shapeTypes;
  }

  RouteSlot[] getShapeTypes() {
    return this.shapeTypes;
  }

  RouteSlot getShapeType(int index) {
    if (this.shapeTypes == null)
      throw new RuntimeException("setShapeTypes must be called before");

    // A negative index is not caught here and fails on the array access.
    if (index >= this.shapeTypes.length)
      throw new IllegalArgumentException("index " + index + " >= number of shape "
                                                         + "types = " + this.shapeTypes.length);

    return this.shapeTypes[index];
  }

  int getShapeTypeCount() {
    return this.shapeTypes == null ? 0 : this.shapeTypes.length;
  }

  void setChosenShape(RouteSlot chosenShape) {
    this.chosenShape = chosenShape;
  }

  RouteSlot getChosenShape() {
    return this.chosenShape;
  }

  void setStartPoint(NWPoint startPoint) {
    // The given point is stored, not a copy. The bounds are reset to a zero-size box at that
    // point.
    this.startPoint = startPoint;

    this.bounds.x = this.startPoint.x;
    this.bounds.y = this.startPoint.y;

    this.bounds.width = 0;
    this.bounds.height = 0;
  }

  NWPoint getStartPoint() {
    return this.startPoint;
  }

  void setEndPoint(NWPoint endPoint) {
    this.endPoint = endPoint;

    // The bounds only grow, so an earlier end point stays inside them.
    this.bounds.add(this.endPoint.x, this.endPoint.y);
  }

  NWPoint getEndPoint() {
    return this.endPoint;
  }

  /**
   * Set the side of the start point of this path.
   * 
   * @param spacer
   *          the side at the starting node at which the link attaches
   */
  void setFromSide(AbstractLinkSpacer spacer) {
    if (spacer == null)
      throw new RuntimeException("from side cannot be null");

    this.fromSide = spacer;
  }

  /**
   * Return the definition of which side of the node at which the link starts this path uses.
   * 
   */
  AbstractLinkSpacer getFromSide() {
    return this.fromSide;
  }

  /**
   * Set the side of the end point of this path.
   * 
   * @param spacer
   *          the side at the ending node at which the link attaches
   */
  void setToSide(AbstractLinkSpacer spacer) {
    if (spacer == null)
      throw new RuntimeException("to side cannot be null");

    this.toSide = spacer;
  }

  /**
   * Return the definition of which side of the node at which the link ends this path uses.
   * 
   */
  AbstractLinkSpacer getToSide() {
    return this.toSide;
  }

  /**
   * Set the bend points of this path.
   * 
   * @param bendPoints
   *          the points along the path
   */
  void setBendPoints(NWPoint[] bendPoints) {
    copyBendPoints(bendPoints, 0, bendPoints.length);
  }

  /**
   * Copy the set of bend points and set them as bend point of this path.
   * 
   * @param candidatePoints
   *          the points along the path
   * @param offset
   *          the index to start be copied in the points array
   * @param length
   *          the number of points to be copied
   */
  void copyBendPoints(NWPoint[] candidatePoints, int offset, int length) {
	  
    // The array only grows. A shorter copy leaves the old entries past length in place.
    if (length > this.bendPoints.length)
      this.bendPoints = new NWPoint[length];

    this.pointCount = length + 2;

    // This copies references, so the path shares the caller's NWPoint objects.
    System.arraycopy(candidatePoints, offset, this.bendPoints, 0, length);

    // Bounds are expanded, never shrunk. Points dropped by a shorter copy stay inside them until
    // setStartPoint resets them.
    expandBounds(this.bounds);
  }

  /**
   * Get the bounds of the current link path.
   */
  NWRect getBounds() {
    return this.bounds;
  }

  /**
   * Modify the provided rectangle such that it will be expanded by the area of this link path
   * 
   * @param bounds
   *          the rectangle to expand
   */
  protected void expandBounds(NWRect bounds) {
    if (this.bendPoints != null) {
      int max = this.pointCount - 2;
      Point2D.Float point;

      for (int i = 0; i < max; i++) {
        point = this.bendPoints[i];

        // The loop stops at the first null slot. Start and end points are not added here.
        if (point == null)
          break;

        bounds.add(point.x, point.y);
      }
    }
  }

}
