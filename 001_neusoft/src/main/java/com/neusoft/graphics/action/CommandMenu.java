/*
 * Menu whose items each run a Command, kept in a map from item to command. When the menu opens,
 * each item's enabled state is refreshed from isExecutable. CommandItem also reports its command's
 * state directly, so accelerators behave correctly while the menu is closed. All add overloads go
 * through addCommandItem and differ only in icon, accelerator or mnemonic.
 */
package com.neusoft.graphics.action;

import com.neusoft.graphics.util.Iconkit;

import java.awt.Image;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * 由命令组成的菜单. 每个命令对应一个菜单项; 菜单打开时按 isExecutable 设置各项的可用状态.
 */
public class CommandMenu extends JMenu implements ActionListener {
	/** 菜单项 -> 命令 */
	private Hashtable commands = new Hashtable();

	public CommandMenu(String name) {
		super(name);
		// Enabled states are recomputed each time the menu is opened; closing or cancelling it
		// changes nothing.
		addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				checkEnabled();
			}
			public void menuDeselected(MenuEvent e) {
			}
			public void menuCanceled(MenuEvent e) {
			}
		});
	}

	public void add(Command command) {
		add(command, (String)null);
	}

	public void add(Command command, String icon) {
		addCommandItem(new CommandItem(command), command, icon);
	}

	/** 快捷键为 Ctrl(+Shift) 加 shortcut 的字母. */
	public void add(Command command, String icon, MenuShortcut shortcut) {
		JMenuItem item = addCommandItem(new CommandItem(command), command, icon);
		int modifiers = InputEvent.CTRL_DOWN_MASK;
		if (shortcut.usesShiftModifier())
			modifiers |= InputEvent.SHIFT_DOWN_MASK;
		item.setAccelerator(KeyStroke.getKeyStroke(Character.toUpperCase((char)shortcut.getKey()), modifiers));
	}

	public void add(Command command, int keyCode, int modifiers, String icon) {
		JMenuItem item = addCommandItem(new CommandItem(command), command, icon);
		item.setAccelerator(KeyStroke.getKeyStroke(keyCode, modifiers));
	}

	public void add(Command command, char mnemonic, String icon) {
		JMenuItem item = addCommandItem(new CommandItem(command), command, icon);
		item.setMnemonic(mnemonic);
	}

	/**
	 * The caller supplies the item. Because it is not a CommandItem, its enabled state only
	 * updates when the menu opens.
	 */
	public void addCheckItem(Command command, JCheckBoxMenuItem item) {
		addCommandItem(item, command, null);
	}

	/**
	 * A null, empty or unloadable icon leaves the item without an icon. The item is put in the map
	 * before it is added, so checkEnabled and actionPerformed can find its command.
	 */
	private JMenuItem addCommandItem(JMenuItem item, Command command, String icon) {
		if (icon != null && icon.length() > 0) {
			Image image = Iconkit.instance().loadImageResource(icon);
			if (image != null)
				item.setIcon(new ImageIcon(image));
		}
		item.addActionListener(this);
		commands.put(item, command);
		add(item);
		return item;
	}

	public void removeAll() {
		// Clearing the map as well drops the commands of the removed items.
		super.removeAll();
		commands.clear();
	}

	/** 按各命令的 isExecutable 设置菜单项的可用状态. */
	public void checkEnabled() {
		// Separators and other components with no map entry are skipped.
		for (int i = 0; i < getMenuComponentCount(); i++) {
			Command command = (Command)commands.get(getMenuComponent(i));
			if (command != null)
				((JMenuItem)getMenuComponent(i)).setEnabled(command.isExecutable());
		}
	}

	/**
	 * 命令的菜单项: 是否可用总按命令当时的状态, 菜单关闭时的快捷键也是这样.
	 */
	private static class CommandItem extends JMenuItem {
		private final Command command;

		CommandItem(Command command) {
			super(command.name());
			this.command = command;
		}

		public boolean isEnabled() {
			// 构造时命令还未设置
			return command == null ? super.isEnabled() : command.isExecutable();
		}

		protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
			// 按钮模型的可用状态只在菜单打开时设置, 快捷键执行前先更新它
			if (ks.equals(getAccelerator()))
				setEnabled(isEnabled());
			return super.processKeyBinding(ks, e, condition, pressed);
		}
	}

	public void actionPerformed(ActionEvent e) {
		// The command is found by the item that fired the event.
		Command command = (Command)commands.get(e.getSource());
		// 快捷键在菜单关闭时也会触发, 因此执行前再检查一次.
		if (command != null && command.isExecutable())
			command.execute();
	}
}
