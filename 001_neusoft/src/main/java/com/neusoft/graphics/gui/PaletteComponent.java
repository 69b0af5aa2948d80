/*
 * A palette entry that holds a Tool, has a name, can be reset or selected, and is a ToolListener.
 */
package com.neusoft.graphics.gui;

import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.action.ToolListener;

public interface PaletteComponent extends ToolListener {

	public Tool tool();

	public String getName();

	public void reset();

	public void select();
}
