package com.neusoft.graphics.gui;

import java.util.Enumeration;

public interface FigureEnumeration extends Enumeration {

 /**
  * Returns the next element of this enumeration if this enumeration
  * object has at least one more element to provide.
  *
  * @return     the next element of this enumeration.
  * @exception  NoSuchElementException  if no more elements exist.
  */
 public Figure nextFigure();

}
