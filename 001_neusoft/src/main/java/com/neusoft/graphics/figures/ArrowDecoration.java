/*
 * Draws an end mark on a line and looks its style up by name on every call, so style sheet edits
 * show at the next repaint. The style picks the shape: a square, a circle, or by default an arrow
 * polygon, each laid along the line direction from the tip. Only the name is stored and read back.
 */
package com.neusoft.graphics.figures;

import com.neusoft.graphics.gui.DecorationStyleInfo;
import com.neusoft.graphics.gui.LineDecoration;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.io.IOException;

/**
 * 连接线端点的修饰(箭头, 方块或圆), 样式按名字从样式表中取.
 */
public class ArrowDecoration implements LineDecoration {

	/**
	 * Key into the style sheet, and the only state that is saved.
	 */
	private String name;

	public ArrowDecoration() {
		this(null, null);
	}

	/**
	 * @param owner 所属的连接线
	 * @param decorationName 样式表中修饰的名字
	 */
	public ArrowDecoration(PolyLine owner, String decorationName) {
		name = decorationName;
	}

	/**
	 * 样式表中没有这个修饰时返回null.
	 */
	public DecorationStyleInfo getStyleInfo() {
		return StyleHandler.getInstance().getDecorationStyleInfo(name);
	}

	/**
	 * 画修饰, 尖端在(x1, y1), 指向从(x2, y2)来的方向.
	 */
	public void draw(Graphics2D g, int x1, int y1, int x2, int y2) {
		DecorationStyleInfo style = getStyleInfo();
		if (style == null) {
			return;
		}
		// Angle from the tip toward the other point; each shape is laid along this direction so
		// that it sits on the line rather than past its end.
		double angle = Math.atan2(y2 - y1, x2 - x1);
		int outer = style.getOuterRadius();
		Polygon p = new Polygon();
		switch (style.getShape()) {
		case DecorationStyleInfo.SQUARE_DECORATION:
			// A square with side outer, centered half a side back along the line, with corners at
			// 45 degrees plus multiples of 90 from the line and at distance half times the square
			// root of 2, so that one edge passes through the tip.
			double half = outer / 2.0;
			double cx = x1 + half * Math.cos(angle);
			double cy = y1 + half * Math.sin(angle);
			double d = half * Math.sqrt(2);
			for (int i = 0; i < 4; i++) {
				double a = angle + Math.PI / 4 + i * Math.PI / 2;
				p.addPoint((int) Math.round(cx + d * Math.cos(a)), (int) Math.round(cy + d * Math.sin(a)));
			}
			break;
		case DecorationStyleInfo.CIRCLE_DECORATION:
			// A circle whose diameter is outer, halved in integer arithmetic, with its center r
			// back along the line so its edge touches the tip; e.g. outer 9 gives r = 4. It
			// returns early because it is drawn directly, without the polygon.
			int r = outer / 2;
			int ox = (int) Math.round(x1 + r * Math.cos(angle));
			int oy = (int) Math.round(y1 + r * Math.sin(angle));
			g.setColor(style.getFillColor());
			g.fillOval(ox - r, oy - r, 2 * r, 2 * r);
			g.setColor(style.getFrameColor());
			g.drawOval(ox - r, oy - r, 2 * r, 2 * r);
			return;
		default:
			// Four points: the tip, one barb at outer radius spread radians off the line, a notch
			// at inner radius on the line, then the other barb; e.g. with the line running right
			// from the tip, outer 10 and spread 0.5, the barbs land at about (9, 5) and (9, -5)
			// relative to the tip.
			float spread = style.getArrowAngle();
			int inner = style.getInnerRadius();
			p.addPoint(x1, y1);
			p.addPoint((int) Math.round(x1 + outer * Math.cos(angle + spread)),
					(int) Math.round(y1 + outer * Math.sin(angle + spread)));
			p.addPoint((int) Math.round(x1 + inner * Math.cos(angle)), (int) Math.round(y1 + inner * Math.sin(angle)));
			p.addPoint((int) Math.round(x1 + outer * Math.cos(angle - spread)),
					(int) Math.round(y1 + outer * Math.sin(angle - spread)));
			break;
		}
		// The fill is drawn first and the outline second, so the frame colour stays visible along
		// the edge.
		g.setColor(style.getFillColor());
		g.fillPolygon(p);
		g.setColor(style.getFrameColor());
		g.drawPolygon(p);
	}

	public void write(StorableOutput dw) {
		dw.writeString(name);
	}

	public void read(StorableInput dr) throws IOException {
		name = dr.readString();
	}
}
