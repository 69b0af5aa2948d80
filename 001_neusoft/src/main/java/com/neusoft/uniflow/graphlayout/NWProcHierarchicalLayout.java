/*
 * Runs a hierarchical layout over the figures of the Layoutable, which must be a Graphic. Each
 * call wraps the current Graphic in a new NWGraphModelAdapter, attaches the engine and sets its
 * flow, link and spacing options. It then performs the layout and detaches. The adapter's moveNode
 * and reshapeLink are the methods through which the engine can change figures.
 */
package com.neusoft.uniflow.graphlayout;

import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.layout.Layoutable;
import com.neusoft.graphics.layout.SimpleLayout;
import com.neusoft.views.graphlayout.NWGraphLayoutException;
import com.neusoft.views.graphlayout.hierarchical.NWHierarchicalLayout;

import java.awt.Point;
import java.awt.Rectangle;

public class NWProcHierarchicalLayout extends SimpleLayout {
    /**
     * 模型类
     */
    NWGraphModelAdapter modelAdapter;

    /**
     * 分层控制算法类
     */
    NWHierarchicalLayout hierarchicalLayout;

    /**
     * Default constructor
     */
    public NWProcHierarchicalLayout() {
        super();

    }

    /**
     * @param myLayoutable Layoutable
     * Constructor
     */
    public NWProcHierarchicalLayout(Layoutable myLayoutable) {
        super(myLayoutable);
        // Only this constructor creates the engine that layout() reuses on every call.
        hierarchicalLayout = new NWHierarchicalLayout();
    }

    /* (non-Javadoc)
     * @see com.neusoft.graphics.layout.SimpleLayout#layout(java.awt.Point, java.awt.Point)
     */
    public Rectangle layout(Point topLeftPoint, Point bottomRightPoint) {
        modelAdapter = new NWGraphModelAdapter((Graphic) myLayoutable);
        hierarchicalLayout.attach(modelAdapter);
        hierarchicalLayout.setFlowDirection(8);
        hierarchicalLayout.setGlobalLinkStyle(2);
        hierarchicalLayout.setConnectorStyle(1);
        hierarchicalLayout.setVerticalNodeOffset(80);
        hierarchicalLayout.setHorizontalNodeOffset(80);
        try {
            hierarchicalLayout.performLayout();
        } catch (NWGraphLayoutException e) {
            e.printStackTrace();
        }
        // Detaching happens even when the layout fails, since that exception is printed above. The
        // method ignores both points and returns null.
        hierarchicalLayout.detach();
        return null;
    }

}
