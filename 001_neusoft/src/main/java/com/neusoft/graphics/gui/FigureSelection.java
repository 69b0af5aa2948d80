package com.neusoft.graphics.gui;

/**
 * A selection of figures. This interface is based on the idea of tagging.
 * A FigureSelection has a type and objects attached to it that might be
 * of use. For example when copy/pasting figures through the clipboard
 * the type is a java package name and the attached object are the
 * serialized figures. Custom tools might rely on that type to be a singleton
 * value that represents the contents of the FigureSelection. However,
 * this is totally up to their implementation.
 *
 */
public interface FigureSelection {

  /**
   * Returns the type of selection.
   */
  public String getType();

  /**
   * Returns the object of the given type.
   */
  public Object getData(String type);

}
