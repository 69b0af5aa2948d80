/*
 * Contract for process node figures: a connection check plus entry and exit counters, on top of
 * Figure and NWPropertyInfo.
 */
package com.neusoft.uniflow.procdef.Node;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.uniflow.util.NWPropertyInfo;

public interface NWProcNodeFigure extends Figure, NWPropertyInfo {
    public boolean canConnect(boolean isSource);

    public int incrementEntryCount();

    public int decrementEntryCount();

    public int incrementExitCount();

    public int decrementExitCount();
}
