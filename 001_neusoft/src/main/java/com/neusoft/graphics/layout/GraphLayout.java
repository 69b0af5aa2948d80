package com.neusoft.graphics.layout;

import com.neusoft.graphics.graph.DirectedGraph;
import com.neusoft.graphics.graph.Vertic;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.util.EmptyQueueException;
import com.neusoft.graphics.util.Queue;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * GraphLayout is used for laying out a graph.
 */
public class GraphLayout extends SimpleLayout {
	public static final int HORIZONTAL = 1;
	public static final int VERTICAL = 2;
	private int orientation = HORIZONTAL;

	private Queue queue = new Queue();
	private ArrayList visitedVertices = new ArrayList();
	private DirectedGraph graph;

	public GraphLayout(Layoutable layoutable, int orientation) {
		super(layoutable);
		this.orientation = orientation;
		// Leaves a 20-pixel margin at the top and left, and none at the bottom and right.
		setInsets(new Insets(20, 20, 0, 0));
	}

	public Rectangle layout(Point startPosition, Point endPosition) {
		// initialize the directed graph
		Graphic g = (Graphic) getLayoutable();
		graph = new DirectedGraph(g);

		// obtain the graph vertices
		ArrayList vertices = graph.getVertices();

		// find the first vertex with zero in-degree
		if (vertices.size() > 0) {
			// If every vertex has incoming edges, findSourceVertex returns the last vertex instead
			// of a source.
			Vertic vertic = findSourceVertex(vertices);
			Figure figure = vertic.getFigure();
			int x = figure.getBounds().x;
			int y = figure.getBounds().y;

			// traverse the graph using bfs and assign levels to the vertices
			assignLevels(vertic);
			

		}
		// The level pass does not move any figures; positions are handled only by the superclass
		// step, which adjusts the links.
		super.layout(startPosition, endPosition);

		return getLayoutable().getBounds();
	}

	/**
	 * Traverse the vertices breadth first to assign a level to each vertex.
	 * @param root
	 */
	private void assignLevels(Vertic root) {
		// put the first node in the queue and then process it
		queue.put(root);
		// A vertex is marked visited when it is queued rather than when it is taken out, so it can
		// never be queued twice.
		visitedVertices.add(root);
		root.setLevel(1);

		try {
			// traverse the graph using bfs
			do {
				// The queue reports an empty state by throwing EmptyQueueException; the isEmpty
				// check ends the loop before that happens.
				Vertic source = (Vertic) queue.get();

				// get the level of the previous node and add 1 to it
				int level = source.getLevel();

				// obtain the adjacent vertices of the source vertex
				ArrayList adjacentVertices = graph.getAdjacentVertices(source);
				for (int i = 0; i < adjacentVertices.size(); i++) {
					Vertic target = (Vertic) adjacentVertices.get(i);

					// if the target vertex has not been visited,
					if (!visitedVertices.contains(target)) {
						// put it in the queue to process later on
						queue.put(target);
						visitedVertices.add(target);

						// and assign it the next level
						target.setLevel(level + 1);
					}
				}
			} while (!queue.isEmpty());
		} catch (EmptyQueueException e) {
		}

		for (int i = 0; i < visitedVertices.size(); i++) {
			Vertic vertic = (Vertic) visitedVertices.get(i);
		}
	}

	/**
	 * Determine which vertex is the first one in the graph.
	 * @param vertices ArrayList
	 */
	private Vertic findSourceVertex(ArrayList vertices) {
		Vertic figure = null;
		for (int i = 0; i < vertices.size(); i++) {
			figure = (Vertic) vertices.get(i);
			// Returns the first vertex in list order with no incoming edges.
			if (graph.getInDegree(figure) == 0) {
				break;
			}
		}
		return figure;
	}

}
