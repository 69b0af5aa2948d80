package com.neusoft.graphics.gui;

import java.awt.Point;

public interface Constrainer {

  /**
   * The grid distance in x-direction
   */
  public int getStepX();

  /**
   * The grid distance in y-direction
   */
  public int getStepY();

  /**
   * Constrains the given point to the grid. The following invariant
   *
   * <pre>
   *
   *   Point p = ...;
   *   Point q = constrains(p, cx, cy);
   *
   * must hold
   *
   *   Math.round(q.x % cx) == 0
   *   Math.round(q.y % cy) == 0
   *
   * </pre>
   *
   * This method is useful for constrainers that follow more then one
   * grid at the same time. The user of the constraimer can specify which
   * grid gets picked.
   */
  public Point constrains(Point p, double cx, double cy);

}
