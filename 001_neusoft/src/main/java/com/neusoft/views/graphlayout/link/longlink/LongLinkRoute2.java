/*
 * Keeps the routing state of one link in a grid-based long-link layout and turns it into link
 * geometry. A route is stored as signed segment lengths in grid points whose axes alternate
 * starting from orientation, anchored at a start point computed from the chosen start segment;
 * fillPoint replays it from the start and fillPointBackward replays it from the end. computeRoute
 * builds the lengths and per-segment clear flags from a vector of grid points. reshape then
 * converts the route to layout coordinates, sends it to the graph model and can occupy it in the
 * routing grid. Start and end segments and their indices must be set before any end point is
 * computed, and anchor records the grid origin at that time so getOffset can shift grid points
 * when the origin later moves.
 */
package com.neusoft.views.graphlayout.link.longlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.NWInappropriateLinkException;

import java.awt.geom.Point2D;
import java.util.Enumeration;
import java.util.Vector;

/**
 * One instance per link: the constructor reads the link's end nodes and boxes once, and every
 * grid-dependent method reaches the grid through the stored context.
 */
final class LongLinkRoute2 {
	/**
	 * Supplies the graph model, the layout and the routing grid; clearState sets it to null, so no
	 * grid-dependent method may run afterwards.
	 */
	private LayoutContext context;

	private Object link;
	private Object fromNode;
	private Object toNode;
	private NWRect fromRect;
	private NWRect toRect;
	/**
	 * Fixed end points are read from the model's link points only for ends the layout declares
	 * fixed; otherwise they stay null and the node box is used instead.
	 */
	private NWPoint fromPoint;
	private NWPoint toPoint;

	// ! candidate segments at the start and at the end of the link
	private LinkSegment[] startSegments;
	private LinkSegment[] endSegments;

	/**
	 * Select the chosen entries of startSegments and endSegments; getStartSegment and
	 * getEndSegment index with them unchecked, so they must be in range of the current arrays.
	 */
	private int startIndex;
	private int endIndex;

	// ! keeps track of whether to use simple or custom routing
	private boolean simpleStyle;

	/**
	 * When true, rerouteIfNeeded, routeIfFits, reshape and animateStep all return without doing
	 * anything.
	 */
	private boolean dirty;

	// ! grid base values when the segments were set
	private float[] anchor;

	// ! orientation of the first segment
	private int orientation;

	private int state;

	private double weight;

	// ! array of lengths corresponding to the orientation segments
	private int[] lengths;

	/**
	 * forwardClear[i] and backwardClear[i] are filled by computeRoute for segment i;
	 * isForwardClear and isBackwardClear treat indices outside the array as clear.
	 */
	private boolean[] forwardClear;

	private boolean[] backwardClear;

	// ! bounding rectangle in terms of grid points
	private int[] bounds;

	LongLinkRoute2(LayoutContext aContext, Object aLink) {
		this.context = aContext;
		this.link = aLink;

		NWGraphModel model = aContext.getGraphModel();
		NWLongLinkLayout layout = aContext.getLayout();
		this.fromNode = model.getFrom(aLink);
		this.toNode = model.getTo(aLink);
		this.fromRect = layout.getLinkNodeBox(this.fromNode);
		this.toRect = layout.getLinkNodeBox(this.toNode);

		boolean fixedFrom = layout.isFromPointFixed();
		boolean fixedTo = layout.isToPointFixed();
		if (fixedFrom || fixedTo) {
			NWPoint[] points = model.getLinkPoints(this.link);
			if (fixedFrom) {
				this.fromPoint = points[0];
			} else {
				this.fromPoint = null;
			}

			if (fixedTo) {
				this.toPoint = points[model.getLinkPointsCount(this.link) - 1];
			} else {
				this.toPoint = null;
			}
		}

		this.startSegments = null;
		this.endSegments = null;

		int globalLinkStyle = layout.getGlobalLinkStyle();
		// && binds tighter than ||, so the link is simple when the global style is 4, or when the
		// global style is 99 and this link's own style is 4; the per-link style is read only in
		// that second case.
		this.simpleStyle = globalLinkStyle == 4
				|| globalLinkStyle == 99
				&& layout.getLinkStyle(link) == 4;

		// Always use custom style for self loops
		if (this.isSelfLink()) {
			this.simpleStyle = false;
		}

		this.lengths = null;
		this.forwardClear = null;
		this.backwardClear = null;

		// Until a segment setter runs the anchor is zero, so getOffset then uses minus the current
		// grid origin as its offset.
		this.anchor = new float[2];
		this.anchor[0] = 0.0f;
		this.anchor[1] = 0.0f;
		this.bounds = null;

		this.dirty = false;

		this.state = 0;

		this.weight = 0.0;
	}

