/*
 * A desktop pane that lists only its FWInternalFrame windows, including iconified ones reached
 * through their desktop icons. It keeps a 40 by 40 minimum size and draws a gray line across the
 * top after normal painting.
 */
package com.neusoft.uniflow.util;

import com.neusoft.graphics.FWDesktopPane;
import com.neusoft.graphics.FWInternalFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JInternalFrame;

public class NWDesktopPane extends FWDesktopPane 
{

  public NWDesktopPane()
  {
    super();
  }

  public JInternalFrame[] getAllFrames() 
  {
    Vector frames = new Vector(10);
    JInternalFrame.JDesktopIcon icon;
    JInternalFrame frame;
    Component[] comps = this.getComponents();

    for(int i=0, n=this.getComponentCount(); i<n; i++)
    {
      // An iconified frame sits in the pane as its JDesktopIcon rather than as itself, so icons
      // are unwrapped below. Frames of other JInternalFrame types are skipped, so the result can
      // be shorter than the component count.
      if(comps[i] instanceof FWInternalFrame)
      {
        frames.addElement(comps[i]);
      }
      else if(comps[i] instanceof JInternalFrame.JDesktopIcon)
      {
        icon = (JInternalFrame.JDesktopIcon)comps[i];
        frame = icon.getInternalFrame();
        if(frame!=null && frame instanceof FWInternalFrame)
        {
          frames.addElement(frame);
        }
      }
    }

    // The array is sized to exactly the matches, so an empty pane gives a zero-length array, not
    // null.
    JInternalFrame results[] = new JInternalFrame[frames.size()];
    frames.copyInto(results);

    return results;
  }

  public Dimension getMinimumSize() 
  {
    return new Dimension(40, 40);
  }


  /**
    * Override JComponent method
    * Draws a gray line along the top edge.
    * @param g the Graphics object to protect
    */
  public void paintComponent(Graphics g) 
  {
    Dimension d;
    super.paintComponent( g );

    d = getSize();
    g.setColor(Color.gray);
    // This runs after super, so the line is drawn on top of the pane's normal painting.
    g.drawLine(0, 1, d.width, 1);

 }


}
