/*
 * Runs the grid layout on small SmallGraphModel graphs and checks where the boxes end up: no
 * overlaps and nothing above or left of the original region in each tiling mode, rows wrapping by
 * width, and refusal of an unknown mode.
 */
package com.neusoft.views.graphlayout.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.SmallGraphModel;

import org.junit.Test;

public class NWGridLayoutTest {

	@Test
	public void placesNodesWithoutOverlapInEachMode() throws Exception {
		int[] modes = {NWGridLayout.TILE_TO_ROWS, NWGridLayout.TILE_TO_COLUMNS,
				NWGridLayout.TILE_TO_GRID_FIXED_WIDTH, NWGridLayout.TILE_TO_GRID_FIXED_HEIGHT};
		for (int mode : modes) {
			SmallGraphModel m = new SmallGraphModel();
			// overlapping nodes of mixed sizes; the last one fixes the region to 230 x 160
			for (int i = 0; i < 7; i++)
				m.node("N" + i, 10 + i * 7, 10 + i * 3, 30 + (i % 3) * 10, 20 + (i % 2) * 10);
			m.node("Z", 200, 140, 40, 30);
			NWGridLayout grid = new NWGridLayout();
			grid.attach(m);
			grid.setLayoutMode(mode);
			grid.performLayout(true, true);
			// Expects report code 5 after each run; the boxes are then read back from the model,
			// since moveNode changes them in place.
			assertEquals(5, grid.getLayoutReport().getCode());
			NWRect[] boxes = m.nodes.values().toArray(new NWRect[0]);
			for (int i = 0; i < boxes.length; i++) {
				// The region starts at 10,10, the corner of N0, so no box may move above or left
				// of it.
				assertTrue("mode " + mode, boxes[i].x >= 10 && boxes[i].y >= 10);
				for (int j = i + 1; j < boxes.length; j++)
					assertFalse("mode " + mode + ": " + boxes[i] + " overlaps " + boxes[j], boxes[i].intersects(boxes[j]));
			}
		}
	}

	@Test
	public void rowsWrapAtTheRegionWidth() throws Exception {
		SmallGraphModel m = new SmallGraphModel();
		for (int i = 0; i < 5; i++)
			m.node("N" + i, i * 40, 0, 40, 20);
		// five boxes 200 wide in all; with gaps of 10 only four fit in a row
		NWGridLayout grid = new NWGridLayout();
		grid.attach(m);
		grid.setLayoutMode(NWGridLayout.TILE_TO_ROWS);
		grid.setLeftMargin(5);
		grid.setRightMargin(5);
		grid.performLayout(true, true);
		// Counts boxes moved below the first row; all started at y 0, so a count of exactly one
		// means the fifth box wrapped.
		int below = 0;
		for (NWRect r : m.nodes.values())
			if (r.y > 0)
				below++;
		assertEquals(1, below);
	}

	@Test
	public void unsupportedModeIsRefused() {
		try {
			new NWGridLayout().setLayoutMode(4);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}
}
