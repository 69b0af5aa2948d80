/*
 * Renderer component that can also validate its data, update dependent state and format a string
 * value.
 */
package com.neusoft.uniflow.procdef.Inspector;

import com.neusoft.graphics.inspector.RendererComponent;

public interface NWProcRendererComponent extends RendererComponent {
	public boolean validateData();

	public void updateDependance();

	public String format(String value);
}
