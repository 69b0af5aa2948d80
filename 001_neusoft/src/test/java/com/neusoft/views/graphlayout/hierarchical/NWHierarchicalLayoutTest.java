/*
 * Tests the hierarchical layout against an in-memory graph model. Model keeps node boxes and link
 * point arrays in maps, answers the layout's queries from link names of the form "from-to", and
 * stores any route the layout writes back. layout attaches a new layout with fixed settings; each
 * test then runs performLayout and reads the positions back from the model's maps. The tests cover
 * levels, overlap and link ends for two link styles, placement constraints, and the results for an
 * empty model, a dangling link, an unknown link and links that can't be reshaped.
 */
package com.neusoft.views.graphlayout.hierarchical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.NWInappropriateLinkException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

public class NWHierarchicalLayoutTest {

	/** Nodes are names with boxes, links are "A-B" strings whose points the layout writes. */
	static class Model extends NWGraphModel {
		/**
		 * Insertion-ordered maps make getNodes and getLinks list elements in the order given, so
		 * runs are repeatable.
		 */
		final Map<String, NWRect> nodes = new LinkedHashMap<>();
		final Map<String, NWPoint[]> links = new LinkedHashMap<>();
		/**
		 * Answers isReshapeableLink the same way for every link; the error test sets it to false.
		 */
		boolean reshapeable = true;

		/**
		 * Each link name is split on "-", and each node is added once with a 40x20 box at the
		 * origin. For example, "A-B" and "B-C" give nodes A, B and C, and two links whose points
		 * are null until routed.
		 */
		Model(String... links) {
			for (String l : links) {
				for (String n : l.split("-")) {
					nodes.putIfAbsent(n, new NWRect(0, 0, 40, 20));
				}
				this.links.put(l, null);
			}
		}

		/**
		 * end 0 picks links that start at the node and end 1 picks links that end there, by
		 * comparing that part of the name.
		 */
		private List<Object> linksAt(Object node, int end) {
			List<Object> r = new ArrayList<>();
			for (String l : links.keySet()) {
				if (l.split("-")[end].equals(node)) {
					r.add(l);
				}
			}
			return r;
		}

		public NWGraphModel getParentModel() { return null; }
		protected NWGraphModel createGraphModel(Object subgraph) { return null; }
		/**
		 * The enumerations run over copies of the key sets, so changes to the maps while the
		 * layout iterates don't disturb them.
		 */
		public Enumeration getNodes() { return Collections.enumeration(new ArrayList<Object>(nodes.keySet())); }
		public Enumeration getLinks() { return Collections.enumeration(new ArrayList<Object>(links.keySet())); }
		public Enumeration getSubgraphs() { return Collections.emptyEnumeration(); }
		public Enumeration getInterGraphLinks() { return Collections.emptyEnumeration(); }
		public Enumeration getLinksFrom(Object node) { return Collections.enumeration(linksAt(node, 0)); }
		public Enumeration getLinksTo(Object node) { return Collections.enumeration(linksAt(node, 1)); }
		public Object getFrom(Object link) { return ((String) link).split("-")[0]; }
		public Object getTo(Object link) { return ((String) link).split("-")[1]; }
		public boolean isNode(Object node) { return nodes.containsKey(node); }
		public boolean isLink(Object link) { return links.containsKey(link); }
		public boolean isInterGraphLink(Object link) { return false; }
		public boolean isSubgraph(Object node) { return false; }
		public boolean isReshapeableLink(Object link, boolean fromSide) { return reshapeable; }
		/**
		 * Only the position changes; the box stays 40x20, and animate is ignored.
		 */
		public void moveNode(Object node, float x, float y, boolean animate) { nodes.get(node).reshape(x, y, 40, 20); }
		public NWRect boundingBox(Object node) { return new NWRect(nodes.get(node)); }
		public int getLinkPointsCount(Object link) { return getLinkPoints(link).length; }
		/**
		 * A link that hasn't been routed reports zero points.
		 */
		public NWPoint[] getLinkPoints(Object link) { return links.get(link) == null ? new NWPoint[0] : links.get(link); }

