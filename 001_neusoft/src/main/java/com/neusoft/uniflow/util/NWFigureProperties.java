/*
 * A figure property set that adds a level and a maximum length to each property by storing
 * properties as NWProperty. The default constructor seeds an "id" property with a fresh UID
 * string. The PropertyInfo constructor rebuilds the inherited key and property lists from copies
 * of another set's properties. Attribute get and set calls go to the inherited value methods.
 */
package com.neusoft.uniflow.util;

import com.neusoft.graphics.basic.FigureProperties;
import com.neusoft.graphics.basic.Property;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.ResourceHandler;

import java.util.Hashtable;

public class NWFigureProperties extends FigureProperties implements NWPropertyInfo
{

  public NWFigureProperties()
  {
    super();
    NWProperty property = new NWProperty("id", ResourceHandler.getResource("PROP_DISP_ID"),
      NWGUIDGenerator.getInstance().getID(), 1, true, false, true, "String",
      1, -1);
    this.setProperty("id", property);
  }

  public NWFigureProperties(Hashtable copy)
  {
    super(copy);
  }

  public NWFigureProperties(PropertyInfo info)
  {
    NWProperty property;
    // Both inherited lists are emptied before copying, so that keys and properties stay
    // index-aligned, one entry per name of info.
    keys.removeAll(keys);
    properties.removeAll(properties);
    String[] names = info.getPropertyNames();
    for(int i=0; i<names.length; i++)
    {
      keys.add(names[i]);
      // Every property of info must be an NWProperty, or this cast throws ClassCastException.
      property = new NWProperty((NWProperty)info.getProperty(names[i]));
      properties.add(property);
    }
  }

  /**
   * Every property kept here is an NWProperty, whose level and length getLevel and getMaxLen read;
   * a plain Property (as the framework's figures and XML reader add) takes the defaults.
   */
  public void setProperty(String name, Property property)
  {
    super.setProperty(name, property == null || property instanceof NWProperty ? property : new NWProperty(property));
  }

  public Object getAttribute(String name)
  {
    return this.getValue(name);
  }

  public void setAttribute(String name, Object value)
  {
    this.setValue(name, value);
  }

  public int getLevel(String name)
  {
    // The cast holds because setProperty wraps any plain Property as an NWProperty.
    NWProperty property = (NWProperty)this.getProperty(name);
    return property.getLevel();
  }

  public int getMaxLen(String name)
  {
    NWProperty property = (NWProperty)this.getProperty(name);
    return property.getMaxLen();
  }

  /**
   * Returns null for every name, so no property here has a fixed list of choices.
   */
  public NWNameValuePair[]  getNameValuePairs(String name)
  {
    return null;
  }

}
