package com.neusoft.views.graphlayout.internalutil;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.NWGraphLayout;
import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.NWInappropriateLinkException;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Helpers shared by the layouts.
 */
public final class LayoutUtil {

	/**
	 * Stateless, so one shared instance serves every caller.
	 */
	private static final Enumeration VOID_ENUMERATION = new Enumeration() {
		public boolean hasMoreElements() {
			return false;
		}

		public Object nextElement() {
			throw new NoSuchElementException();
		}
	};

	private LayoutUtil() {
	}

	/** Counts the elements of the enumeration (it is used up). */
	public static int GetEnumerationCount(Enumeration e) {
		int count = 0;
		// A null enumeration counts as 0.
		if (e != null) {
			while (e.hasMoreElements()) {
				e.nextElement();
				count++;
			}
		}
		return count;
	}

	/** An enumeration without elements. */
	public static Enumeration GetVoidEnumeration() {
		return VOID_ENUMERATION;
	}

	/** Throws an IllegalArgumentException when the object is not a link of the layout's model. */
	public static void CheckInputLink(NWGraphLayout layout, Object link, String what) {
		NWGraphModel model = CheckInputModel(layout, link, what);
		if (!model.isLink(link) && !model.isInterGraphLink(link)) {
			throw new IllegalArgumentException(what + " is not a link of the graph model: " + link);
		}
	}

	/** Throws an IllegalArgumentException when the object is not a node of the layout's model. */
	public static void CheckInputNode(NWGraphLayout layout, Object node, String what) {
		NWGraphModel model = CheckInputModel(layout, node, what);
		if (!model.isNode(node)) {
			throw new IllegalArgumentException(what + " is not a node of the graph model: " + node);
		}
	}

	/** Throws an IllegalArgumentException when the object is neither a node nor a link of the layout's model. */
	public static void CheckInputNodeOrLink(NWGraphLayout layout, Object nodeOrLink, String what) {
		NWGraphModel model = CheckInputModel(layout, nodeOrLink, what);
		if (!model.isNode(nodeOrLink) && !model.isLink(nodeOrLink) && !model.isInterGraphLink(nodeOrLink)) {
			throw new IllegalArgumentException(what + " is neither a node nor a link of the graph model: " + nodeOrLink);
		}
	}

	private static NWGraphModel CheckInputModel(NWGraphLayout layout, Object o, String what) {
		// Null is rejected before the model is looked at, so it gets its own message.
		if (o == null) {
			throw new IllegalArgumentException(what + " cannot be null");
		}
		NWGraphModel model = layout.getGraphModel();
		if (model == null) {
			throw new IllegalArgumentException("no graph model attached to the layout");
		}
		return model;
	}

	/** Throws an NWInappropriateLinkException for the first link that the layout cannot reshape. */
	public static void CheckAppropriateLinks(NWGraphLayout layout, Enumeration links) throws NWInappropriateLinkException {
		// Stops at the first link with a nonzero code, leaving the enumeration partly consumed.
		while (links.hasMoreElements()) {
			Object link = links.nextElement();
			int code = layout.checkAppropriateLink(link);
			if (code != 0) {
				throw new NWInappropriateLinkException(link, code);
			}
		}
	}

	public static void CheckAppropriateLinks(NWGraphLayout layout, Enumeration links1, Enumeration links2)
			throws NWInappropriateLinkException {
		// links1 is checked in full before links2.
		CheckAppropriateLinks(layout, links1);
		CheckAppropriateLinks(layout, links2);
	}

	/**
	 * Moves p, which lies in the box {xmin, xmax, ymin, ymax}, along the ray from p towards
	 * toward until it reaches the border of the box.
	 */
	public static void Clip(double[] p, double[] toward, double[] box) {
		// Example: box {0, 10, 0, 10}, p (5, 5), toward (20, 5) give t = 5 / 15, so p becomes (10,
		// 5).
		double dx = toward[0] - p[0];
		double dy = toward[1] - p[1];
		// A toward equal to p gives no direction, so p stays.
		if (dx == 0 && dy == 0) {
			return;
		}
		double t = Double.MAX_VALUE;
		if (dx > 0) {
			t = Math.min(t, (box[1] - p[0]) / dx);
		} else if (dx < 0) {
			t = Math.min(t, (box[0] - p[0]) / dx);
		}
		if (dy > 0) {
			t = Math.min(t, (box[3] - p[1]) / dy);
		} else if (dy < 0) {
			t = Math.min(t, (box[2] - p[1]) / dy);
		}
		// A p already past the border in that direction stays where it is.
		if (t < 0) {
			t = 0;
		}
		p[0] += t * dx;
		p[1] += t * dy;
	}

	/** Puts into out the box around the given nodes and links of the model (empty when there are none). */
	public static void BoundingBox(NWGraphModel model, Enumeration nodesAndLinks, NWRect out) {
		boolean empty = true;
		while (nodesAndLinks.hasMoreElements()) {
			Object o = nodesAndLinks.nextElement();
			if (model.isNode(o)) {
				NWRect r = model.boundingBox(o);
				// The first element sets the box and later ones extend it.
				if (empty) {
					out.setRect(r);
				} else {
					out.add(r);
				}
				empty = false;
			} else {
				NWPoint[] points = model.getLinkPoints(o);
				// A link without points adds nothing.
				for (int i = 0; points != null && i < points.length; i++) {
					if (empty) {
						out.setRect(points[i].x, points[i].y, 0, 0);
					} else {
						out.add(points[i]);
					}
					empty = false;
				}
			}
		}
		if (empty) {
			out.setRect(0, 0, 0, 0);
		}
	}

	/** True when the segment (x1,y1)-(x2,y2) meets the segment (x3,y3)-(x4,y4). */
	public static boolean Intersects(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
		// Touching segments and collinear overlapping segments also count as meeting.
		return java.awt.geom.Line2D.linesIntersect(x1, y1, x2, y2, x3, y3, x4, y4);
	}

	/** True when the segment p1-p2 meets the segment p3-p4. */
	public static boolean Intersects(NWPoint p1, NWPoint p2, NWPoint p3, NWPoint p4) {
		return Intersects(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y, p4.x, p4.y);
	}

	/** The direction of the vector from (x1,y1) to (x2,y2), in radians. */
	public static double Angle(float x1, float y1, float x2, float y2) {
		return Math.atan2(y2 - y1, x2 - x1);
	}

	/** The angle brought into 0 (included) to 2 pi (excluded). */
	public static double CorrectAngle(double angle) {
		// % keeps the sign of angle, so -pi/2 becomes 3pi/2 below.
		angle %= 2 * Math.PI;
		return angle < 0 ? angle + 2 * Math.PI : angle;
	}
}
