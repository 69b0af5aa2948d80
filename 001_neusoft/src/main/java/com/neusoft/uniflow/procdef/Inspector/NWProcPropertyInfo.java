/*
 * Property-info contract that adds a lookup of a renderer component by property name.
 */
package com.neusoft.uniflow.procdef.Inspector;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.inspector.RendererComponent;

public interface NWProcPropertyInfo extends PropertyInfo {
    RendererComponent getRendererComponent(String name);

    void getRendererComponentList();
}
