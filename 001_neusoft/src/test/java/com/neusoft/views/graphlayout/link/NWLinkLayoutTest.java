/*
 * Tests link routing on small graphs held in SmallGraphModel. process builds a five-node graph,
 * and route attaches the layout, runs it, expects report code 5 and detaches. The helpers check
 * that segments are axis-parallel and where an end point lies on a box. The tests cover the
 * default short-link mode, the process editor's settings with a node-side filter, a long link
 * routed around an obstacle, and rejected mode values.
 */
package com.neusoft.views.graphlayout.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.SmallGraphModel;
import com.neusoft.views.graphlayout.SmallGraphModel.Link;
import com.neusoft.views.graphlayout.link.shortlink.NWShortLinkLayout;

import org.junit.Test;

public class NWLinkLayoutTest {

	/** A small process: S on top, A and B below it, E at the bottom, D off to the lower right. */
	private static SmallGraphModel process() {
		SmallGraphModel m = new SmallGraphModel();
		m.node("S", 100, 0, 40, 20);
		m.node("A", 0, 100, 60, 30);
		m.node("B", 200, 100, 60, 30);
		m.node("E", 100, 220, 40, 20);
		m.node("D", 400, 300, 40, 20);
		// Links are stored in this order, so index 2 is A to E and index 3 is B to E, which the
		// first test relies on.
		m.link("S", "A");
		m.link("S", "B");
		m.link("A", "E");
		m.link("B", "E");
		m.link("E", "D");
		return m;
	}

	private static void route(SmallGraphModel m, NWLinkLayout layout) throws Exception {
		layout.attach(m);
		layout.performLayout(true, true);
		assertEquals(5, layout.getLayoutReport().getCode());
		layout.detach();
	}

	private static void assertOrthogonal(Link l) {
		for (int i = 1; i < l.points.length; i++) {
			NWPoint p = l.points[i - 1], q = l.points[i];
			assertTrue(l.from + "->" + l.to + " segment " + i, p.x == q.x || p.y == q.y);
		}
	}

	/**
	 * onTop and onBottom need x strictly inside the box, so corners don't count. onSide accepts
	 * any point on an edge, corners included.
	 */
	private static boolean onTop(NWPoint p, NWRect r) {
		return p.y == r.y && p.x > r.x && p.x < r.x + r.width;
	}

	private static boolean onBottom(NWPoint p, NWRect r) {
		return p.y == r.y + r.height && p.x > r.x && p.x < r.x + r.width;
	}

	private static boolean onSide(NWPoint p, NWRect r) {
		boolean inX = p.x >= r.x && p.x <= r.x + r.width, inY = p.y >= r.y && p.y <= r.y + r.height;
		return (inX && (p.y == r.y || p.y == r.y + r.height)) || (inY && (p.x == r.x || p.x == r.x + r.width));
	}

	@Test
	public void shortLinksLeaveAndEnterNodeSidesOrthogonallyAndSpreadApart() throws Exception {
		SmallGraphModel m = process();
		NWLinkLayout layout = new NWLinkLayout();
		// a new layout routes short links, as its default parameters do
		assertEquals(NWLinkLayout.SHORT_LINKS, layout.getLayoutMode());
		layout.setLayoutMode(NWLinkLayout.SHORT_LINKS);
		route(m, layout);
		for (Link l : m.links) {
			assertOrthogonal(l);
			assertTrue(onSide(l.points[0], m.nodes.get(l.from)));
			assertTrue(onSide(l.points[l.points.length - 1], m.nodes.get(l.to)));
		}
		// the two links that enter E by its top are spread apart, the one from A on the left
		NWPoint ae = m.links.get(2).points[m.links.get(2).points.length - 1];
		NWPoint be = m.links.get(3).points[m.links.get(3).points.length - 1];
		assertTrue(onTop(ae, m.nodes.get("E")) && onTop(be, m.nodes.get("E")));
		assertTrue(ae.x < be.x);
	}

	/** The settings of the process editor's NWProcLinkLayout: no bundles, bottom out and top in. */
	@Test
	public void processEditorSettingsRouteBottomOutTopIn() throws Exception {
		SmallGraphModel m = process();
		NWLinkLayout layout = new NWLinkLayout();
		layout.setLayoutMode(NWLinkLayout.SHORT_LINKS);
		NWShortLinkLayout sll = layout.getShortLinkLayout();
		sll.setLinkBundlesMode(0);
		// Allows only one side value at the start of a link and another at its end. The checks
		// below require each link to leave its source by the bottom and enter its target by the
		// top.
		sll.setNodeSideFilter((model, link, isFrom, node, side) -> isFrom ? side == 8 : side == 4);
		sll.setAllowedNumberOfIterations(10);
		sll.setLinkToLinkCrossingPenalty(1000000);
		sll.setLinkToNodeCrossingPenalty(1000000);
		route(m, layout);
		for (Link l : m.links) {
			assertOrthogonal(l);
			assertTrue(l.from + "->" + l.to, onBottom(l.points[0], m.nodes.get(l.from)));
			assertTrue(l.from + "->" + l.to, onTop(l.points[l.points.length - 1], m.nodes.get(l.to)));
		}
	}

	@Test
	public void longLinkGoesAroundANodeBetweenItsEnds() throws Exception {
		SmallGraphModel m = new SmallGraphModel();
		m.node("A", 0, 0, 40, 20);
		m.node("B", 300, 0, 40, 20);
		// The obstacle spans x 150 to 190 and y -30 to 50. It covers the band y 0 to 20 that A (x
		// 0 to 40) and B (x 300 to 340) share, so a straight link would cross it.
		NWRect obstacle = new NWRect(150, -30, 40, 80);
		m.node("O", obstacle.x, obstacle.y, obstacle.width, obstacle.height);
		Link l = m.link("A", "B");
		NWLinkLayout layout = new NWLinkLayout();
		layout.setLayoutMode(NWLinkLayout.LONG_LINKS);
		route(m, layout);
		assertOrthogonal(l);
		assertTrue(onSide(l.points[0], m.nodes.get("A")));
		assertTrue(onSide(l.points[l.points.length - 1], m.nodes.get("B")));
		for (int i = 1; i < l.points.length; i++) {
			NWPoint p = l.points[i - 1], q = l.points[i];
			NWRect seg = new NWRect(Math.min(p.x, q.x), Math.min(p.y, q.y), Math.abs(p.x - q.x), Math.abs(p.y - q.y));
			// A horizontal or vertical segment has zero width or height, so the size is raised to
			// 0.01 to give intersects an area to test.
			assertFalse("segment " + i + " crosses the node", obstacle.intersects(seg.x, seg.y, Math.max(seg.width, 0.01), Math.max(seg.height, 0.01)));
		}
		// More than two points means the link bends around the obstacle instead of running
		// straight.
		assertNotEquals(2, l.points.length);
	}

	@Test
	public void unsupportedModesAreRefused() {
		try {
			// Mode 2 is refused with a message saying the mode is unsupported, and link-bundles
			// mode 3 is refused likewise.
			new NWLinkLayout().setLayoutMode(2);
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("Unsupported layout mode"));
		}
		try {
			new NWShortLinkLayout().setLinkBundlesMode(3);
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("link bundles mode"));
		}
	}
}
