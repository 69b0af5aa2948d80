package com.neusoft.graphics.layout;

import com.neusoft.graphics.graph.DirectedGraph;
import com.neusoft.graphics.graph.Vertic;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.util.Algorithm;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Vector;

/**
 * This class is responsible for routing the points of the links
 * between the vertices of a graph.
 */
public class LinkLayout extends SimpleLayout {
	/**
	 * Create a linkable layout by a layoutable figure.
	 *
	 * @param layoutable Layoutable
	 */
	public LinkLayout(Layoutable layoutable) {
		super(layoutable);
	}

	/**
	 * Lay out the contents of this container.
	 *
	 * @param startPosition Point
	 * @param endPosition Point
	 * @return Rectangle
	 */
	public Rectangle layout(Point startPosition, Point endPosition) {
		// initialize the directed graph
		DirectedGraph graph = new DirectedGraph((Graphic) getLayoutable());

		// obtain the graph vertices and edges
		ArrayList vertices = graph.getVertices();
		ArrayList edges = graph.getEdges();

		// connect the vertices to the edges
		connectVerticesToEdges(vertices, edges);


		// iterate through the edges to update their points
		for (int i = 0; i < edges.size(); i++) {
			Link link = (Link) edges.get(i);
			// Only links flagged for layout are rerouted; all other links keep their existing
			// points.
			if (link.isNeedLayout()) {
				updateLinkPoints(link);
			}
		}
		return null;
	}

	/**
	 * Update the points in the link. Unless the start and end points share
	 * an x or y coordinate, intermediate points are inserted depending on
	 * the direction from the start figure to the end figure.
	 * @param link Link the link whose points are to be updated
	 */
	protected void updateLinkPoints(Link link) {
		Point start = link.getStartPoint();
		Point end = link.getEndPoint();

		//add the first point
		Vector points = link.getPoints();
		// The point list is rebuilt from scratch, so any earlier bend points are discarded.
		points.removeAllElements();
		points.addElement(start);
		// When the start and end share an x or y coordinate, a straight two-point segment is
		// enough.
		if ((start.x == end.x) || (start.y == end.y)) {
			points.addElement(end);
			return;
		}
		//calculate points between start point and end point

		if ((link.getConnectStart() != null) && (link.getConnectEnd() != null)) {
			Rectangle r1 = link.getConnectStart().owner().getDisplayBox();
			Rectangle r2 = link.getConnectEnd().owner().getDisplayBox();
			// The direction code is worked out from the centres of the two connected figures; the
			// cases group it into three routing shapes.
			int direction = Algorithm.direction(Algorithm.center(r1), Algorithm.center(r2), link.getEndFigure().getBounds().getSize());
			switch (direction) {
				case 1 :
				case 2 :

					// Codes 1 and 2 bend at the vertical midpoint: start (0,0) to end (10,40) goes
					// through (0,20) and (10,20).
					points.addElement(new Point(start.x, (start.y + end.y) / 2));
					points.addElement(new Point(end.x, (start.y + end.y) / 2));
					break;
				case 3 :
				case 4 :

					// Codes 3 and 4 bend at the horizontal midpoint, giving two right-angle turns.
					points.addElement(new Point((start.x + end.x) / 2, start.y));
					points.addElement(new Point((start.x + end.x) / 2, end.y));
					break;
				case 5 :
				case 6 :
				case 7 :
				case 8 :

					// Codes 5 to 8 use a single corner at the end's x and the start's y.
					points.addElement(new Point(end.x, start.y));
					break;
			}
		}
		// If either connection is null or the direction code is unknown, the link becomes a
		// diagonal with only its start and end points.
		points.addElement(end);
	}

	/**
	 * Connect vertices to edges
	 * @param vertices ArrayList
	 * @param edges ArrayList
	 */
	private void connectVerticesToEdges(ArrayList vertices, ArrayList edges) {
		for (int i = 0; i < vertices.size(); i++) {
			Vertic vertic = (Vertic) vertices.get(i);
			Figure figure = vertic.getFigure();
			for (int j = 0; j < edges.size(); j++) {
				Link link = (Link) edges.get(j);
				// A link whose from and to are the same figure is added only once, as outgoing,
				// because of the else branch.
				if (figure.getAttribute("id").equals(link.getAttribute("from"))) {
					vertic.addEdge(link, true);
				} else if (figure.getAttribute("id").equals(link.getAttribute("to"))) {
					vertic.addEdge(link, false);
				}
			}
		}
	}
}
