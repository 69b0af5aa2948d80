/*
 * Reroutes the links of a Graphic with the link layout engine. Each layout() call attaches a new
 * NWGraphModelAdapter, sets the short-link options, runs the engine and detaches. The options
 * include NWNodeSideFilterImpl, which restricts the sides link ends may use.
 */
package com.neusoft.uniflow.graphlayout;

import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.layout.Layoutable;
import com.neusoft.graphics.layout.SimpleLayout;
import com.neusoft.views.graphlayout.NWGraphLayoutException;
import com.neusoft.views.graphlayout.link.NWLinkLayout;
import com.neusoft.views.graphlayout.link.shortlink.NWShortLinkLayout;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * 连线控制算法类
 */
public class NWProcLinkLayout extends SimpleLayout {

    /**
     * 连线控制算法
     */
    NWLinkLayout linkLayout;

    /**
     * 模型类
     */
    NWGraphModelAdapter modelAdapter;

    public NWProcLinkLayout() {
    }

    public NWProcLinkLayout(Layoutable myLayoutable) {
        super(myLayoutable);
        linkLayout = new NWLinkLayout();
        // This adapter is replaced at the start of every layout() call, so the engine always works
        // on a DirectedGraph built at that moment.
        modelAdapter = new NWGraphModelAdapter(
                (Graphic) myLayoutable);
    }

    /* (non-Javadoc)
     * @see com.neusoft.graphics.layout.SimpleLayout#layout(java.awt.Point, java.awt.Point)
     */
    public Rectangle layout(Point topLeftPoint, Point bottomRightPoint) {
        modelAdapter = new NWGraphModelAdapter(
                (Graphic) myLayoutable);
        linkLayout.attach(modelAdapter);
        linkLayout.setLayoutMode(0);
        NWShortLinkLayout sll = linkLayout.getShortLinkLayout();
        sll.setLinkBundlesMode(0);
        sll.setNodeSideFilter(new NWNodeSideFilterImpl());
        // At most 10 iterations are allowed. Crossing a link and crossing a node carry the same
        // 1,000,000 penalty, so neither kind is preferred.
        sll.setAllowedNumberOfIterations(10);
        sll.setLinkToLinkCrossingPenalty(1000000);
        sll.setLinkToNodeCrossingPenalty(1000000);
        try {
            linkLayout.performLayout();
        } catch (NWGraphLayoutException e) {
            e.printStackTrace();
        }
        // Detaching runs whether or not the layout threw, because that exception is caught and
        // printed above; null is returned.
        linkLayout.detach();

        return null;
    }

}
