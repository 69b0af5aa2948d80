/*
 * Locates a point on a figure by asking a wrapped base locator and shifting its result by a stored
 * x and y offset, which moveBy() accumulates and write() and read() persist along with the base
 * locator.
 */
package com.neusoft.graphics.figures;

import com.neusoft.graphics.basic.AbstractLocator;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.Locator;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;

import java.awt.Point;
import java.io.IOException;

public class OffsetLocator extends AbstractLocator {
    private static final long serialVersionUID = 2679950024611847621L;
	private int scale = 1;  //横向,纵向浮动的倍数
	private Locator baseLocator = null;
    private int offsetX = 0;  //横向浮动值
    private int offsetY = 0;  //纵向浮动值

public OffsetLocator() {
}

public OffsetLocator(Locator locator) {
    this();
    baseLocator = locator;
}
public OffsetLocator(Locator locator, int X, int Y) {
    this(locator);
    offsetX = X;
    offsetY = Y;
}


public Point locate(Figure owner) {
	// For example, a base point of (10, 20) with offsets (5, -3) yields (15, 17).
	Point p = baseLocator.locate(owner);
	p.x += offsetX;
	p.y += offsetY;
	return p;
}

public void moveBy(int x, int y)
{
	offsetX = offsetX + x;
	offsetY = offsetY + y;
}


public void write(StorableOutput output) {
    // Fields go out as offsetX, offsetY, then the base locator, and read() must consume them in
    // exactly that order.
    super.write(output);
    output.writeInt(offsetX);
    output.writeInt(offsetY);
    output.writeStorable(baseLocator);
}

public void read(StorableInput input) throws IOException {
    super.read(input);
    offsetX = input.readInt();
    offsetY = input.readInt();
    baseLocator = (Locator)input.readStorable();
}
}
