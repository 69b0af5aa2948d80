/*
 * A text label whose bounds hold a location set from outside and a size that updateSize computes
 * from the text and font. The text and font setters are wrapped in willChange and changed calls;
 * the colour and wrap setters only store the value. A label can be connected to an owner figure
 * that then represents it. Saving keeps text, font, location and wrap settings, and read
 * recomputes the size.
 */
package com.neusoft.graphics.figures;

import com.neusoft.graphics.basic.AbstractFigure;
import com.neusoft.graphics.basic.FigureProperties;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.TextHolder;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;
import com.neusoft.graphics.util.StringUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.Vector;

/**
 * 文字标签. 大小由字体和文字决定, 可以按最大宽度自动换行.
 */
public class TextFigure extends AbstractFigure implements TextHolder {

	private String text = "";

	private Font font = new Font("Dialog", Font.PLAIN, 12);

	private boolean wordWrap = false;

	/**
	 * 换行时的最大宽度, 0表示不限制.
	 */
	private int maxWrappingWidth = 0;

	/**
	 * Location plus computed size; getBounds returns copies.
	 */
	private Rectangle bounds = new Rectangle();

	/**
	 * Null means no background fill is drawn.
	 */
	private Color background = null;

	private Color foreground = Color.black;

	/**
	 * 标签所属的图形.
	 */
	private transient Figure owner = null;

	public TextFigure() {
		propertyInfo = new FigureProperties();
	}

	public String getText() {
		return text;
	}

	public void setText(String newText) {
		willChange();
		// Null becomes an empty string, which gives the label a size of zero.
		text = newText == null ? "" : newText;
		updateSize();
		changed();
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font newFont) {
		willChange();
		font = newFont;
		updateSize();
		changed();
	}

	public void setWordWrap(boolean wrap) {
		wordWrap = wrap;
	}

	public void setMaxWrappingWidth(int width) {
		maxWrappingWidth = width;
	}

	public void setBackground(Color c) {
		background = c;
	}

	public void setForeground(Color c) {
		foreground = c;
	}

	/**
	 * 按文字和字体重新计算大小; 换行时宽度不超过最大宽度(但不小于最长的单词).
	 */
	public void updateSize() {
		// Empty text or a missing font gives a 0x0 box.
		if (text.length() == 0 || font == null) {
			bounds.setSize(0, 0);
			return;
		}
		double width = StringUtil.wrappingWidth(text, font, false);
		// Wraps only when wrapping is on, a limit is set, and the single-line width exceeds it;
		// e.g. a limit of 100, a line width of 180 and a wrapped width of 120 give max(100, 120) =
		// 120.
		boolean wrap = wordWrap && maxWrappingWidth > 0 && width > maxWrappingWidth;
		if (wrap) {
			width = Math.max(maxWrappingWidth, StringUtil.wrappingWidth(text, font, true));
		}
		int w = (int) Math.ceil(width);
		// The height comes from laying the text out in the width after it is rounded up.
		bounds.setSize(w, (int) Math.ceil(StringUtil.wrappingHeight(text, font, w, wrap)));
	}

	public void setLocation(int x, int y) {
		willChange();
		bounds.setLocation(x, y);
		changed();
	}

	protected void basicMove(int x, int y) {
		bounds.translate(x, y);
	}

	public void basicBounds(Point origin, Point corner) {
		// Only the origin is used; the size stays as updateSize set it.
		bounds.setLocation(origin);
	}

	public Rectangle getBounds() {
		return new Rectangle(bounds);
	}

	public Rectangle getTextBounds() {
		return getBounds();
	}

	public Vector handles() {
		return new Vector();
	}

	public boolean acceptsTyping(int index_i, int index_j) {
		return false;
	}

	/**
	 * 标签连到图形上, 该图形代表这个标签.
	 */
	public void connect(Figure figure) {
		owner = figure;
	}

	public Figure getRepresentingFigure() {
		// Without an owner, the label represents itself.
		return owner != null ? owner : this;
	}

	public void draw(Graphics g, AffineTransform transform) {
		if (text.length() == 0) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		if (background != null) {
			g2.setColor(background);
			g2.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		}
		g2.setColor(foreground);
		g2.setFont(font);
		if (wordWrap) {
			StringUtil.drawParagraph(g2, text, bounds.x, bounds.y, bounds.width);
		} else {
			// The baseline sits one ascent below the top, so the text is drawn inside the bounds.
			g2.drawString(text, bounds.x, bounds.y + g2.getFontMetrics().getAscent());
		}
	}

	public void write(StorableOutput dw) {
		super.write(dw);
		dw.writeString(text);
		// read expects the font as a name string followed by two ints, style and size, in that
		// order.
		dw.writeFont(font);
		dw.writeInt(bounds.x);
		dw.writeInt(bounds.y);
		// The wrap flag is stored as 1 or 0.
		dw.writeInt(wordWrap ? 1 : 0);
		dw.writeInt(maxWrappingWidth);
	}

	public void read(StorableInput dr) throws IOException {
		super.read(dr);
		text = dr.readString();
		font = new Font(dr.readString(), dr.readInt(), dr.readInt());
		bounds.setLocation(dr.readInt(), dr.readInt());
		wordWrap = dr.readInt() == 1;
		maxWrappingWidth = dr.readInt();
		// The size is not stored, so it is recomputed from the restored text and font.
		updateSize();
	}
}
