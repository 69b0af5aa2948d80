/*
 * Static geometry helpers in integer screen coordinates: rectangle centres and directions, segment
 * intersection, distances, hit-testing a point on a line, border points by angle, and mapping
 * points and rectangles through an AffineTransform.
 */
package com.neusoft.graphics.util;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/**
 * 几何计算的静态方法.
 */
public class Algorithm {

	/**
	 * 判断点是否在线段上时允许的误差(像素).
	 */
	private static final int TOLERANCE = 4;

	private Algorithm() {
	}

	/**
	 * 矩形的中心.
	 */
	public static Point center(Rectangle r) {
		return new Point(r.x + r.width / 2, r.y + r.height / 2);
	}

	/**
	 * 从from到to的方向. 1 下, 2 上, 3 左, 4 右, 5 左上, 6 左下, 7 右上, 8 右下.
	 */
	public static int direction(Point from, Point to) {
		return direction(from, to, new Dimension(0, 0));
	}

	/**
	 * 从from到to的方向, to所在图形的尺寸为size: 横向偏差不超过宽度一半时算竖直方向,
	 * 纵向偏差不超过高度一半时算水平方向, 否则是斜向. 编码同direction(Point, Point).
	 */
	public static int direction(Point from, Point to, Dimension size) {
		int dx = to.x - from.x;
		int dy = to.y - from.y;
		// Example with size 10x10: from (0,0) to (3,10) has |dx| = 3 <= 5, so it counts as
		// vertical and returns 1. With the zero size used by direction(Point, Point), the same
		// points give 8, and equal points give 0.
		if (Math.abs(dx) <= size.width / 2 && dy != 0) {
			return dy > 0 ? 1 : 2;
		}
		if (Math.abs(dy) <= size.height / 2 && dx != 0) {
			return dx > 0 ? 4 : 3;
		}
		if (dx < 0) {
			return dy < 0 ? 5 : 6;
		}
		if (dx > 0) {
			return dy < 0 ? 7 : 8;
		}
		return 0;
	}

	/**
	 * 矩形经过变换后的外接矩形.
	 */
	public static Rectangle getTransformRect(Rectangle r, AffineTransform at) {
		if (r == null) {
			return new Rectangle();
		}
		if (at == null) {
			return new Rectangle(r);
		}
		return at.createTransformedShape(r).getBounds();
	}

	/**
	 * 用变换的逆变换把屏幕上的点换算为模型中的点.
	 */
	public static Point getReversePoint(Point p, AffineTransform at) {
		if (at == null) {
			return new Point(p);
		}
		try {
			// A transform that cannot be inverted, such as a zero scale, falls back to the
			// unchanged point.
			Point2D q = at.inverseTransform(p, null);
			return new Point((int) Math.round(q.getX()), (int) Math.round(q.getY()));
		} catch (NoninvertibleTransformException e) {
			return new Point(p);
		}
	}

	/**
	 * 线段(x1,y1)-(x2,y2)与线段(x3,y3)-(x4,y4)的交点, 不相交时返回null.
	 */
	public static Point intersect(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
		// d is the cross product of the two direction vectors, computed in long so that large
		// coordinates do not overflow int; zero means parallel or collinear, which returns null
		// even for overlapping segments.
		long d = (long) (x2 - x1) * (y4 - y3) - (long) (y2 - y1) * (x4 - x3);
		if (d == 0) {
			return null;
		}
		double t = ((double) (x3 - x1) * (y4 - y3) - (double) (y3 - y1) * (x4 - x3)) / d;
		double u = ((double) (x3 - x1) * (y2 - y1) - (double) (y3 - y1) * (x2 - x1)) / d;
		// t and u are positions along each segment, and both must lie in [0,1]. Example:
		// (0,0)-(10,10) and (0,10)-(10,0) give d = -200, t = u = 0.5 and the point (5,5).
		if (t < 0 || t > 1 || u < 0 || u > 1) {
			return null;
		}
		return new Point((int) Math.round(x1 + t * (x2 - x1)), (int) Math.round(y1 + t * (y2 - y1)));
	}

	/**
	 * 两点间的距离.
	 */
	public static long length(int x1, int y1, int x2, int y2) {
		return (long) Math.sqrt(length2(x1, y1, x2, y2));
	}

	/**
	 * 两点间距离的平方.
	 */
	public static long length2(int x1, int y1, int x2, int y2) {
		long dx = x2 - x1;
		long dy = y2 - y1;
		return dx * dx + dy * dy;
	}

	/**
	 * 点(px,py)是否在线段(x1,y1)-(x2,y2)上, 允许几个像素的误差.
	 */
	public static boolean lineContainsPoint(int x1, int y1, int x2, int y2, int px, int py) {
		Rectangle r = new Rectangle(new Point(x1, y1));
		r.add(x2, y2);
		// The grown bounding box rejects far points cheaply and limits hits to the segment's
		// extent plus the tolerance, because the distance below is measured to the infinite line.
		r.grow(TOLERANCE, TOLERANCE);
		if (!r.contains(px, py)) {
			return false;
		}
		long len2 = length2(x1, y1, x2, y2);
		if (len2 == 0) {
			return length(x1, y1, px, py) <= TOLERANCE;
		}
		double cross = (double) (x2 - x1) * (py - y1) - (double) (y2 - y1) * (px - x1);
		// Perpendicular distance is |cross| / length; for example, (5,3) against (0,0)-(10,0)
		// gives 30 / 10 = 3, which is within 4.
		return Math.abs(cross) / Math.sqrt(len2) <= TOLERANCE;
	}

	/**
	 * 点p相对于矩形中心的角度(弧度).
	 */
	public static double pointToAngle(Rectangle r, Point p) {
		Point c = center(r);
		return Math.atan2(p.y - c.y, p.x - c.x);
	}

	/**
	 * 从矩形中心沿角度angle出发与矩形边界的交点.
	 */
	public static Point angleToPoint(Rectangle r, double angle) {
		double cx = r.x + r.width / 2.0;
		double cy = r.y + r.height / 2.0;
		double dx = Math.cos(angle);
		double dy = Math.sin(angle);
		// t is the smaller scale at which the ray reaches a vertical or horizontal edge, and a
		// near-zero component never limits it. Example: rectangle (0,0,20,10) at angle 0 gives tx
		// = 10 and the point (20,5).
		double tx = Math.abs(dx) < 1e-9 ? Double.MAX_VALUE : (r.width / 2.0) / Math.abs(dx);
		double ty = Math.abs(dy) < 1e-9 ? Double.MAX_VALUE : (r.height / 2.0) / Math.abs(dy);
		double t = Math.min(tx, ty);
		return new Point((int) Math.round(cx + t * dx), (int) Math.round(cy + t * dy));
	}
}
