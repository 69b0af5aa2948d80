/*
 * Computes where a link attaches to a figure. chop aims from a reference point toward the figure
 * and returns a point on its display box, enlarged by the stroke width; findStart and findEnd
 * choose that reference point from the link's geometry.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.util.Algorithm;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * 简单链接点
 * 
 */

public class SimpleConnector extends AbstractConnector {

    public SimpleConnector() {

    }

    // 指定支持图形。构建器
    public SimpleConnector(Figure owner) {

        super(owner);
    }

    // 修剪图形
    protected Point chop(Figure target, Point from) {

        // The stroke width is truncated to int and added on every side, e.g. width 2.5 grows a
        // 100x50 box to 104x54, so the endpoint sits outside the drawn outline.
        int inset = (int) target.getStyleInfo().getStrokeWidth();

        Rectangle r = target.getDisplayBox();

        r.grow(inset, inset);

        return Algorithm.angleToPoint(r, Algorithm.pointToAngle(r, from));
    }

    // 开始地址控制
    public Point findStart(Link prop) {

        Figure start = prop.getConnectStart().owner();

        Rectangle r = prop.getConnectEnd().getBounds();

        Rectangle r1 = null;

        Point p;

        // A two-point link is straight, so it aims at the centre of the opposite connector's
        // bounds, e.g. (10,20,40,30) gives (30,35); otherwise it aims at the first interior point.
        if (prop.pointCount() == 2) {

            p = new Point(r.x + r.width / 2, r.y + r.height / 2);
        }

        else {

            p = prop.getPointAt(1);

        }

        return chop(start, p);
    }

    /**
     * 结束地址控制
     */
    public Point findEnd(Link prop) {

        Figure start = prop.getConnectEnd().owner();

        Rectangle r = prop.getConnectStart().getBounds();

        Rectangle r1 = null;

        Point p;

        if (prop.pointCount() == 2) {

            p = new Point(r.x + r.width / 2, r.y + r.height / 2);
        }

        else {

            // Mirrors findStart: the last interior point is the one just before the end point.
            p = prop.getPointAt(prop.pointCount() - 2);

        }

        return chop(start, p);
    }
}
