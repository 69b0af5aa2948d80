package com.neusoft.uniflow.util;

import com.neusoft.graphics.inspector.RendererComponent;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;

public class NWComboBox extends JComboBox implements RendererComponent
{
  protected JTable	table;

  /** 
   * Constructor.
   */
  public NWComboBox(JTable table)
  {
    super();
    this.table = table;
    setEditable(false);
  }

  /**
   * Set the value(the text to be displayed).
   */
  public void setRendererValue(Object value) 
  { 
    this.getEditor().setItem(value);
  }

  /**
   * Get the value(the text to be displayed).
   */
  public Object getRendererValue() 
  { 
    // When a pair is selected its name wins over the editor text; otherwise the raw editor item is
    // returned.
    Object text = this.getEditor().getItem();
    Object object = this.getSelectedItem();
    if(object!=null && object instanceof NWNameValuePair)
    {
      NWNameValuePair pair = (NWNameValuePair)object;
      text = pair.getName();
    }
    return text;
  }

  /**
   * Get the value(the NameValuPair's value).
   */
  public Object getValue()
  {
    Object value = this.getEditor().getItem();
    Object object = this.getSelectedItem();
    if(object!=null && object instanceof NWNameValuePair)
    {
      NWNameValuePair pair = (NWNameValuePair)object;
      value = pair.getValue();
    }
    return value;
  }

  /**
   * Set the value of NameValuPair's value.
   */
  public void setValue(Object value)
  {
    // Clear the selection first so that an unmatched value leaves the index at -1 and falls
    // through to the editor below.
    this.setSelectedIndex(-1);
    int count = this.getItemCount();
    for(int i=0; i<count; i++)
    {
      // Every item is assumed to be an NWNameValuePair with a non-null value; any other item type
      // throws ClassCastException here.
      NWNameValuePair pair = (NWNameValuePair)this.getItemAt(i);
      if(pair.getValue().equals(value))
      {
        this.setSelectedIndex(i);
        break;
      }
    }

    if(this.getSelectedIndex()<0)
    {
      this.getEditor().setItem(value);
    }
  }

  /**
   * Get the normal cell renderer.
   */
  public Component getNormalRenderer()
  {
    return null;
  }

  /**
   * Initialize the items of the ComboBox.
   * @param newpairs The new NameValuePairs
   */
  public void initNameValues(NWNameValuePair[] newpairs)
  {
    // Old items are removed even when null is passed, so null leaves the box empty.
    removeAllItems();

    if(newpairs == null)
      return;

    for(int i=0;i<newpairs.length;i++)
      addItem(newpairs[i]);
  }

}
