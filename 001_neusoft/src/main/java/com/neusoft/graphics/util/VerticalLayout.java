/*
 * Stacks the visible children of a container in one column, each stretched to the inner width and
 * given its preferred height, with a fixed gap between neighbours; hidden children take no space.
 */
package com.neusoft.graphics.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * 把可见的子组件从上到下排成一列, 每个占满容器的宽度, 高度取其首选高度.
 */
public class VerticalLayout implements LayoutManager {
	private int gap;

	public VerticalLayout() {
		this(0);
	}

	/** @param gap 相邻组件之间的间距 */
	public VerticalLayout(int gap) {
		this.gap = gap;
	}

	/**
	 * Nothing to track: both sizing and layout read the parent's children directly on every call.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	private Dimension layoutSize(Container parent, boolean minimum) {
		Insets insets = parent.getInsets();
		int width = 0, height = 0, count = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (!c.isVisible())
				continue;
			Dimension d = minimum ? c.getMinimumSize() : c.getPreferredSize();
			width = Math.max(width, d.width);
			height += d.height;
			count++;
		}
		// Gaps go only between visible components: heights 20, 30 and 10 with gap 5 give 60 + 2 ×
		// 5 = 70 before the insets.
		if (count > 1)
			height += (count - 1) * gap;
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int width = parent.getWidth() - insets.left - insets.right;
		int y = insets.top;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (!c.isVisible())
				continue;
			// Heights are never shrunk to fit the parent, so a column taller than the parent runs
			// past its bottom edge.
			int height = c.getPreferredSize().height;
			c.setBounds(insets.left, y, width, height);
			y += height + gap;
		}
	}
}
