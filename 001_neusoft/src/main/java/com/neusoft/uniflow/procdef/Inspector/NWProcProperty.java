/*
 * Property that can carry a renderer component for the inspector; the component stays null until a
 * setter call supplies one.
 */
package com.neusoft.uniflow.procdef.Inspector;

import com.neusoft.graphics.basic.Property;
import com.neusoft.graphics.inspector.RendererComponent;

public class NWProcProperty extends Property {
    private RendererComponent rendererComponent = null;

    /**
     * Only an NWProcRendererComponent is accepted here, although the getter returns the wider
     * type.
     */
    public void setRendererComponent(NWProcRendererComponent comp) {
        this.rendererComponent = comp;
    }

    public RendererComponent getRendererComponent() {
        return this.rendererComponent;
    }

}
