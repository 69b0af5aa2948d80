package com.neusoft.graphics.action;

import com.neusoft.graphics.FWDesktopPane;
import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.util.ResourceHandler;

import java.awt.MenuShortcut;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * This class creates the Window Menu of the applicatin.
 */
public class WindowMenu extends CommandMenu {

	protected FWDesktopPane desktop;
	private Command cascadeCommand;
	private Command tileCommand;
	private WindowMenu$doMoreChildMenu moreChildMenu = null;
	GraphicEditor editor;

	public WindowMenu(String title, FWDesktopPane desktop, GraphicEditor editor) {
		super(title);
		this.editor = editor;
		this.desktop = desktop;
		setMnemonic('w');
		cascadeCommand = new AbstractCommand(ResourceHandler
				.getResource("WINDOW_CASCADE"), editor) {

			public void execute() {
				WindowMenu.this.desktop.cascadeFrames();
			}

			public boolean isExecutable() {
				if (WindowMenu.this.desktop.getAllFrames().length > 0)
					return true;
				return false;
			}
		};
		tileCommand = new AbstractCommand(ResourceHandler
				.getResource("WINDOW_TILE"), editor) {

			public void execute() {
				WindowMenu.this.desktop.tileFrames();
			}

			public boolean isExecutable() {
				if (WindowMenu.this.desktop.getAllFrames().length > 0)
					return true;
				return false;
			}
		};
		addMenuListener(new MenuListener() {

			public void menuCanceled(MenuEvent event) {
			}

			public void menuDeselected(MenuEvent event) {
			}

			// The menu is rebuilt from scratch each time it opens, so frames opened or closed
			// since the last visit are always reflected.
			public void menuSelected(MenuEvent event) {
				removeAll();
				refreshWindowMenu(WindowMenu.this);
			}
		});
	}

	private void addWindowItems() {
		add(cascadeCommand, "com/neusoft/graphics/images/win_cascade.gif",
				new MenuShortcut('c'));
		add(tileCommand, "com/neusoft/graphics/images/win_tile.gif",
				new MenuShortcut('t'));
		// Frames are listed in the order getAllFrames returns them; a separator is added only when
		// at least one frame exists.
		JInternalFrame frames[] = desktop.getAllFrames();
		if (frames.length > 0)
			addSeparator();
		for (int i = 0; i < frames.length; i++) {
			WindowMenu$ChildMenuItem item = new WindowMenu$ChildMenuItem(this,
					frames[i]);
			// Only the first listed frame is shown checked, whatever frame is actually active.
			item.setState(i == 0);
			item.setIcon(frames[i].getFrameIcon());
			item.setText((new StringBuffer(String.valueOf(i)))
					.append(". ").append(item.getText()).toString());
			// Taking the first character of the index gives digit mnemonics 0 to 9; the loop stops
			// at index 9 when more frames exist, so no two-digit index gets a mnemonic.
			item
					.setMnemonic((new Integer(i)).toString().charAt(0));
			addCheckItem(new AbstractCommand(item.getText(), editor,
					false) {
				WindowMenu$ChildMenuItem childItem;
				{
					// The item is captured per iteration so each command activates its own frame,
					// not the last one built.
					childItem = item;
				}

				public void execute() {
					JInternalFrame frame = childItem.getFrame();
					frame.moveToFront();
					try {
						// A listener may veto selection or maximizing; the veto is printed and the
						// remaining steps are skipped.
						frame.setSelected(true);
						frame.setMaximum(true);
						frame.setVisible(true);
					} catch (PropertyVetoException e) {
						e.printStackTrace();
					}
				}

				public boolean isExecutable() {
					return true;
				}
			}, item);
			// With more than ten frames only the first ten are listed, followed by one entry that
			// opens a dialog listing every frame.
			if (i == 9 && frames.length > 10) {
				add(new AbstractCommand(ResourceHandler
						.getResource("MENU_OTHER_PROCESS_WINDOWS"), editor) {

					public void execute() {
						// A new dialog is built on each use so its list matches the frames open at
						// that moment.
						setMoreChildMenu(WindowMenu.this, new WindowMenu$doMoreChildMenu(WindowMenu.this));
						getMoreChildMenu(WindowMenu.this).show();
					}
				}, 'O', "");
				break;
			}
			// With ten or fewer frames, any earlier dialog reference is dropped.
			if (frames.length <= 10 && moreChildMenu != null)
				moreChildMenu = null;
		}

	}

	/**
	 * Static accessors let the anonymous listener and commands reach the menu's private state.
	 */
	static void refreshWindowMenu(WindowMenu menu) {
		menu.addWindowItems();
	}

	static void setMoreChildMenu(WindowMenu menu, WindowMenu$doMoreChildMenu dialog) {
		menu.moreChildMenu = dialog;
	}

	static WindowMenu$doMoreChildMenu getMoreChildMenu(WindowMenu menu) {
		return menu.moreChildMenu;
	}

}
