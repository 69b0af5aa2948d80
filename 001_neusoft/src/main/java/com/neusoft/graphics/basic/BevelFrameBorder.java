package com.neusoft.graphics.basic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * A 4 pixel beveled frame made of four nested rings, with a black line on the outer bottom and
 * right edges.
 */
class BevelFrameBorder implements Border {

	/** The color of the highlighted areas of the border */
	protected Color highlightColor;

	/** The color of the shadowed areas of the border */
	protected Color shadowColor;

	/** Constructs a BevelFrameBorder */
	public BevelFrameBorder() {
		this.highlightColor = Color.white;
		this.shadowColor = Color.gray;
	}

	/**
	 * Must stay 4 on every side to match the four rings drawn in paintBorder.
	 */
	public Insets getBorderInsets(Component c) {
		return new Insets
			(4, 4, 4, 4);
	}


    /**
     * Reported opaque because paintBorder draws every pixel of the 4 pixel ring.
     */
    public boolean isBorderOpaque() {
        return true;
    }

	/** Paints the border for the specified component
    with the specified position and size.
    @param c the component for which this border is being painted
    @param g the paint graphics
    @param x the x position of the painted border
    @param y the y position of the painted border
    @param width the width of the painted border
    @param height the height of the painted border
    */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// drawLine includes both end points, so the far edges are drawn one pixel in. With width
		// 100, columns x through x+99 are drawn.
		width--;
		height--;

        g.setColor(Color.white);
        g.drawLine(x, y, x, y + height);
        g.drawLine(x, y, x + width, y);
        g.drawLine(x+1, y+1, x + width-1, y +1);
        g.setColor(Color.lightGray);
        g.drawLine(x+1, y + 1, x+1, y + height-1);
        g.drawLine(x+2, y+2, x+2, y + height-2);
        g.drawLine(x+2, y+2, x + width-2, y +2);
        g.drawLine(x+3, y+3, x+3, y+height-3);
        g.drawLine(x+3, y+3, x+width-3, y+3);

        g.setColor(Color.white);
        g.drawLine(x+3, y+height-3, x+width -3, y+height-3);
        g.drawLine(x+width-3,y+3, x+width-3,y+height-3);
        g.setColor(Color.lightGray);
        g.drawLine(x+2, y+height-2, x+width -2, y+height-2);
        g.drawLine(x+width-2,y+2, x+width-2,y+height-2);
        g.drawLine(x+1, y+height-1, x+width -1, y+height-1);
        g.drawLine(x+width-1,y+1, x+width-1,y+height-1);
        g.setColor(Color.black);
        g.drawLine(x, y+height, x+width, y+height);
        g.drawLine(x+width,y, x+width,y+height);
	}
}
