/*
 * Declares what a view of a Graphic offers to tools, editors and undo activities: adding and
 * removing figures, keeping a selection with listeners, finding handles, repairing damaged areas
 * and painting, and mapping between screen and model coordinates through an affine transform. As a
 * GraphicChangeListener it receives the graphic's change events, and as an ImageObserver it can be
 * passed to image drawing calls. It also exposes a tool, a constrainer, a graph layout and an
 * UndoManager.
 */
package com.neusoft.graphics.gui;

import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.events.FigureSelectionListener;
import com.neusoft.graphics.events.GraphicChangeListener;
import com.neusoft.graphics.layout.Layout;
import com.neusoft.graphics.undo.UndoManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageObserver;
import java.util.Vector;

/**
 * 显示一个Graphic的视图: 选择, 绘制, 失效区域修复和坐标变换.
 */
public interface GraphicView extends GraphicChangeListener, ImageObserver {

	public void setEditor(GraphicEditor editor);

	public Tool tool();

	public Graphic graphic();

	public void setGraphic(Graphic graphic);

	public GraphicEditor editor();

	public Figure add(Figure figure);

	public Figure remove(Figure figure);

	public void addAll(Vector figures);

	public Dimension getSize();

	public void setSize(Dimension d);

	public Dimension getMinimumSize();

	public Dimension getPreferredSize();

	public void setDisplayUpdate(Painter updateStrategy);

	public Painter getDisplayUpdate();

	/**
	 * The selection is offered three ways: as a Vector, as a FigureEnumeration, and through
	 * selectionZOrdered as a Vector in z-order.
	 */
	public Vector selection();

	public FigureEnumeration selectionElements();

	public Vector selectionZOrdered();

	public int selectionCount();

	public boolean isFigureSelected(Figure checkFigure);

	public boolean isFigureSelectionAdjusting();

	public void setFigureSelectionAdjusting(boolean b);

	public void addToSelection(Figure figure);

	public void addToSelectionAll(Vector figures);

	public void addToSelectionAll(FigureEnumeration fe);

	public void removeFromSelection(Figure figure);

	public void toggleSelection(Figure figure);

	public void clearSelection();

	public FigureSelection getFigureSelection();

	/**
	 * 返回选中图形中包含点(x, y)的手柄, 没有时返回null.
	 */
	public Handle findHandle(int x, int y);

	/**
	 * 最后一次鼠标按下的点(模型坐标).
	 */
	public Point lastClick();

	public void setConstrainer(Constrainer constrainer);

	public Constrainer getConstrainer();

	/**
	 * 修复所有视图中失效的区域.
	 */
	public void checkDamage();

	public void repairDamage();

	public void paint(Graphics g);

	public Image createImage(int width, int height);

	public Graphics getGraphics();

	public Color getBackground();

	public void setBackground(Color c);

	/**
	 * drawAll, draw, drawHandles, drawGraphic and drawBackground split painting into steps that
	 * paint and the display update Painter can combine; which of them calls which is up to the
	 * implementation.
	 */
	public void drawAll(Graphics g);

	public void draw(Graphics g, FigureEnumeration fe);

	public void drawHandles(Graphics g);

	public void drawGraphic(Graphics g);

	public void drawBackground(Graphics g);

	public void setCursor(Cursor c);

	public void freezeView();

	public void unfreezeView();

	public void addFigureSelectionListener(FigureSelectionListener fsl);

	public void removeFigureSelectionListener(FigureSelectionListener fsl);

	/**
	 * 与图形相连的连接线.
	 */
	public Vector getConnectionFigures(Figure figure);

	public FigureEnumeration insertFigures(FigureEnumeration figures, int dx, int dy, boolean bCheck);

	public boolean isInteractive();

	public void setGraphLayout(Layout layout);

	public void doGraphLayout();

	public void doLayout(Figure figure);

	/**
	 * Algorithm.getReversePoint turns a screen point into a model point with the inverse of such a
	 * transform, and returns the point unchanged when the transform is null or cannot be inverted;
	 * Algorithm.getTransformRect maps a rectangle the other way.
	 */
	public void setTransform(AffineTransform transform);

	public AffineTransform getTransform();

	public UndoManager getUndoManager();
}
