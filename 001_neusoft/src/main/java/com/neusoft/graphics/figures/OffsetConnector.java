package com.neusoft.graphics.figures;

import com.neusoft.graphics.basic.AbstractConnector;
import com.neusoft.graphics.basic.SimpleLocator;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.Link;

import java.awt.Point;

/**
 * A Connector that starts the connection at the south of the start owner
 * and ends it at the north of the end owner; without an owner the link's own end points are used.
 */

public class OffsetConnector extends AbstractConnector {

public OffsetConnector() {
}

public OffsetConnector(Figure figure) {
	super(figure);
}

/**
 * Returns the absolute start point of the connection.
 */
public Point findStart(Link conn) {
	Figure owner = conn.getConnectStart().owner();
	// Without a start owner, the link's first point is returned unchanged.
	Point ownerPoint = conn.getPointAt(0);
	if (owner != null)
		ownerPoint = SimpleLocator.south().locate(owner);
	return ownerPoint;
}

/**
 * Returns the absolute end point of the connection.
 */
public Point findEnd(Link conn) {
	Figure owner = conn.getConnectEnd().owner();
	// Index pointCount() - 1 is the link's last point, so the link needs at least one point.
	Point ownerPoint = conn.getPointAt(conn.pointCount() - 1);
	if (owner != null)
		ownerPoint = SimpleLocator.north().locate(owner);
	return ownerPoint;
}
}
