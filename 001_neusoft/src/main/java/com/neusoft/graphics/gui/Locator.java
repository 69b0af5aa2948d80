/*
 * Computes a point relative to an owner figure; PolyLinePointLocator returns a vertex by index.
 */
package com.neusoft.graphics.gui;

import com.neusoft.graphics.util.Storable;

import java.awt.Point;
import java.io.Serializable;

public interface Locator
 extends Serializable, Cloneable, Storable {

  public Point locate(Figure owner);
}
