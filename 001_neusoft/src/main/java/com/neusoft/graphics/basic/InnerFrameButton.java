/*
 * Builds a button with no border, fill or margin that always reports its icon's width and height
 * as its preferred, minimum and maximum size.
 */
package com.neusoft.graphics.basic;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

public class InnerFrameButton extends JButton {
	/**
	 * Set once from the icon given to the constructor and not updated if the icon changes later.
	 */
	Dimension size;
	public InnerFrameButton(Icon icon){
		super(icon);
		size = new Dimension(icon.getIconWidth(),icon.getIconHeight());
		setOpaque(false);
		setContentAreaFilled(false);
		setBorder(null);
		setMargin(new Insets(0,0,0,0));
	}
	
	public Dimension getPreferredSize(){
		return size;
	}
	
	public Dimension getMinimumSize(){
		return size;
	}
	
	public Dimension getMaximumSize(){
		return size;
	}
	
}
