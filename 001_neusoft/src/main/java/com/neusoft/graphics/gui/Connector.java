package com.neusoft.graphics.gui;

import com.neusoft.graphics.util.Storable;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.Serializable;

/**
 * Connectors are added to figure to define well-known connection points. A
 * connector is asked to find the start and end point of a connection. A
 * connector is responsible for drawing the appearance of the connection point
 * in the contect of its owning figure.
 * @see Link
 */
public interface Connector
 extends Serializable, Storable {

 /**
  * Returns the point where link c should begin on this connector's owner.
  */
 public Point findStart(Link c);

 /**
  * Returns the point where link c should end on this connector's owner.
  */
 public Point findEnd(Link c);

 public Figure owner();

 public Rectangle getBounds();

 /**
  * Returns true if the connector contains the given point
  */
 public boolean contains(int x, int y);

 /**
  * Draws the connector
  */
 public void draw(Graphics g, AffineTransform at);
}
