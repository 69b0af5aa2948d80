/*
 * NWProcNode subclass with no behavior of its own; start and parallel nodes extend it.
 */
package com.neusoft.uniflow.procdef.Node;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.uniflow.util.NWFigureProperties;

public class NWProcRouteNode extends NWProcNode {
    public NWProcRouteNode() {
        this(new NWFigureProperties());
    }

    public NWProcRouteNode(PropertyInfo pi) {
        super(pi);
    }
}