		/**
		 * Stores first, then route[from] up to but not including route[to], then last. For
		 * example, from 1 and to 3 give four points: first, route[1], route[2] and last.
		 */
		public void reshapeLink(Object link, NWPoint first, NWPoint[] route, int from, int to, NWPoint last, boolean animate) {
			List<NWPoint> p = new ArrayList<>();
			p.add(new NWPoint(first));
			for (int i = from; i < to; i++) {
				p.add(new NWPoint(route[i]));
			}
			p.add(new NWPoint(last));
			links.put((String) link, p.toArray(new NWPoint[0]));
		}
	}

	/** The monitor's auto layout: flow 8 (down), offsets 80, connectors centred. */
	private static NWHierarchicalLayout layout(Model m, int linkStyle) throws Exception {
		NWHierarchicalLayout h = new NWHierarchicalLayout();
		// Attaches the model before applying the settings that all tests share.
		h.attach(m);
		h.setFlowDirection(8);
		h.setGlobalLinkStyle(linkStyle);
		h.setConnectorStyle(1);
		h.setVerticalNodeOffset(80);
		h.setHorizontalNodeOffset(80);
		return h;
	}

	private static boolean onBorder(NWRect r, NWPoint p) {
		// True when the point lies inside the box and on one of its four edge lines.
		return r.inside(p.x, p.y) && (p.x == r.x || p.x == r.x + r.width || p.y == r.y || p.y == r.y + r.height);
	}

	/**
	 * Returns the top y of a node's box.
	 */
	private static float y(Model m, String n) {
		return m.nodes.get(n).y;
	}

	@Test
	public void levelsFollowTheFlowWithoutOverlapAndLinksJoinTheirNodes() throws Exception {
		// A chain with a second source, a diamond and a cycle; then the level of each node.
		String[][] graphs = {{"A-B", "B-C", "D-C"}, {"A-B", "A-C", "B-D", "C-D", "A-D"}, {"A-B", "B-C", "C-A"}};
		// Each entry is a node letter followed by its expected level digit. In the first graph D
		// feeds C, so D is at level 1, one above C.
		String[] levels = {"A0 B1 C2 D1", "A0 B1 C1 D2", "A0 B1 C2"};
		for (int style : new int[] {NWHierarchicalLayout.ORTHOGONAL_STYLE, NWHierarchicalLayout.STRAIGHT_LINE_STYLE}) {
			for (int g = 0; g < graphs.length; g++) {
				Model m = new Model(graphs[g]);
				NWHierarchicalLayout h = layout(m, style);
				// Every run here expects report code 5, and the layout is detached afterwards.
				assertEquals(5, h.performLayout().getCode());
				h.detach();
				// A node one level further lies at least the level offset (80) below.
				for (String a : levels[g].split(" ")) {
					for (String b : levels[g].split(" ")) {
						// d is the difference between the level digits. For A0 and B1, d is 1, so
						// B's top must be at least 20 (box height) + 80 = 100 below A's. Nodes on
						// the same level (d = 0) must share their y.
						int d = b.charAt(1) - a.charAt(1);
						float gap = y(m, b.substring(0, 1)) - y(m, a.substring(0, 1));
						assertTrue(a + b, d != 0 || gap == 0);
						assertTrue(a + b, d != 1 || gap >= 20 + 80);
					}
				}
				for (NWRect a : m.nodes.values()) {
					for (NWRect b : m.nodes.values()) {
						// Comparing by identity skips each box's test against itself.
						assertTrue(a == b || !a.intersects(b));
					}
				}
				for (Map.Entry<String, NWPoint[]> l : m.links.entrySet()) {
					NWPoint[] p = l.getValue();
					NWRect from = m.nodes.get(m.getFrom(l.getKey())), to = m.nodes.get(m.getTo(l.getKey()));
					// The first point must lie on the source box's border and the last on the
					// target's. Straight links have exactly two points, and every orthogonal
					// segment is horizontal or vertical.
					assertTrue(l.getKey(), onBorder(from, p[0]) && onBorder(to, p[p.length - 1]));
					if (style == NWHierarchicalLayout.STRAIGHT_LINE_STYLE) {
						assertEquals(2, p.length);
					}
					for (int i = 1; style == NWHierarchicalLayout.ORTHOGONAL_STYLE && i < p.length; i++) {
						assertTrue(l.getKey(), p[i].x == p[i - 1].x || p[i].y == p[i - 1].y);
					}
				}
			}
		}
	}

