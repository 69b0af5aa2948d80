/*
 * A toggle button that stands for one Tool on a palette. Clicks and hovering are forwarded to the
 * PaletteListener, select and reset set the toggle state, and the tool-state callbacks enable or
 * disable the button.
 */
package com.neusoft.graphics.action;

import com.neusoft.graphics.events.PaletteListener;
import com.neusoft.graphics.gui.PaletteComponent;
import com.neusoft.graphics.util.Iconkit;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 * 工具面板上的按钮: 点击时把自己作为选中的面板组件报告给 PaletteListener,
 * 鼠标进出时报告 paletteUserOver.
 */
public class ToolButton extends JToggleButton implements PaletteComponent {
	private PaletteListener listener;
	private Tool tool;

	public ToolButton(PaletteListener listener, String iconName, String toolName, Tool tool) {
		this.listener = listener;
		this.tool = tool;
		setName(toolName);
		setToolTipText(toolName);
		Image image = Iconkit.instance().loadImageResource(iconName);
		// When the icon resource cannot be loaded, the button falls back to a text label.
		if (image != null)
			setIcon(new ImageIcon(image));
		else
			setText(toolName);
		// The button is not focusable, so clicking it leaves keyboard focus where it was.
		setFocusable(false);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The listener receives the button itself, from which it can get tool().
				ToolButton.this.listener.paletteUserSelected(ToolButton.this);
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				ToolButton.this.listener.paletteUserOver(ToolButton.this, true);
			}
			public void mouseExited(MouseEvent e) {
				ToolButton.this.listener.paletteUserOver(ToolButton.this, false);
			}
		});
	}

	public Tool tool() {
		return tool;
	}

	public void select() {
		setSelected(true);
	}

	public void reset() {
		setSelected(false);
	}

	public void toolUsable(EventObject e) {
		setEnabled(true);
	}

	public void toolUnusable(EventObject e) {
		// Becoming unusable also clears the toggle, so a disabled button does not show as the
		// current tool. toolDisabled, by contrast, leaves the toggle as it is.
		setEnabled(false);
		setSelected(false);
	}

	public void toolActivated(EventObject e) {
	}

	public void toolDeactivated(EventObject e) {
	}

	public void toolEnabled(EventObject e) {
		setEnabled(true);
	}

	public void toolDisabled(EventObject e) {
		setEnabled(false);
	}
}
