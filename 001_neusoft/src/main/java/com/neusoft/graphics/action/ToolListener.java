/*
 * Callbacks for tool state changes. AbstractTool's dispatcher calls toolActivated and
 * toolDeactivated with an EventObject whose source is the tool.
 */
package com.neusoft.graphics.action;

import java.util.EventListener;
import java.util.EventObject;

/**
 * 工具状态变化的监听器.
 */
public interface ToolListener extends EventListener {

	public void toolUsable(EventObject e);

	public void toolUnusable(EventObject e);

	public void toolActivated(EventObject e);

	public void toolDeactivated(EventObject e);

	public void toolEnabled(EventObject e);

	public void toolDisabled(EventObject e);
}
