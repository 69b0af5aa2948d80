package com.neusoft.views.graphlayout.hierarchical;

/**
 * Counts the dummy nodes that the orthogonal routing needs between each pair of levels: two for
 * every segment that was given an extent (a track between the levels).
 */
final class LayoutState extends AbstractLayoutStage {
	private int dummyCount;

	LayoutState(LayoutContext context) {
		dummyCount = 0;
	}

	public void execute() {
		for (SegmentIterator i = getUpperLayer().horizontalSegments(); i.hasNext();) {
			// Only segments given a track count, so extents must be set for this pair first.
			if (i.next().getExtent() != 3.402823E38F) {
				dummyCount += 2;
			}
		}
	}

	/**
	 * Sums over every pair run since the last release.
	 */
	int getDummyCount() {
		return dummyCount;
	}

	void release() {
		detach();
		dummyCount = 0;
	}
}
