/*
 * Receives palette button events: a user selection, and the pointer entering or leaving.
 */
package com.neusoft.graphics.events;

import com.neusoft.graphics.gui.PaletteComponent;

import java.util.EventListener;

/**
 * 调色板(工具条)事件的监听器.
 */
public interface PaletteListener extends EventListener {

	public void paletteUserSelected(PaletteComponent palette);

	public void paletteUserOver(PaletteComponent palette, boolean inside);
}
