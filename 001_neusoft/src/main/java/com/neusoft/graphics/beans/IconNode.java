/*
 * A tree node whose user object is its display name and which may carry a figure. Its icon is
 * built lazily from the figure's node style image, scaled to a fixed size, and cached until
 * needRedraw clears it.
 */
package com.neusoft.graphics.beans;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureStyleInfo;
import com.neusoft.graphics.gui.NodeStyleInfo;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 树或列表中的一项: 显示名称和图标. 代表图形的项, 图标取自图形样式的图标, 缩放到指定大小.
 */
public class IconNode extends DefaultMutableTreeNode {
	protected Figure figure;
	protected Icon icon;
	protected String iconName;
	/**
	 * Size the style image is scaled to: 16 by 16 unless set by the four-argument constructor.
	 */
	private int iconWidth = 16;
	private int iconHeight = 16;

	public IconNode(String name, Figure figure, boolean allowsChildren) {
		super(name, allowsChildren);
		this.figure = figure;
		this.iconName = name;
	}

	public IconNode(String name, Figure figure, int iconWidth, int iconHeight) {
		// Nodes created this way do not allow children.
		this(name, figure, false);
		this.iconWidth = iconWidth;
		this.iconHeight = iconHeight;
	}

	public Figure getFigure() {
		return figure;
	}

	public Icon getIcon() {
		// An icon that is already set is kept; one is built only when none is cached and a figure
		// exists. If the style is not a node style or has no image, null is returned and the next
		// call tries again.
		if (icon == null && figure != null) {
			FigureStyleInfo styleInfo = figure.getStyleInfo();
			Image image = styleInfo instanceof NodeStyleInfo ? ((NodeStyleInfo)styleInfo).getIcon() : null;
			if (image != null)
				icon = new ImageIcon(image.getScaledInstance(iconWidth, iconHeight, Image.SCALE_SMOOTH));
		}
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public String getIconName() {
		return iconName;
	}

	/** 名称也是树中显示的文字. */
	public void setIconName(String iconName) {
		this.iconName = iconName;
		setUserObject(iconName);
	}

	/** 图形的样式变化后, 下次取图标时重新生成. */
	public void needRedraw() {
		// Nodes without a figure keep their icon, because getIcon could not rebuild it.
		if (figure != null)
			icon = null;
	}
}
