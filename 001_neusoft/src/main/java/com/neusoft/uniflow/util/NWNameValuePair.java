/*
 * A mutable pair linking a display name to a stored value. toString returns the name, so a combo
 * box holding pairs, as NWComboBox does, shows the names.
 */
package com.neusoft.uniflow.util;

public class NWNameValuePair
{
  private String name;
  private Object value;

  public NWNameValuePair(String name, Object value)
  {
    this.name  = name;
    this.value = value;
  }

  public String getName()
  {
    return this.name;
  }

  public Object getValue()
  {
    return this.value;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setValue(Object value)
  {
    this.value = value;
  }

  public String toString()
  {
    return this.name;
  }
}