	/**
	 * Drops references so the route can be discarded; fromRect, toRect and the scalar fields are
	 * kept. Afterwards context and anchor are null, so any method that reaches the grid or the
	 * anchor throws NullPointerException.
	 */
	void clearState() {
		this.fromPoint = null;
		this.toPoint = null;
		this.startSegments = null;
		this.endSegments = null;
		this.lengths = null;
		this.forwardClear = null;
		this.backwardClear = null;
		this.bounds = null;
		this.context = null;
		this.link = null;
		this.fromNode = null;
		this.toNode = null;
		this.anchor = null;
	}

	private LayoutContext getContext() {
		return this.context;
	}

	Object getLink() {
		return this.link;
	}

	Object getFromNode() {
		return this.fromNode;
	}

	Object getToNode() {
		return this.toNode;
	}

	NWRect getFromRect() {
		return this.fromRect;
	}

	NWRect getToRect() {
		return this.toRect;
	}

	/**
	 * True when the x ranges or the y ranges overlap, edges included, so two boxes in the same row
	 * count even when they do not intersect. Example: x 0..10, y 0..10 and x 50..60, y 5..15 share
	 * y 5..10 and give true.
	 */
	boolean rectsOverlap() {
		if ((this.fromRect.x <= this.toRect.x + this.toRect.width && this.toRect.x <= this.fromRect.x
				+ this.fromRect.width)
				|| (this.fromRect.y <= this.toRect.y + this.toRect.height && this.toRect.y <= this.fromRect.y
						+ this.fromRect.height)) {
			return true;
		}

		return false;
	}

	boolean isSelfLink() {
		if (this.fromNode == this.toNode) {
			return true;
		}

		return false;
	}

	NWPoint getFromPoint() {
		return this.fromPoint;
	}

	void setFromPoint(NWPoint aPoint) {
		this.fromPoint = aPoint;
	}

	NWPoint getToPoint() {
		return this.toPoint;
	}

	void setToPoint(NWPoint aPoint) {
		this.toPoint = aPoint;
	}

	LinkSegment[] getStartSegments() {
		return this.startSegments;
	}

	LinkSegment getStartSegment() {
		return this.startSegments[this.startIndex];
	}

	/**
	 * Copies the first aCount entries into a new array, so later changes to aSegments do not
	 * affect this route. Then records the grid origin as the anchor; setEndSegments does the same,
	 * so the later of the two calls wins.
	 */
	void setStartSegments(LinkSegment[] aSegments, int aCount) {
		this.startSegments = new LinkSegment[aCount];
		for (int i = 0; i < aCount; i++) {
			this.startSegments[i] = aSegments[i];
		}

		RoutingGrid grid = this.getContext().getGrid();
		this.anchor[0] = grid.getOrigin(0);
		this.anchor[1] = grid.getOrigin(1);
	}

	LinkSegment[] getEndSegments() {
		return this.endSegments;
	}

	LinkSegment getEndSegment() {
		return this.endSegments[this.endIndex];
	}

	void setEndSegments(LinkSegment[] aSegments, int aCount) {
		this.endSegments = new LinkSegment[aCount];
		for (int i = 0; i < aCount; i++) {
			this.endSegments[i] = aSegments[i];
		}

		RoutingGrid grid = this.getContext().getGrid();
		this.anchor[0] = grid.getOrigin(0);
		this.anchor[1] = grid.getOrigin(1);
	}

	void setSegmentIndices(int aStartIndex, int anEndIndex) {
		this.startIndex = aStartIndex;
		this.endIndex = anEndIndex;
	}

	void setStartIndex(int aStartIndex) {
		this.startIndex = aStartIndex;
	}

	void setEndIndex(int anEndIndex) {
		this.endIndex = anEndIndex;
	}

	/**
	 * Collapses each candidate array to its selected segment and resets both indices to 0, so
	 * getStartSegment and getEndSegment keep returning the same segments; the indices must be
	 * valid on entry.
	 */
	private void resetToEndSegments() {
		LinkSegment[] s = new LinkSegment[1];
		s[0] = this.getStartSegment();
		this.startIndex = 0;
		this.startSegments = s;

		LinkSegment[] e = new LinkSegment[1];
		e[0] = this.getEndSegment();
		this.endIndex = 0;
		this.endSegments = e;
	}

	boolean isSimpleStyle() {
		return this.simpleStyle;
	}

	/**
	 * Segments alternate axes starting with orientation. Example: orientation 1 puts segment 0 on
	 * y, segment 1 on x and segment 2 on y.
	 */
	int orientedIndex(int anIndex) {
		return (this.orientation + anIndex) % 2;
	}

	void setOrientation(int anOrientation) {
		this.orientation = anOrientation;
	}

	int getOrientation() {
		return this.orientation;
	}

	/**
	 * Axis of the last segment; needs lengths to be non-null. Example: orientation 0 with 3
	 * lengths gives (0 + 2) % 2 = 0, the x axis.
	 */
	int lastOrientedIndex() {
		return (this.orientation + this.lengths.length - 1) % 2;
	}

