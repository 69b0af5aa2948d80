/*
 * Renders a table cell through a wrapped renderer component: the cell value goes into that
 * component, and its display text is copied onto this renderer. The focused cell shows the
 * component itself, and every other cell shows the component's normal renderer or this renderer.
 */
package com.neusoft.uniflow.util;

import com.neusoft.graphics.inspector.ComponentRenderer;
import com.neusoft.graphics.inspector.RendererComponent;

import java.awt.Component;

import javax.swing.JTable;

public class NWComponentRenderer  extends ComponentRenderer
{
  public NWComponentRenderer(RendererComponent c)
  {
    super(c);
  }

  /**
   * Get the cell renderer component's renderer.
   * @return Component
   */
  public Component getTableCellRendererComponent(JTable table, Object value,
                                      boolean isSelected, boolean cellHasFocus,
                                      int row, int column)
  {
    if (isSelected) {
      setForeground(table.getSelectionForeground());
      setBackground(table.getSelectionBackground());
    }
    else {
      setForeground(table.getForeground());
      setBackground(table.getBackground());
    }

    label.setValue(value);
    setValue(label.getRendererValue());

    Component component;
    if(cellHasFocus)
    {
      component = (Component)label;
    }
    else
    {
      // NWComboBox and NWNameValTextField both return null here, so with them an unfocused cell
      // falls back to this renderer in the colours chosen above.
      component = label.getNormalRenderer();
      if(component==null)
      {
        component = this;
      }
    }

    return component;
  }

}
