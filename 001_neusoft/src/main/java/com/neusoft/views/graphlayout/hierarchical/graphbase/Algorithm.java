/*
 * Base for layout algorithms: init stores the graph, the owning layout and a progress controller,
 * and subclasses do their work in run. clean drops all three references afterwards. The progress
 * and step helpers skip their call when the layout or controller is null, so they do not fail
 * before init, after clean, or when init was given nulls.
 */
package com.neusoft.views.graphlayout.hierarchical.graphbase;

import com.neusoft.views.graphlayout.NWGraphLayout;
import com.neusoft.views.graphlayout.internalutil.PercCompleteController;

/**
 * 所有算法的抽象超类。
 */
public abstract class Algorithm {
    /**
     * 要处理的图。
     */
    protected HTBaseGraph _graph;

    /**
     * 已初始化的算法布局。
     */
    private NWGraphLayout graphLayout;

    /**
     * 控制百分比控制器。
     */
    private PercCompleteController percCompleteController;

    /**
     * 初始化算法参数。
     *
     * @param g           要处理的图
     * @param graphLayout 算法所属的布局
     * @param controller  百分比控制器
     */
    protected void init(HTBaseGraph g, NWGraphLayout graphLayout, PercCompleteController controller) {
        this._graph = g;
        this.graphLayout = graphLayout;
        this.percCompleteController = controller;
    }

    /**
     * 重置参数。
     */
    protected void clean() {
        // After this, addPercPoints and layoutStepPerformed become no-ops until init is called
        // again.
        this._graph = null;
        this.graphLayout = null;
        this.percCompleteController = null;
    }

    /**
     * 执行算法。
     */
    public abstract void run();

    /**
     * @return 返回控制百分比控制器。
     */
    protected final PercCompleteController getPercController() {
        return percCompleteController;
    }

    /**
     * 通知已通过了一下百分比。
     *
     * @param point 百分比
     */
    protected final void addPercPoints(int point) {
        // A null controller means the points are dropped without notice.
        if (this.percCompleteController != null) {
            percCompleteController.addPoints(point);
        }
    }

    /**
     * 如有需要，通知布局已执行一步。
     */
    protected final void layoutStepPerformed() {
        // Only the layout decides whether a step notification is actually sent; this method just
        // forwards the call when a layout is set.
        if (this.graphLayout != null) {
            graphLayout.callLayoutStepPerformedIfNeeded();
        }
    }

}
