package com.neusoft.graphics.gui;

import com.neusoft.graphics.events.FigureChangeEvent;
import com.neusoft.graphics.events.FigureChangeListener;
import com.neusoft.graphics.events.GraphicChangeListener;
import com.neusoft.graphics.layout.Layoutable;
import com.neusoft.graphics.util.Storable;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public interface Graphic
		extends Serializable, FigureChangeListener, Storable, Layoutable {

	public void release();

	/**
	 * Iterates over all figures, links included; DirectedGraph splits them into vertices and edges
	 * by checking for Link.
	 */
	public FigureEnumeration figures();

	/**
	 * Restricts the enumeration to figures in the given view rectangle.
	 */
	public FigureEnumeration figures(Rectangle viewRectangle);

	public FigureEnumeration figuresReverse();

	public Figure findFigure(int x, int y);

	public int figureCount();

	public Figure findFigure(Rectangle viewRectangle);

	/**
	 * Hit test that ignores the given figure, for example the one being dragged.
	 */
	public Figure findFigureWithout(int x, int y, Figure without);

	public Figure findFigure(Rectangle viewRectangle, Figure without);

	public Figure findFigureInside(int x, int y);

	public Figure findFigureInsideWithout(int x, int y, Figure without);

	public boolean includes(Figure f);

	public void addGraphicChangeListener(GraphicChangeListener gcl);

	public void removeGraphicChangeListener(GraphicChangeListener gcl);

	public Enumeration graphicChangeListeners();

	public Figure add(Figure figure);

	public void addAll(Vector figures);

	public void addAll(FigureEnumeration fe);

	public Figure remove(Figure figure);

	public Figure orphan(Figure figure);

	public void orphanAll(Vector vfw);

	public void orphanAll(FigureEnumeration fe);

	public void removeAll(Vector vfw);

	public void removeAll(FigureEnumeration fe);

	public Figure replace(Figure figure, Figure replacement);

	/**
	 * Changes the Z-ordering of the given Figure to be the first.
	 * Figures are drawn first to last and thereby the first figure in the
	 * figures drawing order is the one that most at the back.
	 *
	 * @param figure the figure.
	 */
	public void sendToBack(Figure figure);

	/**
	 * Changes the Z-ordering of the given Figure to be the last.
	 * Figures are to drawn first to last and thereby the last figure in the
	 * figures drawing order is the one that most at the front.
	 *
	 * @param figure the figure.
	 */
	public void bringToFront(Figure figure);

	/**
	 * 将指定figure加入到指定的层
	 * @see FigureContainer
	 */
	public void sendToLayer(Figure figure, int layer);

	/**
	 * @param figure the figure.
	 * @return 指定figure的ZOrder值
	 */
	public int getLayer(Figure figure);

	/**
	 * @param layer 指定图层
	 * @return 如果没有该图层存在返回null
	 */
	public Figure getFigureFromLayer(int layer);

	public void draw(Graphics g, AffineTransform at);

	public void draw(Graphics g, FigureEnumeration fw, AffineTransform at);

	public void figureInvalidated(FigureChangeEvent e);

	public void figureRequestUpdate(FigureChangeEvent e);

	public void figureRequestRemove(FigureChangeEvent e);

	/**
	 * lock and unlock are meant to be used as a pair around work on the figures.
	 */
	public void lock();

	public void unlock();

	public void init(Rectangle viewRect);

	public String getTitle();

	/**
	 * 在绑定的editor有Graphic名称即为此Graphic名称
	 * @see GraphicEditor
	 */
	public void setTitle(String newTitle);

	/**
	 * 整个Figures矩形
	 */
	public Rectangle getBounds();
}
