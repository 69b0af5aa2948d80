package com.neusoft.views.graphlayout.hierarchical;

/**
 * An object which performs the actual assignment of positions to
 * edge segments.
 */
final class SegmentPlacer extends AbstractGraphStage {
	// Positions that will finally be assigned to the segments
	private float[] targets;
	// Preferred positions of the segments
	private float[] positions;
	// Half segment sizes including the layer gap
	private float[] halfSizes;
	// Number of segments
	private int segmentCount = 0;

	// Tolerance applied to the required separation between segments
	private float tolerance = 0.00001f;
	/**
	 * Segments in placement order; index i in every parallel array refers to segments[i].
	 */
	private Edge[] segments;
	// Direction information for segments
	private int[] directions;

	/**
	 * Creates a new <code>SegmentPlacer</code> instance.
	 * @param context the <code>LayoutContext</code> in which the
	 * placement will be performed
	 */
	SegmentPlacer(LayoutContext context) {
		attachGraph(context);
	}

	/**
	 * Initializes this SegmentPlacer by building a list
	 * of segments to be handled by this placer.
	 * @param iterator an iterator over all segments in a level
	 * @param noSegments the number of segments in this level.
	 * @param roof should be <code>true</code> if the position
	 * of the segment should be determined by its end point, or
	 * <code>false</code> if the position of the segment should
	 * be determined by its start point.
	 *
	 */
	void initSingle(
		SegmentIterator iterator,
		int noSegments,
		boolean roof) {
		// Set before the early return so execute() sees zero and does nothing when the level is
		// empty.
		segmentCount = noSegments;
		if (segmentCount == 0)
			return;

		int num = 0;
		int mainAxis = getGraph().getMainAxis();
		float vGap = getGraph().getLayerGap(mainAxis);

		// With no positive layer gap the required separation is not relaxed; otherwise execute()
		// accepts a gap down to (1 - tolerance) of the full separation.
		if (vGap <= 0.0f)
			tolerance = 0.0f;

		segments = new Edge[noSegments];
		targets = new float[noSegments];
		positions = new float[noSegments];
		halfSizes = new float[noSegments];
		directions = new int[noSegments];
		// Assumes the iterator yields exactly noSegments items; more would overflow the arrays,
		// fewer leaves trailing slots null.
		while (iterator.hasNext()) {
			Edge segment = iterator.next();
			float size = segment.getOwner().getSpacing();
			segments[num] = segment;
			directions[num] = 0;
			if (roof == true)
				targets[num] = segment.getEndCoord(mainAxis);
			else
				targets[num] = segment.getStartCoord(mainAxis);
			positions[num] = segment.getPosition();
			// Half of the segment spacing plus half of the layer gap; two neighbours need
			// halfSizes[i] + halfSizes[j] between them, e.g. spacings 4 and 6 with gap 10 need 2+5
			// + 3+5 = 15.
			halfSizes[num] = 0.5f * (size + vGap);
			num++;
		}
	}

	/**
	 * Initializes this SegmentPlacer by merging two lists
	 * of segments, ordered by their coordinates, into the
	 * list handled by this placer. Segments without a slot
	 * on the relevant side may be skipped.
	 *
	 * @param iterator1 an iterator over the first list of segments
	 * in a level
	 * @param iterator2 an iterator over the second list of segments
	 * in a level
	 * @param noSegments the number total of segments in this level (sum of
	 * all segments).
	 * @param roof should be <code>true</code> if the position
	 * of the segment should be determined by its end point, or
	 * <code>false</code> if the position of the segment should
	 * be determined by its start point.
	 *
	 */
	void initMerged(
		SegmentIterator iterator1,
		SegmentIterator iterator2,
		int noSegments,
		boolean roof) {
		// Only an upper bound; segments skipped below leave unused slots, and segmentCount is
		// reduced to the real count at the end.
		segmentCount = noSegments;
		if (segmentCount == 0)
			return;

		int num = 0;
		int mainAxis = getGraph().getMainAxis();
		float vGap = getGraph().getLayerGap(mainAxis);

		if (vGap <= 0.0f)
			tolerance = 0.0f;

		segments = new Edge[noSegments];
		directions = new int[noSegments];
		targets = new float[noSegments];
		positions = new float[noSegments];
		halfSizes = new float[noSegments];
		Edge segment1;
		Edge segment2;
		if (iterator1.hasNext())
			segment1 = iterator1.next();
		else
			segment1 = null;

		if (iterator2.hasNext())
			segment2 = iterator2.next();
		else
			segment2 = null;
		// Merges the two coordinate-ordered lists so the result stays ordered along the main axis.
		while (segment1 != null || segment2 != null) {
			Edge segment;
			if (segment1 == null)
				segment = segment2;
			else if (segment2 == null)
				segment = segment1;
			else if (
				segment1.getEndCoord(mainAxis)
					< segment2.getStartCoord(mainAxis))
				segment = segment1;
			else
				segment = segment2;

			float coord;
			// Segments from the first list are keyed by their end coordinate, those from the
			// second by their start coordinate.
			if (segment == segment1) {
				coord = segment.getEndCoord(mainAxis);
				if (iterator1.hasNext())
					segment1 = iterator1.next();
				else
					segment1 = null;

				int slot = segment.getStartSlot();
				// The iterator has already advanced, so skipping here drops this segment without
				// losing the next one.
				if (slot == -1 && roof == false)
					continue;

				// Positive directions mark first-list segments and negative ones second-list
				// segments; adding 1 keeps slot 0 distinct from the neutral value 0.
				directions[num] = slot + 1;
			}
			else {
				coord = segment.getStartCoord(mainAxis);
				if (iterator2.hasNext())
					segment2 = iterator2.next();
				else
					segment2 = null;

				int slot = segment.getEndSlot();
				if (slot == -1 && roof == true)
					continue;
				directions[num] = -slot - 1;
			}
			float size = segment.getOwner().getSpacing();
			segments[num] = segment;
			targets[num] = coord;
			positions[num] = segment.getPosition();
			halfSizes[num] = 0.5f * (size + vGap);
			num++;
		}
		// The arrays may be longer than segmentCount after skips; only the first segmentCount
		// entries are valid.
		segmentCount = num;
	}

