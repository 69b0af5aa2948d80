/*
 * Figure property set that hands the inspector each property's renderer component by casting the
 * looked-up property to NWProcProperty.
 */
package com.neusoft.uniflow.procdef.Inspector;

import com.neusoft.graphics.basic.FigureProperties;
import com.neusoft.graphics.inspector.RendererComponent;

import java.util.Hashtable;

public class NWProcPropertyInfoImpl extends FigureProperties implements
        NWProcPropertyInfo {
    public NWProcPropertyInfoImpl() {
        super();
    }

    public NWProcPropertyInfoImpl(Hashtable properties) {
        super(properties);
    }

    public RendererComponent getRendererComponent(String name) {
        // Any property stored under this name must be an NWProcProperty, or the cast throws
        // ClassCastException.
        return ((NWProcProperty) getProperty(name)).getRendererComponent();
    }

    public void getRendererComponentList() {
    }

}
