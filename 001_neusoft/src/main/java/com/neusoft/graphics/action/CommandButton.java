/*
 * Toolbar button bound to one Command. It shows the command's icon, or its name if the image does
 * not load. A click runs the command only if it is executable, and the enabled state is read again
 * after each click and on each change event from an AbstractCommand's dispatcher.
 */
package com.neusoft.graphics.action;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.util.Iconkit;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 工具栏上执行一个命令的按钮.
 */
public class CommandButton extends JButton implements ActionListener, ChangeListener {
	private Command command;

	public CommandButton(Command command, String icon) {
		this.command = command;
		Image image = Iconkit.instance().loadImageResource(icon);
		if (image != null)
			setIcon(new ImageIcon(image));
		else
			setText(command.name());
		setToolTipText(command.name());
		// Not focusable, so clicking the button does not take keyboard focus from other
		// components.
		setFocusable(false);
		addActionListener(this);
		// Only AbstractCommand instances push state changes to the button. For other commands the
		// enabled state is refreshed only after a click.
		if (command instanceof AbstractCommand)
			((AbstractCommand)command).getEventDispatcher().addCommandListener(this);
	}

	/** 按命令的 isExecutable 设置按钮的可用状态. */
	public void checkEnabled() {
		setEnabled(command.isExecutable());
	}

	public void actionPerformed(ActionEvent e) {
		if (command.isExecutable())
			command.execute();
		checkEnabled();
	}

	public void stateChanged(ChangeEvent e) {
		checkEnabled();
	}
}