	/**
	 * Number of grid cells the origin has moved since the anchor was recorded; for a positive
	 * offset a remainder of 0.6 cell or more rounds up. Example: anchor 100, origin 80, cell size
	 * 10 gives (20 + 4) / 10 = 2.4, truncated to 2; an offset of 16 gives 2.0 and 15 gives 1.9, so
	 * 1.
	 */
	int getOffset(int aDir) {
		RoutingGrid grid = this.getContext().getGrid();
		float offset = this.anchor[aDir] - grid.getOrigin(aDir);
		float gridSep = grid.getCellSize(aDir);
		return (int) ((offset + 0.4 * gridSep) / gridSep);
	}

	/**
	 * Must be called with indices 0, 1, 2 and so on, on the same array: index 0 overwrites aPoint
	 * with the shifted start point and each later index adds one segment length to the previous
	 * point. Returns false once anIndex passes lengths.length, so the last true call yields the
	 * end point; lengths must be non-null.
	 */
	boolean fillPoint(int[] aPoint, int anIndex) {
		if (anIndex == 0) {
			this.computeStartPoint(aPoint);
			aPoint[0] += this.getOffset(0);
			aPoint[1] += this.getOffset(1);

			return true;
		} else if (anIndex <= this.lengths.length) {
			// Segment anIndex - 1 moves along its axis only; the other coordinate carries over
			// from the previous point.
			aPoint[this.orientedIndex(anIndex - 1)] += this.lengths[anIndex - 1];

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Mirror of fillPoint, called with falling indices: index lengths.length overwrites aPoint
	 * with the shifted end point, and each lower index subtracts lengths[anIndex], giving the
	 * point where that segment begins. Returns false below 0.
	 */
	boolean fillPointBackward(int[] aPoint, int anIndex) {
		if (anIndex == this.lengths.length) {
			this.computeEndPoint(aPoint);
			aPoint[0] += this.getOffset(0);
			aPoint[1] += this.getOffset(1);

			return true;
		} else if (anIndex >= 0) {
			aPoint[this.orientedIndex(anIndex)] -= this.lengths[anIndex];

			return true;
		} else {
			return false;
		}
	}

	int[] getLengths() {
		return this.lengths;
	}

	boolean[] getForwardClearFlags() {
		return this.forwardClear;
	}

	boolean[] getForwardClearFlagsCopy() {
		return this.forwardClear;
	}

	void setRoute(int[] aList, boolean[] forward, boolean[] backward) {
		this.lengths = aList;
		this.forwardClear = forward;
		this.backwardClear = backward;
	}

	boolean isForwardClear(int anIndex) {
		if (anIndex < 0 || anIndex >= this.forwardClear.length) {
			return true;
		}

		return this.forwardClear[anIndex];
	}

	boolean isBackwardClear(int anIndex) {
		if (anIndex < 0 || anIndex >= this.backwardClear.length) {
			return true;
		}

		return this.backwardClear[anIndex];
	}

	boolean isUnrouted() {
		if (this.lengths == null) {
			return true;
		}

		return false;
	}

	boolean isDirty() {
		return this.dirty;
	}

	void setDirty(boolean aFlag) {
		this.dirty = aFlag;
	}

	double getWeight() {
		return this.weight;
	}

	void setWeight(double aWeight) {
		this.weight = aWeight;
	}

	int getState() {
		return this.state;
	}

	void setState(int aState) {
		this.state = aState;
	}

	void clearBounds() {
		this.bounds = null;
	}

	/**
	 * Note: these are in terms of grid points
	 */
	int[] getBounds() {
		// Bounds are cached; clearBounds, resetRoute and computeRoute drop the cache so the next
		// call recomputes it from the current route.
		if (this.bounds == null) {
			this.computeBounds();
		}

		return this.bounds;
	}

	/**
	 * Inclusive on both axes, so routes whose boxes only touch at an edge or corner still overlap;
	 * missing bounds are computed on both routes first.
	 */
	boolean boundsOverlap(LongLinkRoute2 aRoute) {
		if (this.bounds == null) {
			this.computeBounds();
		}
		if (aRoute.bounds == null) {
			aRoute.computeBounds();
		}

		if (this.bounds[0] <= aRoute.bounds[1]
				&& aRoute.bounds[0] <= this.bounds[1]
				&& this.bounds[2] <= aRoute.bounds[3]
				&& aRoute.bounds[2] <= this.bounds[3]) {
			return true;
		}

		return false;
	}

	/**
	 * aList uses the same layout as bounds: minimum x, maximum x, minimum y, maximum y, all in
	 * grid points and inclusive.
	 */
	boolean boundsIntersect(int[] aList) {
		if (this.bounds == null) {
			this.computeBounds();
		}

		if (this.bounds[0] <= aList[1] && aList[0] <= this.bounds[1]
				&& this.bounds[2] <= aList[3] && aList[2] <= this.bounds[3]) {
			return true;
		}

		return false;
	}

	void computeBounds() {
		// Layout is [min x, max x, min y, max y]. Minimums start at Integer.MAX_VALUE and maximums
		// at -1 so the first point replaces all four; the link must be routed because fillPoint
		// reads lengths.
		this.bounds = new int[4];
		this.bounds[0] = Integer.MAX_VALUE;
		this.bounds[1] = -1;
		this.bounds[2] = Integer.MAX_VALUE;
		this.bounds[3] = -1;

		int[] p = new int[2];

		int i = 0;
		while (this.fillPoint(p, i++) == true) {
			if (p[0] < this.bounds[0]) {
				this.bounds[0] = p[0];
			}
			if (p[0] > this.bounds[1]) {
				this.bounds[1] = p[0];
			}
			if (p[1] < this.bounds[2]) {
				this.bounds[2] = p[1];
			}
			if (p[1] > this.bounds[3]) {
				this.bounds[3] = p[1];
			}
		}
	}

	void resetRoute() {
		this.lengths = null;
		this.forwardClear = null;
		this.backwardClear = null;
		this.clearBounds();
	}

	/**
	 * Converts the given grid points into a manhattan route of segment
	 * lengths, recording for each segment whether its ends are clear in the
	 * routing grid.
	 * 
	 * @param aPointVector
	 *            - collection of {@link NWPoint}'s in grid coordinates, or
	 *            null
	 */
	void computeRoute(Vector aPointVector) {
		// One segment more than there are points; a null vector gives a single straight segment
		// between the start and end points.
		int orientationCount = 1;
		if (aPointVector != null) {
			orientationCount = aPointVector.size() + 1;
		}

		// lengths is allocated before computeEndPoint runs, because computeEndPoint calls
		// lastOrientedIndex, which reads lengths.length; on a first route lengths would otherwise
		// be null.
		this.lengths = new int[orientationCount];
		this.forwardClear = new boolean[orientationCount];
		this.backwardClear = new boolean[orientationCount];

		// Segments are filled from the last index down, since the vector is walked starting at the
		// end point.
		int sep = orientationCount - 1;

		int dir = -1;
		int[] targetPoint = new int[2];
		int[] p = new int[2];
		RoutingGrid grid = this.getContext().getGrid();

		// First pass: find the axis of the last segment. Points equal to the current end point
		// become zero-length segments that each flip the axis, so first toggles once per such
		// point and the axis is flipped back below when their count is odd.
		boolean first = true;
		this.computeEndPoint(p);
		if (aPointVector != null) {
			Enumeration eachPoint = aPointVector.elements();
			while (eachPoint.hasMoreElements()) {
				NWPoint point = (NWPoint) eachPoint.nextElement();
				targetPoint[0] = (int) point.x;
				targetPoint[1] = (int) point.y;

				if (targetPoint[0] == p[0] && targetPoint[1] == p[1]) {
					p[0] = targetPoint[0];
					p[1] = targetPoint[1];
					first = first != true;
					continue;
				}

				// Same x as the end point means the last segment is vertical, axis 1; otherwise it
				// is axis 0.
				if (targetPoint[0] == p[0]) {
					dir = 1;
				} else {
					dir = 0;
				}

				break;
			}
		}

		this.computeStartPoint(targetPoint);
		// No point differs from the end point, so the axis comes from comparing the start point
		// with the end point.
		if (dir == -1) {
			if (targetPoint[0] == p[0]) {
				dir = 1;
			} else {
				dir = 0;
			}
		}

		if (first == false) {
			dir = 1 - dir;
		}

		// Second pass, from the end toward the start. Example with zero offset: end (5,2), vector
		// [(5,8),(1,8)], start (1,3) give lengths[2] = 2 - 8 = -6 on y, lengths[1] = 5 - 1 = 4 on
		// x, then lengths[0] = 8 - 3 = 5 with orientation 1, and fillPoint replays (1,3), (1,8),
		// (5,8), (5,2).
		this.computeEndPoint(p);
		if (aPointVector != null) {
			Enumeration eachPoint = aPointVector.elements();
			while (eachPoint.hasMoreElements()) {
				NWPoint point = (NWPoint) eachPoint.nextElement();
				targetPoint[0] = (int) point.x;
				targetPoint[1] = (int) point.y;

				// Signed length from targetPoint to p along dir; a point equal to p gives 0.
				this.lengths[sep] = p[dir] - targetPoint[dir];

				GridCell cell = null;
				// Looks in the lane at targetPoint's other coordinate for the cell containing p's
				// coordinate; when that coordinate is outside the grid's lane range or no cell is
				// found, the flag stays true.
				this.backwardClear[sep] = true;
				if (targetPoint[1 - dir] >= 0
						&& targetPoint[1 - dir] < grid.getCellCount(1 - dir)) {
					cell = grid.getLane(1 - dir, targetPoint[1 - dir]).findContaining(
							p[dir]);
				}
				if (cell != null) {
					if (targetPoint[dir] < p[dir]) {
						if (cell.getStart() > p[dir]) {
							this.backwardClear[sep] = false;
						}
					} else if (targetPoint[dir] > p[dir]) {
						if (cell.getEnd() < p[dir]) {
							this.backwardClear[sep] = false;
						}
					}
				}

				// Same check at the segment's other end, targetPoint, with the start and end tests
				// exchanged.
				this.forwardClear[sep] = true;
				cell = null;
				if (targetPoint[1 - dir] >= 0
						&& targetPoint[1 - dir] < grid.getCellCount(1 - dir)) {
					cell = grid.getLane(1 - dir, targetPoint[1 - dir]).findContaining(
							targetPoint[dir]);
				}
				if (cell != null) {
					if (targetPoint[dir] < p[dir]) {
						if (cell.getEnd() < targetPoint[dir]) {
							this.forwardClear[sep] = false;
						}
					} else if (targetPoint[dir] > p[dir]) {
						if (cell.getStart() > targetPoint[dir]) {
							this.forwardClear[sep] = false;
						}
					}
				}

				dir = 1 - dir;
				p[0] = targetPoint[0];
				p[1] = targetPoint[1];
				sep--;
			}
		}

		// The remaining segment joins the start point to the last point handled, and its axis
		// becomes orientation, so fillPoint reproduces the points from the start.
		this.computeStartPoint(targetPoint);

		this.lengths[0] = p[dir] - targetPoint[dir];
		this.orientation = dir;

		GridCell cell = null;
		this.backwardClear[0] = true;
		if (targetPoint[1 - dir] >= 0
				&& targetPoint[1 - dir] < grid.getCellCount(1 - dir)) {
			cell = grid.getLane(1 - dir, targetPoint[1 - dir])
					.findContaining(p[dir]);
		}
		if (cell != null) {
			if (targetPoint[dir] < p[dir]) {
				if (cell.getStart() > p[dir]) {
					this.backwardClear[0] = false;
				}
			} else if (targetPoint[dir] > p[dir]) {
				if (cell.getEnd() < p[dir]) {
					this.backwardClear[0] = false;
				}
			}
		}

		cell = null;
		this.forwardClear[0] = true;
		if (targetPoint[1 - dir] >= 0
				&& targetPoint[1 - dir] < grid.getCellCount(1 - dir)) {
			cell = grid.getLane(1 - dir, targetPoint[1 - dir]).findContaining(
					targetPoint[dir]);
		}
		if (cell != null) {
			if (targetPoint[dir] < p[dir]) {
				if (cell.getEnd() < targetPoint[dir]) {
					this.forwardClear[0] = false;
				}
			} else if (targetPoint[dir] > p[dir]) {
				if (cell.getStart() > targetPoint[dir]) {
					this.forwardClear[0] = false;
				}
			}
		}

		// keep only the selected start and end segments
		this.resetToEndSegments();
		// Bounds depend on lengths, so the cache is dropped after they change.
		this.clearBounds();
	}

	/**
	 * Computes the start position of the link in the routing grid
	 */
	void computeStartPoint(int[] aPoint) {
		RoutingGrid grid = this.getContext().getGrid();

		int dir;
		LinkSegment s = this.getStartSegment();
		GridCell cell = s.getNext();

		Point2D.Float fixed = this.getFromPoint();
		// The axis along which the link leaves follows orientation, unless the start segment's
		// next cell has a lane, in which case hasEmptyLane decides.
		boolean horizontal = this.getOrientation() == 0;
		if (cell != null && cell.getLane() != null) {
			horizontal = cell.hasEmptyLane();
		}
		float position;
		// On a horizontal start the y grid coordinate is the segment's own and x comes from the
		// fixed point, or from the box centre when the from end is not fixed.
		if (horizontal) {
			if (fixed == null) {
				position = this.fromRect.x + 0.5f * this.fromRect.width;
			} else {
				position = fixed.x;
			}

			aPoint[1] = s.getCoord(1);
			dir = 0;
		} else {
			if (fixed == null) {
				position = this.fromRect.y + 0.5f * this.fromRect.height;
			} else {
				position = fixed.y;
			}

			aPoint[0] = s.getCoord(0);
			dir = 1;
		}

		// base is the anchor minus the current origin, in layout units; down is true when the
		// segment's coordinate plus base is at or beyond position, and cellIndex receives position
		// minus base. The result has no getOffset applied; fillPoint adds it.
		float base = this.anchor[dir] - grid.getOrigin(dir);

		boolean down = grid.coordinateAt(dir, s.getCoord(dir)) + base >= position;
		aPoint[dir] = grid.cellIndex(dir, position - base, down);
	}

	/**
	 * Computes the end position of the link in the routing grid
	 */
	void computeEndPoint(int[] aPoint) {
		RoutingGrid grid = this.getContext().getGrid();

		int dir;
		LinkSegment s = this.getEndSegment();
		GridCell cell = s.getNext();

		Point2D.Float fixed = this.getToPoint();
		// With no lane the axis is that of the last segment, which depends on lengths and
		// orientation as they stand at call time.
		boolean horizontal = this.lastOrientedIndex() == 0;
		if (cell != null && cell.getLane() != null) {
			horizontal = cell.hasEmptyLane();
		}

		float position;
		if (horizontal) {
			if (fixed == null) {
				position = this.toRect.x + 0.5f * this.toRect.width;
			} else {
				position = fixed.x;
			}

			aPoint[1] = s.getCoord(1);
			dir = 0;
		} else {
			if (fixed == null) {
				position = this.toRect.y + 0.5f * this.toRect.height;
			} else {
				position = fixed.y;
			}

			aPoint[0] = s.getCoord(0);
			dir = 1;
		}

		float base = this.anchor[dir] - grid.getOrigin(dir);

		boolean down = grid.coordinateAt(dir, s.getCoord(dir)) + base >= position;
		aPoint[dir] = grid.cellIndex(dir, position - base, down);
	}

	/**
	 * Only a routed, clean, custom-style route re-occupies its spans in the grid here;
	 * simple-style routes are never walked.
	 */
	void rerouteIfNeeded() {
		if (this.isUnrouted() || this.isDirty() || this.isSimpleStyle()) {
			return;
		}

		this.walkRoute();
	}

	/**
	 * Like rerouteIfNeeded, but also skips routes whose grid bounds miss aRegion.
	 */
	void routeIfFits(int[] aRegion) {
		if (this.isUnrouted() || this.isDirty() || this.isSimpleStyle()) {
			return;
		}
		if (this.boundsIntersect(aRegion) == false) {
			return;
		}
		this.walkRoute();
	}

	/**
	 * Walks the route point by point and marks each span in the routing grid.
	 */
	private void walkRoute() {
		// Converts consecutive route points, offsets included, to layout coordinates and occupies
		// the line between each pair; the first fillPoint call only seeds last.
		RoutingGrid grid = this.getContext().getGrid();

		int[] tp = new int[2];
		NWPoint last = new NWPoint();
		NWPoint here = new NWPoint();

		int i = 0;
		this.fillPoint(tp, i++);
		last.x = grid.coordinateAt(0, tp[0]);
		last.y = grid.coordinateAt(1, tp[1]);
		while (this.fillPoint(tp, i++) == true) {
			here.x = grid.coordinateAt(0, tp[0]);
			here.y = grid.coordinateAt(1, tp[1]);
			grid.occupyLine(last, here);
			last.x = here.x;
			last.y = here.y;
		}
	}

	/**
	 * Walks the route that should be assigned to a link as set up by
	 * computeRoute and assigns it to the link returned by getLink(). Calling
	 * this method when the link is UNROUTED will result in no change to the
	 * link geometry. If <code>mark</code> is true, the new spans are also
	 * marked in the routing grid.
	 */
	void reshape(boolean mark) throws NWInappropriateLinkException {
		// The unrouted check applies to simple-style links too, although their branch below does
		// not read lengths.
		if (this.isDirty()) {
			return;
		}

		if (this.isUnrouted()) {
			return;
		}

		LayoutContext c = this.getContext();
		NWGraphModel m = c.getLayout().getGraphModel();

		Object link = this.getLink();
		NWPoint srcRoutePoint = this.getFromPoint();
		NWPoint dstRoutePoint = this.getToPoint();
		RoutingGrid rg = c.getGrid();

		int[] start = new int[2];
		int[] end = new int[2];

		int count = 0;
		boolean diagonal = false;
		NWPoint[] pointList = null;

		boolean startHoriz = false;
		boolean endHoriz = false;

		//
		// compute the points and the middle segment orientations
		//

		if (this.isSimpleStyle() == true) {
			// Simple style ignores lengths and builds at most two bends directly from the chosen
			// start and end segments' grid coordinates.
			LinkSegment ss = this.getStartSegment();
			LinkSegment es = this.getEndSegment();
			int ssKind = ss.getSide();
			int esKind = es.getSide();
			// Sides 1 and 2 are treated as horizontal exits; every other side value as vertical.
			startHoriz = ssKind == 1 || ssKind == 2;
			endHoriz = esKind == 1 || esKind == 2;

			// Figure out what segments need to be draw to make a simple link
			int startx, starty;
			int endx, endy;

			// If the start and end are in the same column, one point is
			// needed for each horizontal end segment; if they are in the
			// same row, one point for each vertical end segment; otherwise
			// points are placed at both the start and the end.
			startx = ss.getCoord(0);
			starty = ss.getCoord(1);
			endx = es.getCoord(0);
			endy = es.getCoord(1);
			startx = startx + this.getOffset(0);
			starty = starty + this.getOffset(1);
			endx = endx + this.getOffset(0);
			endy = endy + this.getOffset(1);
			start[0] = startx;
			start[1] = starty;
			end[0] = endx;
			end[1] = endy;

			// Example: start and end in one column with a horizontal start side and a vertical end
			// side give count 1; start and end in different rows and columns always give 2.
			count = 0;
			if (startx == endx) {
				if (startHoriz == true) {
					count++;
				}
				if (endHoriz == true) {
					count++;
				}
			} else if (starty == endy) {
				if (startHoriz == false) {
					count++;
				}
				if (endHoriz == false) {
					count++;
				}
			} else {
				count = 2;
			}

			// Fixed ends differing in both x and y with no bend would need a diagonal, so two
			// bends are forced; in simple style they sit at the start and end grid points.
			if (count == 0 && srcRoutePoint != null && dstRoutePoint != null
					&& srcRoutePoint.x != dstRoutePoint.x
					&& srcRoutePoint.y != dstRoutePoint.y) {
				diagonal = true;
				count = 2;
			}

			pointList = new NWPoint[count];

			// ! add the middle segment
			if (diagonal == true || count == 2) {
				float x = rg.coordinateAt(0, startx);
				float y = rg.coordinateAt(1, starty);
				pointList[0] = new NWPoint(x, y);

				x = rg.coordinateAt(0, endx);
				y = rg.coordinateAt(1, endy);
				pointList[1] = new NWPoint(x, y);
			} else {
				if (startx == endx) {
					float x, y;
					// With count 0 the point is computed but not stored, and pointList stays
					// empty.
					if (startHoriz == true) {
						x = rg.coordinateAt(0, startx);
						y = rg.coordinateAt(1, starty);
					} else {
						x = rg.coordinateAt(0, endx);
						y = rg.coordinateAt(1, endy);
					}
					if (count == 1) {
						pointList[0] = new NWPoint(x, y);
					}
				} else if (starty == endy) {
					float x, y;

					if (startHoriz == false) {
						x = rg.coordinateAt(0, startx);
						y = rg.coordinateAt(1, starty);
					} else {
						x = rg.coordinateAt(0, endx);
						y = rg.coordinateAt(1, endy);
					}
					if (count == 1) {
						pointList[0] = new NWPoint(x, y);
					}
				}
			}
		} else {
			// ! add the middle segments
			count = this.lengths.length - 1;
			// count is the number of bends, one less than the segment count; a single segment
			// between fixed ends differing in both x and y is replaced by two bends at their
			// midpoint.
			if (count == 0 && srcRoutePoint != null && dstRoutePoint != null
					&& srcRoutePoint.x != dstRoutePoint.x
					&& srcRoutePoint.y != dstRoutePoint.y) {
				diagonal = true;
				count = 2;
			}

			pointList = new NWPoint[count];

			startHoriz = this.getOrientation() == 0;
			endHoriz = this.lastOrientedIndex() == 0;

			// ! fixed end points that are not aligned are joined through
			// the midpoint between them
			if (diagonal == true) {
				// Example: from (0,0) to (10,6) leaving horizontally gives x = 5 and bends (5,0)
				// and (5,6).
				if (startHoriz == true) {
					float x = (srcRoutePoint.x + dstRoutePoint.x) / 2.0f;
					pointList[0] = new NWPoint(x, srcRoutePoint.y);
					pointList[1] = new NWPoint(x, dstRoutePoint.y);
				} else {
					float y = (srcRoutePoint.y + dstRoutePoint.y) / 2.0f;
					pointList[0] = new NWPoint(srcRoutePoint.x, y);
					pointList[1] = new NWPoint(dstRoutePoint.x, y);
				}
			}

			// ! walk over the route to add points
			int[] p = new int[2];
			// start holds the shifted start grid point; it is read only when there are no bends
			// and the to end is not fixed.
			this.fillPoint(p, 0);
			start[0] = p[0];
			start[1] = p[1];

			if (diagonal == false) {
				// Each bend is the point after segment i, converted to layout coordinates; p
				// carries over between calls as fillPoint requires.
				for (int i = 0; i < count; i++) {
					if (this.fillPoint(p, i + 1) == false) {
						break;
					}
					float x = rg.coordinateAt(0, p[0]);
					float y = rg.coordinateAt(1, p[1]);
					pointList[i] = new NWPoint(x, y);
				}
			}

			// ! get the real end grid points
			this.fillPoint(p, count + 1);
			end[0] = p[0];
			end[1] = p[1];
		}

		// ! add in the start segments position
		NWPoint start_p;
		// Without a fixed from point the start sits on the edge of fromRect facing the first bend,
		// or the far end when there is none. Example: box x 10, width 20, leaving horizontally
		// toward a bend at x 50 puts the start at x 30 and at the bend's y; the test compares with
		// the box's left edge, not its centre.
		if (srcRoutePoint == null) {
			start_p = new NWPoint();
			float x, y;
			if (count > 0) {
				x = pointList[0].x;
				y = pointList[0].y;
			} else {
				x = rg.coordinateAt(0, end[0]);
				y = rg.coordinateAt(1, end[1]);
			}
			if (startHoriz == true) {
				start_p.y = y;
				if (x > this.fromRect.x) {
					start_p.x = this.fromRect.x + this.fromRect.width;
				} else {
					start_p.x = this.fromRect.x;
				}
			} else {
				start_p.x = x;
				if (y > this.fromRect.y) {
					start_p.y = this.fromRect.y + this.fromRect.height;
				} else {
					start_p.y = this.fromRect.y;
				}
			}
		} else {
			start_p = srcRoutePoint;
		}

		// ! add in the end segments position
		NWPoint end_p;
		// Same rule at the to end, facing the last bend or the start grid point.
		if (dstRoutePoint == null) {
			end_p = new NWPoint();
			float x, y;
			if (count > 0) {
				x = pointList[count - 1].x;
				y = pointList[count - 1].y;
			} else {
				x = rg.coordinateAt(0, start[0]);
				y = rg.coordinateAt(1, start[1]);
			}
			if (endHoriz == true) {
				end_p.y = y;
				if (x > this.toRect.x) {
					end_p.x = this.toRect.x + this.toRect.width;
				} else {
					end_p.x = this.toRect.x;
				}
			} else {
				end_p.x = x;
				if (y > this.toRect.y) {
					end_p.y = this.toRect.y + this.toRect.height;
				} else {
					end_p.y = this.toRect.y;
				}
			}
		} else {
			end_p = dstRoutePoint;
		}

		// The first and last bends are moved onto the lines of the start and end points so the end
		// segments stay straight; with one bend both moves apply to the same point.
		if (count > 0) {
			if (startHoriz == true) {
				pointList[0].y = start_p.y;
			} else {
				pointList[0].x = start_p.x;
			}
			if (endHoriz == true) {
				pointList[count - 1].y = end_p.y;
			} else {
				pointList[count - 1].x = end_p.x;
			}
		}

		m.reshapeLink(link, start_p, pointList, 0, count, end_p, true);
		// Marks the same layout-coordinate segments just given to the model; with no bends the
		// link is one line from start to end.
		if (mark == true) {
			if (count > 0) {
				rg.occupyLine(start_p, pointList[0]);
				rg.occupyLine(pointList[count - 1], end_p);
				for (int i = 1; i < count; i++) {
					rg.occupyLine(pointList[i - 1], pointList[i]);
				}
			} else {
				rg.occupyLine(start_p, end_p);
			}
		}
	}

	/** ! paint the link out once */
	void animateStep() throws NWInappropriateLinkException {
		// Same guards as reshape; the model is told before and after the step, and the 100 ms
		// pause runs even when reshape throws.
		if (this.isDirty() || this.isUnrouted()) {
			return;
		}

		NWGraphModel model = this.getContext().getLayout().getGraphModel();
		model.beforeAnimationStep();
		try {
			this.reshape(false);
		} finally {
			model.afterAnimationStep();
			try {
				Thread.currentThread();
				Thread.sleep(100L);
			} catch (InterruptedException ie) {
				// That's just interrupted sleep - so that's okay.
			}
		}
	}

	/**
	 * Check to see if the point represented by <code>aPoint</code> is in the
	 * anchor point range of the <code>fromRect</code> NWRect. <code>aDir</code>
	 * is the dimention to evaluate and <code>anInset</code> is the amount in
	 * layout coordinates.
	 */
	boolean isInFromRange(int aDir, int aPoint, float anInset) {
		return this.isInRange(this.fromRect, aDir, aPoint, anInset);
	}

	/**
	 * Check to see if the point represented by <code>aPoint</code> is in the
	 * anchor point range of the <code>toRect</code> NWRect. <code>aDir</code> is
	 * the dimention to evaluate and <code>anInset</code> is the amount in
	 * layout coordinates.
	 */
	boolean isInToRange(int aDir, int aPoint, float anInset) {
		return this.isInRange(this.toRect, aDir, aPoint, anInset);
	}

	/**
	 * Check to see if the point represented by <code>aPoint</code> is in the
	 * anchor point range of the given NWRect <code>r</code>. <code>aDir</code>
	 * is the dimention to evaluate and <code>anInset</code> is the amount in
	 * layout coordinates.
	 */
	boolean isInRange(NWRect r, int aDir, int aPoint, float anInset) {
		// The inset moves both edges inward, and a negative width or height takes r.x + width or
		// r.y + height as the low edge. Example: x 10, width 40, inset 5 gives 15 to 45 in layout
		// units.
		RoutingGrid grid = this.getContext().getGrid();
		float low, high;

		// ! get the range in real layout coordinates
		if (aDir == 0) {
			if (r.width >= 0.0f) {
				low = r.x + anInset;
				high = r.x + r.width - anInset;
			} else {
				low = r.x + r.width + anInset;
				high = r.x - anInset;
			}
		} else {
			if (r.height >= 0.0f) {
				low = r.y + anInset;
				high = r.y + r.height - anInset;
			} else {
				low = r.y + r.height + anInset;
				high = r.y - anInset;
			}
		}

		// ! convert to grid points
		int lowGrid = grid.cellIndex(aDir, low, true);
		int highGrid = grid.cellIndex(aDir, high, false);

		if (aPoint < lowGrid) {
			return false;
		} else if (aPoint <= highGrid) {
			return true;
		}

		return false;
	}
}
