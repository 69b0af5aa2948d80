/*
 * Desktop pane that can arrange its non-iconified internal frames, either cascaded at two thirds
 * of the desktop size or tiled in a grid. Both arrangements take each frame out of the maximized
 * state first.
 */
package com.neusoft.graphics;

import java.awt.Dimension;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * 多窗口编辑器的桌面, 可把其中的内部窗口层叠或平铺.
 */
public class FWDesktopPane extends JDesktopPane {
	/** 层叠时相邻窗口的偏移 */
	private static final int OFFSET = 24;

	public FWDesktopPane() {
		super();
	}

	/** 从左上角依次错开排列所有 (未图标化的) 窗口, 每个取桌面的三分之二大小. */
	public void cascadeFrames() {
		JInternalFrame[] frames = getAllFrames();
		Dimension d = getSize();
		int w = d.width * 2 / 3, h = d.height * 2 / 3;
		int x = 0, y = 0;
		// Walks the frames from last to first. A 900x600 desktop gives 600x400 frames; the 14th
		// frame would start at x 312, past 300, so it wraps back to (0, 0).
		for (int i = frames.length - 1; i >= 0; i--) {
			if (frames[i].isIcon())
				continue;
			restore(frames[i]);
			if (x + w > d.width || y + h > d.height)
				x = y = 0;
			frames[i].setBounds(x, y, w, h);
			frames[i].moveToFront();
			x += OFFSET;
			y += OFFSET;
		}
	}

	/** 把所有 (未图标化的) 窗口排成近似正方形的网格, 铺满桌面. */
	public void tileFrames() {
		JInternalFrame[] all = getAllFrames();
		int count = 0;
		for (int i = 0; i < all.length; i++)
			if (!all[i].isIcon())
				count++;
		if (count == 0)
			return;
		// Example: 5 frames give 3 columns and 2 rows. The integer division of the desktop size
		// can leave a few pixels unused at the right and bottom.
		int cols = (int)Math.ceil(Math.sqrt(count));
		int rows = (int)Math.ceil((double)count / cols);
		Dimension d = getSize();
		int w = d.width / cols, h = d.height / rows;
		int n = 0;
		for (int i = 0; i < all.length; i++) {
			if (all[i].isIcon())
				continue;
			restore(all[i]);
			all[i].setBounds((n % cols) * w, (n / cols) * h, w, h);
			n++;
		}
	}

	/**
	 * A vetoed un-maximize is ignored and the frame keeps its maximized state.
	 */
	private void restore(JInternalFrame frame) {
		try {
			frame.setMaximum(false);
		} catch (PropertyVetoException e) {
		}
	}
}