	void detachGraph() {
		segments = null;
		targets = null;
		positions = null;
		halfSizes = null;
	}

	/**
	 * Assigns positions to the segments that have been added
	 * to this object.
	 */
	public void execute() {
		// Without this guard bound would be -1 and the array accesses below would fail.
		if (segmentCount == 0)
			return;

		int bound = segmentCount - 1;
		boolean more = true;
		float dampen = 1.0f - tolerance;

		// The end segments have no neighbour on their outer side, so they may move outward to
		// their preferred position without a check.
		if (positions[0] < targets[0])
			targets[0] = positions[0];

		if (positions[bound] > targets[bound])
			targets[bound] = positions[bound];

		// Repeats until a full pass moves nothing; each move sets a target to its preferred
		// position, so a segment moves at most once per direction and the loop terminates.
		while (more) {
			more = false;

			// Forward pass: a segment may move down to its preferred position only if the nearest
			// compatible segment before it stays far enough away.
			for (int i = 1; i <= bound; i++) {
				if (positions[i] < targets[i]) {
					int j = i - 1;
					while (j >= 0 && !isCompatible(i, j))
						j--;

					// No compatible predecessor means nothing constrains this segment on that
					// side.
					if (j < 0
						|| positions[i] - targets[j]
							>= dampen * (halfSizes[i] + halfSizes[j])) {
						targets[i] = positions[i];
						more = true;
					}
				}
			}
			// Backward pass, mirroring the forward pass against the nearest compatible segment
			// after it.
			for (int i = bound - 1; i >= 0; i--) {
				if (positions[i] > targets[i]) {
					int j = i + 1;
					while (j <= bound && !isCompatible(i, j))
						j++;

					if (j > bound
						|| targets[j] - positions[i]
							>= dampen * (halfSizes[i] + halfSizes[j])) {
						targets[i] = positions[i];
						more = true;
					}
				}
			}
		}
		for (int i = 0; i < segmentCount; i++) {
			segments[i].setPosition(targets[i]);
		}
	}

	/**
	 * Returns <code>true</code> if the directions of these two
	 * segments make them constrain each other's position.
	 * @param seg1 the index of the first segment
	 * @param seg2 the index of the second segment
	 */
	boolean isCompatible(int seg1, int seg2) {
		// Segments with the same sign, or with a neutral direction of 0, always constrain each
		// other.
		if (directions[seg1] * directions[seg2] >= 0)
			return true;
		else if (directions[seg1] < 0) {
			// For opposite signs the comparison is on the slot magnitudes encoded by initMerged.
			if (directions[seg2] <= -directions[seg1])
				return true;
			else
				return false;
		}
		else {
			if (directions[seg1] <= -directions[seg2])
				return true;
			else
				return false;
		}
	}

	// The connector calculation calls the members above under these names as well.

	void loadSegmentList(SegmentIterator segments, int count, boolean flag) {
		initSingle(segments, count, flag);
	}

	void loadSegments(SegmentIterator first, SegmentIterator second, int count, boolean flag) {
		initMerged(first, second, count, flag);
	}

	void placeSegments() {
		execute();
	}
}
