/*
 * A panel holding a single button that opens a popup menu of commands. Each menu item runs its
 * command when chosen, but only if the command reports itself executable at that moment. Items
 * appear in the order they are added, each with an optional icon loaded by resource name.
 */
package com.neusoft.graphics.beans;

import com.neusoft.graphics.action.Command;
import com.neusoft.graphics.util.Iconkit;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * 带下拉命令列表的按钮: 点击按钮弹出已加入的命令, 选中一项即执行该命令.
 */
public class ButtonComboBox extends javax.swing.JPanel {
	private JButton button = new JButton();
	private JPopupMenu popup = new JPopupMenu();

	public ButtonComboBox() {
		setLayout(new BorderLayout());
		setOpaque(false);
		// Not focusable, so clicking it does not take keyboard focus from other components.
		button.setFocusable(false);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The popup opens directly below the button, aligned with its left edge.
				popup.show(button, 0, button.getHeight());
			}
		});
		add(button, BorderLayout.CENTER);
	}

	public void addAction(Command command) {
		addAction(command, null);
	}

	public void addAction(final Command command, String icon) {
		JMenuItem item = new JMenuItem(command.name());
		// A null or empty icon name, or an image that fails to load, leaves the item without an
		// icon.
		if (icon != null && icon.length() > 0) {
			Image image = Iconkit.instance().loadImageResource(icon);
			if (image != null)
				item.setIcon(new ImageIcon(image));
		}
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Executability is checked at click time, not when the item is added.
				if (command.isExecutable())
					command.execute();
			}
		});
		popup.add(item);
	}

	public void setIcon(Icon icon) {
		button.setIcon(icon);
	}

	public void setText(String text) {
		button.setText(text);
	}
}