	@Test
	public void constraintsAreHonoured() throws Exception {
		Model m = new Model("A-B", "A-C");
		NWHierarchicalLayout h = layout(m, NWHierarchicalLayout.ORTHOGONAL_STYLE);
		h.performLayout();
		// Without constraints B lies left of C; the relative-position constraint must reverse
		// that.
		assertTrue(m.nodes.get("B").x < m.nodes.get("C").x);
		h.addConstraint(new NWRelativePositionConstraint("C", "B", 1f));
		h.performLayout();
		assertTrue(m.nodes.get("C").x < m.nodes.get("B").x);

		m = new Model("A-B", "A-C", "A-D");
		h = layout(m, NWHierarchicalLayout.ORTHOGONAL_STYLE);
		h.addConstraint(new NWExtremityConstraint("D", NWHierarchicalLayout.WEST));
		h.performLayout();
		// The extremity constraint must put D left of both other children.
		assertTrue(m.nodes.get("D").x < m.nodes.get("B").x && m.nodes.get("D").x < m.nodes.get("C").x);
		h.addConstraint(new NWSideBySideConstraint(new NWNodeGroup(new Vector<Object>(List.of("C", "D"))), 1f));
		// The side-by-side group is added on top of the WEST constraint, giving the order D, C, B.
		h.performLayout();
		assertTrue(m.nodes.get("D").x < m.nodes.get("C").x && m.nodes.get("C").x < m.nodes.get("B").x);

		// a group inside another group: both stay together
		Model five = new Model("A-B", "A-C", "A-D", "A-E", "A-F");
		h = layout(five, NWHierarchicalLayout.ORTHOGONAL_STYLE);
		h.addConstraint(new NWSideBySideConstraint(new NWNodeGroup(new Vector<Object>(List.of("F", "C", "B"))), 1f));
		h.addConstraint(new NWSideBySideConstraint(new NWNodeGroup(new Vector<Object>(List.of("F", "C"))), 1f));
		h.performLayout();
		List<String> row = new ArrayList<>(List.of("B", "C", "D", "E", "F"));
		// The five children are sorted by x. F and C must be neighbours, and F, C and B must fill
		// three consecutive places (index span 2).
		row.sort((p, q) -> Float.compare(five.nodes.get(p).x, five.nodes.get(q).x));
		int f = row.indexOf("F"), c = row.indexOf("C"), b = row.indexOf("B");
		assertEquals(row.toString(), 1, Math.abs(f - c));
		assertEquals(row.toString(), 2, Math.max(f, Math.max(c, b)) - Math.min(f, Math.min(c, b)));

		m = new Model("A-B", "B-C", "A-D");
		h = layout(m, NWHierarchicalLayout.ORTHOGONAL_STYLE);
		h.addConstraint(new NWSameLevelConstraint("C", "D"));
		h.performLayout();
		// C lies two levels below A through B, while D is a direct child of A. Equal y for C and D
		// with B above D means D is moved down to C's level.
		assertEquals(y(m, "C"), y(m, "D"), 0f);
		assertTrue(y(m, "B") < y(m, "D"));
	}

	@Test
	public void badInputEndsInTheErrorOrEmptyReport() throws Exception {
		Model empty = new Model();
		// Even an empty model gives report code 5.
		assertEquals(5, layout(empty, NWHierarchicalLayout.ORTHOGONAL_STYLE).performLayout().getCode());

		// A link to a node that is not in the model is left alone.
		Model m = new Model("A-B");
		// The link is added straight to the map, and its end X is not a node. The layout must
		// leave its points null.
		m.links.put("A-X", null);
		NWHierarchicalLayout h = layout(m, NWHierarchicalLayout.ORTHOGONAL_STYLE);
		assertEquals(5, h.performLayout().getCode());
		assertNull(m.links.get("A-X"));
		try {
			// "B-A" is not a link of the model, and setting its style must throw.
			h.setLinkStyle("B-A", NWHierarchicalLayout.STRAIGHT_LINE_STYLE);
			fail();
		} catch (IllegalArgumentException expected) {
		}

		// With no link reshapeable, this run must throw with code 0x2 and must leave the layout
		// not running.
		m.reshapeable = false;
		try {
			h.performLayout(true, false);
			fail();
		} catch (NWInappropriateLinkException expected) {
			assertEquals(0x2, expected.getCode());
		}
		assertFalse(h.isLayoutRunning());
	}
}
