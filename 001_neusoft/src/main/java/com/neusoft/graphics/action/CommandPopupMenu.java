/*
 * Popup counterpart of CommandMenu: each add creates a plain item mapped to its command. Nothing
 * here refreshes enabled states automatically; they change only when checkEnabled is called. A
 * click still checks isExecutable before running the command.
 */
package com.neusoft.graphics.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * 由命令组成的弹出菜单.
 */
public class CommandPopupMenu extends JPopupMenu implements ActionListener {
	/** 菜单项 -> 命令 */
	private Hashtable commands = new Hashtable();

	public CommandPopupMenu(String name) {
		super(name);
	}

	public void add(Command command) {
		JMenuItem item = new JMenuItem(command.name());
		item.addActionListener(this);
		commands.put(item, command);
		add(item);
	}

	/** 按各命令的 isExecutable 设置菜单项的可用状态. */
	public void checkEnabled() {
		for (int i = 0; i < getComponentCount(); i++) {
			// Components without a map entry, such as separators added directly, are skipped.
			Command command = (Command)commands.get(getComponent(i));
			if (command != null)
				getComponent(i).setEnabled(command.isExecutable());
		}
	}

	public void actionPerformed(ActionEvent e) {
		Command command = (Command)commands.get(e.getSource());
		if (command != null && command.isExecutable())
			command.execute();
	}
}
