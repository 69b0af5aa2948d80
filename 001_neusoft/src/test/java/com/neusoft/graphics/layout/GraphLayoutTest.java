package com.neusoft.graphics.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.neusoft.graphics.basic.DefaultNode;
import com.neusoft.graphics.basic.SimpleGraphic;
import com.neusoft.graphics.figures.GeneralLink;
import com.neusoft.graphics.graph.DirectedGraph;
import com.neusoft.graphics.graph.Vertic;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.style.StyleHandler;

import java.awt.Point;

import org.junit.Test;

public class GraphLayoutTest {

	private static DefaultNode node(String id, int x, int y) {
		// Each node is 60 wide and 40 high, with its top left corner at (x, y).
		DefaultNode n = new DefaultNode(new Point(x, y), new Point(x + 60, y + 40));
		n.setID(id);
		return n;
	}

	private static GeneralLink link(SimpleGraphic g, Figure from, Figure to) {
		// Links are connected and added to the graphic but not laid out here; the layouts below
		// route them.
		GeneralLink l = new GeneralLink();
		l.setConnectStart(from.connectorAt(0, 0));
		l.setConnectEnd(to.connectorAt(0, 0));
		g.add(l);
		return l;
	}

	@Test
	public void graphAndLayoutsWorkOverADiagram() {
		StyleHandler.getInstance().init(null, "data/styles/test.xml");
		SimpleGraphic g = new SimpleGraphic();
		DefaultNode a = node("a", 0, 0);
		DefaultNode b = node("b", 0, 200);
		DefaultNode c = node("c", 200, 200);
		g.add(a);
		g.add(b);
		g.add(c);
		GeneralLink ab = link(g, a, b);
		GeneralLink ac = link(g, a, c);

		DirectedGraph graph = new DirectedGraph(g);
		assertEquals(3, graph.getVertices().size());
		assertEquals(2, graph.getEdges().size());
		// This takes the vertices in the order the nodes were added: a, b, c.
		Vertic va = (Vertic) graph.getVertices().get(0);
		Vertic vb = (Vertic) graph.getVertices().get(1);
		assertEquals(2, graph.getOutDegree(va));
		assertEquals(1, graph.getInDegree(vb));
		// b lies straight below a, c below and to the right: both leave a at its lower side
		va.addEdge(ab, true);
		va.addEdge(ac, true);
		vb.addEdge(ab, false);
		assertEquals(2, va.getEdges(2).size());
		assertEquals(1, vb.getEdges(1).size());

		// the link layout routes the diagonal link a-c through one corner at c's x and a's y
		g.setLayout(new LinkLayout(g));
		assertEquals(2, ab.pointCount());
		assertEquals(3, ac.pointCount());
		// With a at (0, 0) and c at (200, 200), the corner takes c's end x and a's start y.
		assertEquals(new Point(ac.getEndPoint().x, ac.getStartPoint().y), ac.getPointAt(1));

		// the graph layout walks the graph and straightens the links again
		g.setLayout(new GraphLayout(g, GraphLayout.VERTICAL));
		assertEquals(2, ac.pointCount());
		// c's top edge is at y 200, so the link's end may not lie below it.
		assertTrue(ac.getEndPoint().y <= 200);
	}
}
