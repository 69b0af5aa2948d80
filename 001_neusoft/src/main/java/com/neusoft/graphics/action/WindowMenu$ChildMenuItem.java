package com.neusoft.graphics.action;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;

/**
 * This class creates the corresponding menu items for the child windows. Which shows in the Window menu and help user to access the child windows.
 @see WindowMenu
 */
public class WindowMenu$ChildMenuItem extends JCheckBoxMenuItem {

	private JInternalFrame frame;
	final WindowMenu owner;

	/**
	 * The item's text starts as the frame title; the menu later prefixes it with the index.
	 */
	public WindowMenu$ChildMenuItem(WindowMenu menu, JInternalFrame frame) {
		super(frame.getTitle());
		owner = menu;
		this.frame = frame;
	}

	/**
	 * Returns the frame this item activates, fixed at construction.
	 */
	public JInternalFrame getFrame() {
		return frame;
	}
}
