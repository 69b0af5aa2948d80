/*
 * Paints a GraphicView through two off-screen images held only by soft references, which the
 * garbage collector may clear under memory pressure. prepareBuffers fetches or recreates both
 * images at the view's current size and sets redraw whenever either one is new. draw then either
 * repaints everything into the image, or repaints only the figures under the clip into the
 * background image and copies that area into the image, and finally copies the image to the
 * screen. setRedraw drops both references.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.Painter;
import com.neusoft.graphics.util.Algorithm;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.ref.SoftReference;

/**
 * GraphicView接口中绘画和处理定制模式的默认双缓冲区实现.
 */

public class DoubleBufferedUpdateStrategy implements Painter {

    /**
     * Lets the image survive between paints without keeping it alive; once cleared, prepareBuffers
     * makes a new one.
     */
    private SoftReference imageRef;

    private SoftReference backgroundRef;

    private BufferedImage image;

    private BufferedImage background;

    /**
     * The size the buffers were made for. If the view size differs, prepareBuffers replaces both
     * images.
     */
    private int cachedWidth = 0;

    private int cachedHeight = 0;

    /**
     * Starts true and is set again whenever prepareBuffers recreates a buffer; draw clears it
     * after a successful screen copy.
     */
    private boolean redraw = true;
    

    /**
     * 构造函数. 用其构建对象.
     */
    public DoubleBufferedUpdateStrategy(GraphicView view){
	// The buffers are allocated at construction once the view has a size, and the first draw does a full redraw.
	Dimension size = view.getSize();
	// BufferedImage throws IllegalArgumentException for a zero or negative size, so allocation
	// waits until the view has a positive size.
	if (size.width > 0 && size.height > 0)
	    prepareBuffers(view);
    }

    /**
     * 绘画方法.
     * @param graphics
     *                用户界面
     * @param view
     *                所需要绘制的空间
     */
    public void draw(Graphics graphics, GraphicView view) {
	try {
	    // Must run first so both images exist at the current size; a resize turns this paint into
	    // a full redraw.
	    prepareBuffers(view);

	    if (redraw) {
		view.drawAll(image.getGraphics());
	    } else {
		Rectangle gClip = graphics.getClipBounds();
		int cx = gClip.x;
		int cy = gClip.y;
		int cx2 = gClip.x + gClip.width;
		int cy2 = gClip.y + gClip.height;

		// Negative clip coordinates are clamped to 0 so the copy stays inside the buffers. For
		// example, clip x -5 with width 20 gives cx 0 and cx2 15.
		if (cx < 0)
		    cx = 0;
		if (cy < 0)
		    cy = 0;
		if (cx2 < 0)
		    cx2 = 0;
		if (cy2 < 0)
		    cy2 = 0;

		Rectangle damagedArea = new Rectangle(cx, cy, cx2 - cx, cy2 - cy);
		// Maps the device-space clip back through the inverse view transform before figures are
		// looked up. createInverse throws for a non-invertible transform, which the catch below
		// prints.
		damagedArea = Algorithm
			.getTransformRect(damagedArea, view.getTransform().createInverse());
		FigureEnumeration damagedFigures = view.graphic().figures(
			damagedArea);

		// The background is painted before the damaged figures, so the figures end up on top
		// within this buffer.
		Graphics bgGraphics = background.getGraphics();
		view.drawBackground(bgGraphics);
		view.draw(bgGraphics, damagedFigures);

		// Copies only the clamped rectangle at the same coordinates; the rest of the image keeps
		// its pixels from the last paint.
		image.getGraphics().drawImage(background, cx, cy, cx2, cy2,
			cx, cy, cx2, cy2, view);
	    }

	    graphics.drawImage(image, 0, 0, view);
	    redraw = false;
	    // 置空引用，缓冲区只由软引用保留
	    background = null;
	    image = null;

	} catch (Exception e) {
	    // Any failure, including a non-invertible transform, is printed and not rethrown. A
	    // failure before the screen copy leaves redraw unchanged.
	    e.printStackTrace();
	}
    }

    /*
     *  加载image和background，如果已经读取到则直接使用ref，否则重新创建并制作新的ref.
     * @param view
     * 		GraphicView实例对象
     */
    private void prepareBuffers(GraphicView view) {
	Dimension size = view.getSize();

	// Null before the first call or after the reference has been cleared.
	image = (imageRef == null) ? null : (BufferedImage) imageRef.get();

	if (image == null || cachedWidth != size.width
		|| cachedHeight != size.height) {
	    // TYPE_INT_RGB has no alpha channel, so the buffer is fully opaque.
	    image = new BufferedImage(size.width, size.height,
		    BufferedImage.TYPE_INT_RGB);
	    imageRef = new SoftReference(image);
	    redraw = true;
	}

	background = (backgroundRef == null) ? null
		: (BufferedImage) backgroundRef.get();

	if (background == null || cachedWidth != size.width
		|| cachedHeight != size.height) {
	    background = new BufferedImage(size.width, size.height,
		    BufferedImage.TYPE_INT_RGB);
	    // The background is painted once when it is created and reused until it is replaced.
	    view.drawBackground(background.getGraphics());
	    backgroundRef = new SoftReference(background);
	    redraw = true;
	}

	// Recorded only after both images match the current size.
	cachedWidth = size.width;
	cachedHeight = size.height;
    }

    /**
     * 设置redraw.
     */
    public void setRedraw(boolean redraw) {
	// Whatever value is passed, both references are dropped, so prepareBuffers recreates the
	// images and sets redraw to true on the next draw anyway.
	this.redraw = redraw;
	backgroundRef = null;
	imageRef = null;
    }
}
