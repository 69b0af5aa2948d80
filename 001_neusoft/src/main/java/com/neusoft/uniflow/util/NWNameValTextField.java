/*
 * A text field that maps between the display names and the stored values of a set of name-value
 * pairs. selectedPair records which pair the shown text stands for. While it is set, getValue and
 * getRendererValue return that pair's value and name; while it is null, they return the raw text.
 * setValue matches pairs by value, and setRendererValue matches them by name.
 */
package com.neusoft.uniflow.util;

import com.neusoft.graphics.inspector.RendererComponent;

import java.awt.Component;

import javax.swing.JTextField;

public class NWNameValTextField extends JTextField implements RendererComponent
{
  NWNameValuePair   selectedPair;
  NWNameValuePair[] pairs;

  public NWNameValTextField()
  {
    super();
  }

  /**
   * Initialize the pairs values. If the array is not empty,
   * select the first item.
   */
  public void initNameValues(NWNameValuePair[] newpairs)
  {
    this.pairs = newpairs;

    // A null or empty array leaves selectedPair unchanged, so it may still hold a pair from an
    // earlier array.
    if(pairs != null && pairs.length > 0)
    {
      selectedPair = pairs[0];
    }
  }

  public Object getValue()
  {
    if( selectedPair != null )
      return selectedPair.getValue();
    return getText();
  }

  /**
   * Selects the pair with the given value and shows its name;
   * otherwise shows the value itself.
   */
  public void setValue(Object value)
  {
    int i, count;
    if( pairs != null )
    {
      count = pairs.length;
      for( i=0; i<count; i++ )
      {
        // Each pair's value must be non-null, since equals is called on it.
        if( pairs[i].getValue().equals(value) )
        {
          selectedPair = pairs[i];
          setText( selectedPair.getName() );
          break;
        }
      }

      // i reaches count only when no break happened: for value 7 against pairs with values 1 and
      // 2, the loop leaves i at 2.
      if( i >= count ) //Not found.
      {
        selectedPair = null;
        if( value != null)
          setText( value.toString() );
        else
          setText( "" );
      }
    }
    else
    {
      selectedPair = null;
      if( value != null)
        setText( value.toString() );
      else
        setText( "" );
    }
  }

  public void setRendererValue(Object value)
  {
    int i, count;
    if( pairs != null )
    {
      count = pairs.length;
      for( i=0; i<count; i++ )
      {
        if( pairs[i].getName().equals( value ) )
        {
          selectedPair = pairs[i];
          setText( selectedPair.getName() );
          break;
        }
      }

      if( i >= count ) //Not found.
      {
        selectedPair = null;
        // value must be a String or null here; any other type makes the cast throw
        // ClassCastException.
        setText((String )value);
      }
    }
    else
    {
      selectedPair = null;
      setText((String )value);
    }
  }

  public Object getRendererValue()
  {
    if( selectedPair != null )
      return selectedPair.getName();
    return getText();
  }

  public Component getNormalRenderer()
  {
    return null;
  }

}
