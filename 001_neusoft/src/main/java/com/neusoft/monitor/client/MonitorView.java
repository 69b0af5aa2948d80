/*
 * A read-only graphic view for process monitoring: key presses only reach the current tool, and
 * each transform change is followed by a minimum-size check when a graphic is set.
 */
package com.neusoft.monitor.client;

import com.neusoft.graphics.basic.SimpleGraphicView;
import com.neusoft.graphics.gui.GraphicEditor;

import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;

/**
 * 流程监控的只读图形视图: 鼠标事件交给监控的选择工具, 键盘不删除也不移动图形;
 * 缩放或平移后按新的变换重画, 放不下时加大视图.
 */
public class MonitorView extends SimpleGraphicView {

	public MonitorView(GraphicEditor editor, int width, int height) {
		super(editor, width, height);
	}

	/**
	 * 只读: 按键只交给工具.
	 */
	public void keyPressed(KeyEvent e) {
		tool().keyDown(e, e.getKeyCode());
	}

	public void setTransform(AffineTransform transform) {
		super.setTransform(transform);
		if (graphic() != null) {
			checkMinimumSize();
		}
	}
}
