/*
 * Static helpers that append resize handles to a caller's vector. addHandles adds four edge
 * handles in N, E, S, W order, and addCornerHandles adds four corner handles in NW, NE, SE, SW
 * order. A figure can call both to get eight handles.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Figure;

import java.util.Vector;

/**
 * 创建改变图形大小的手柄.
 */
public class HandleKit {

	private HandleKit() {
	}

	/**
	 * 加入四条边中点的手柄.
	 */
	public static void addHandles(Figure f, Vector handles) {
		handles.addElement(new NorthResizeHandle(f));
		handles.addElement(new EastResizeHandle(f));
		handles.addElement(new SouthResizeHandle(f));
		handles.addElement(new WestResizeHandle(f));
	}

	/**
	 * 加入四个角的手柄.
	 */
	public static void addCornerHandles(Figure f, Vector handles) {
		handles.addElement(new NorthWestResizeHandle(f));
		handles.addElement(new NorthEastResizeHandle(f));
		handles.addElement(new SouthEastResizeHandle(f));
		handles.addElement(new SouthWestResizeHandle(f));
	}
}
