package com.neusoft.views.graphlayout.hierarchical;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Gives each segment between two adjacent levels a track: the coordinate, in the gap between the
 * levels, where its orthogonal route turns. Segments whose ends lie on one line need no track and
 * keep the extent 3.402823E38F (the largest float). Segments whose spans across the levels do not
 * overlap share a track; the tracks are spread evenly over the gap.
 */
final class SeparationCompactor extends AbstractLayoutStage {
	private static final float NO_EXTENT = 3.402823E38F;

	SeparationCompactor(LayoutContext context) {
		// No segment has a track until its pair of levels is processed.
		for (SegmentIterator i = context.segmentIterator(); i.hasNext();) {
			i.next().setExtent(NO_EXTENT);
		}
	}

	public void execute() {
		LayoutContext context = getLayeredGraph();
		int levelAxis = context.getStepParity();
		int crossAxis = context.getOtherStep();
		HierarchicalLevel upper = getUpperLayer();
		HierarchicalLevel lower = getLowerLayer();

		Edge[] segments = new Edge[context.getSegmentCount()];
		int count = 0;
		for (SegmentIterator i = upper.horizontalSegments(); i.hasNext();) {
			Edge e = i.next();
			// Reset first, so running this pair again starts without tracks.
			e.setExtent(NO_EXTENT);
			// Ends on one line need no turn and keep NO_EXTENT.
			if (e.getMinCoord(crossAxis) != e.getMaxCoord(crossAxis)) {
				segments[count++] = e;
			}
		}
		if (count == 0) {
			return;
		}
		final float[] low = new float[count];
		final float[] high = new float[count];
		Integer[] order = new Integer[count];
		for (int k = 0; k < count; k++) {
			float a = segments[k].getMinCoord(crossAxis);
			float b = segments[k].getMaxCoord(crossAxis);
			low[k] = Math.min(a, b);
			high[k] = Math.max(a, b);
			order[k] = Integer.valueOf(k);
		}
		Arrays.sort(order, new Comparator<Integer>() {
			public int compare(Integer p, Integer q) {
				return Float.compare(low[p.intValue()], low[q.intValue()]);
			}
		});

		// Greedy interval colouring: each segment takes the first track free at its start.
		float gap = context.getLinkSpacing(crossAxis);
		int[] track = new int[count];
		float[] trackEnd = new float[count];
		int tracks = 0;
		for (int k = 0; k < count; k++) {
			int s = order[k].intValue();
			int t = 0;
			// A track is free when its last segment ends at least gap before this one starts.
			while (t < tracks && trackEnd[t] + gap > low[s]) {
				t++;
			}
			if (t == tracks) {
				tracks++;
			}
			track[s] = t;
			trackEnd[t] = high[s];
		}

		float start = upper.getMin(levelAxis) + upper.getSize(levelAxis);
		float end = lower.getMin(levelAxis);
		// Tracks split the gap evenly. Example: start 100, end 160 and 2 tracks give step 20 and
		// tracks at 120 and 140.
		float step = (end - start) / (tracks + 1);
		for (int k = 0; k < count; k++) {
			segments[k].setExtent(start + (track[k] + 1) * step);
		}
	}
}
