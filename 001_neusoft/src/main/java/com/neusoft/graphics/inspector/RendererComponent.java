/*
 * Declares access to a value, its rendered form and a normal renderer component.
 */
package com.neusoft.graphics.inspector;

import java.awt.Component;

public interface RendererComponent {
	Object getRendererValue();
	Component getNormalRenderer();
	Object getValue();
	void setValue(Object v);
}
