/*
 * Holds a small graph in memory for layout tests. Nodes are interned names mapped to boxes. Links
 * are Link objects holding their end names and a point array. Layouts read the graph through the
 * enumeration and lookup methods, move nodes by changing the stored boxes in place, and reroute
 * links by swapping in new point arrays, so a test can inspect the result afterwards. Nodes must
 * be added before any link that names them, and the model has no subgraphs or inter-graph links.
 */
package com.neusoft.views.graphlayout;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Test model: named nodes with boxes, and links whose points the layouts write.
 */
public class SmallGraphModel extends NWGraphModel {

	public static final class Link {
		public final String from, to;
		/**
		 * Replaced as a whole by reshapeLink, so an array taken earlier no longer reflects the
		 * link.
		 */
		public NWPoint[] points;

		Link(String from, String to) {
			// the layouts compare nodes by identity
			this.from = from.intern();
			this.to = to.intern();
		}
	}

	/**
	 * Insertion order is kept, so enumerations and values() follow the order of node calls; a
	 * repeated name replaces the earlier box.
	 */
	public final Map<String, NWRect> nodes = new LinkedHashMap<>();
	public final Vector<Link> links = new Vector<>();

	public void node(String name, float x, float y, float w, float h) {
		nodes.put(name.intern(), new NWRect(x, y, w, h));
	}

	/** A link, first drawn straight between the centres of its nodes. */
	public Link link(String from, String to) {
		Link l = new Link(from, to);
		// Either box is null if its node was not added first, and computing its centre then
		// throws; a node at 10,10 sized 30 by 20 gives the point 25,20.
		NWRect a = nodes.get(from), b = nodes.get(to);
		l.points = new NWPoint[] {new NWPoint(a.x + a.width / 2, a.y + a.height / 2),
				new NWPoint(b.x + b.width / 2, b.y + b.height / 2)};
		links.add(l);
		return l;
	}

	public NWGraphModel getParentModel() { return null; }
	protected NWGraphModel createGraphModel(Object subgraph) { return null; }
	public Enumeration getNodes() { return new Vector<Object>(nodes.keySet()).elements(); }
	public Enumeration getLinks() { return new Vector<Object>(links).elements(); }
	public Enumeration getSubgraphs() { return new Vector<Object>().elements(); }
	public Enumeration getInterGraphLinks() { return new Vector<Object>().elements(); }

	public Enumeration getLinksFrom(Object node) {
		Vector<Object> v = new Vector<>();
		for (Link l : links)
			if (l.from.equals(node))
				v.add(l);
		return v.elements();
	}

	public Enumeration getLinksTo(Object node) {
		Vector<Object> v = new Vector<>();
		for (Link l : links)
			if (l.to.equals(node))
				v.add(l);
		return v.elements();
	}

	public Object getFrom(Object link) { return ((Link) link).from; }
	public Object getTo(Object link) { return ((Link) link).to; }
	public boolean isNode(Object node) { return nodes.containsKey(node); }
	public boolean isLink(Object link) { return links.contains(link); }
	public boolean isInterGraphLink(Object link) { return false; }
	public boolean isSubgraph(Object node) { return false; }

	public void moveNode(Object node, float x, float y, boolean animate) {
		NWRect r = nodes.get(node);
		r.x = x;
		r.y = y;
	}

	public NWRect boundingBox(Object nodeOrLink) {
		if (nodeOrLink instanceof Link) {
			NWPoint[] p = ((Link) nodeOrLink).points;
			NWRect r = new NWRect(p[0].x, p[0].y, 0, 0);
			for (NWPoint q : p)
				r.add(q.x, q.y);
			return r;
		}
		return new NWRect(nodes.get(nodeOrLink));
	}

	public int getLinkPointsCount(Object link) { return ((Link) link).points.length; }

	public NWPoint[] getLinkPoints(Object link) {
		NWPoint[] p = ((Link) link).points;
		NWPoint[] copy = new NWPoint[p.length];
		for (int i = 0; i < p.length; i++)
			copy[i] = new NWPoint(p[i]);
		return copy;
	}

	/**
	 * Builds count plus two points: first, then route[from] to route[from+count-1], then last; a
	 * null end keeps the link's current end. With from 1 and count 2 the result is first,
	 * route[1], route[2], last.
	 */
	public void reshapeLink(Object link, NWPoint first, NWPoint[] route, int from, int count, NWPoint last,
			boolean animate) {
		Link l = (Link) link;
		NWPoint[] p = new NWPoint[count + 2];
		p[0] = new NWPoint(first != null ? first : l.points[0]);
		for (int i = 0; i < count; i++)
			p[i + 1] = new NWPoint(route[from + i]);
		p[count + 1] = new NWPoint(last != null ? last : l.points[l.points.length - 1]);
		l.points = p;
	}
}
