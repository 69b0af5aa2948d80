package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.GraphicEditor;

/**
 * A tool that does nothing beyond the default tool behaviour.
 * It allows a graph editor to be initialized with a tool.
 * 
 */
public class NullTool extends AbstractTool {
/**
 * Construct a common tool for the given editor.
 * @param editor com.neusoft.graphics.gui.GraphicEditor
 */
public NullTool(GraphicEditor editor) {
	// Adds nothing to the base tool; it lets an editor start with a tool that is never null.
	super(editor);
}
}
