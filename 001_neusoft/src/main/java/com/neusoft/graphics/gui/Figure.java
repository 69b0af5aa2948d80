/*
 * Declares a drawable, cloneable and serializable shape. It covers geometry changes, drawing
 * through an AffineTransform, hit testing, handles and connectors, change listeners, keyed
 * attributes, z-order, visibility, style info, layout flags and a parent container. Composite
 * figures expose children through figures() and decompose().
 */
package com.neusoft.graphics.gui;

import com.neusoft.graphics.events.FigureChangeListener;
import com.neusoft.graphics.events.StyleSheetChangeListener;
import com.neusoft.graphics.util.Storable;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.Serializable;
import java.util.Vector;

public interface Figure
		extends Cloneable, Serializable, Storable, StyleSheetChangeListener, PropertyInfo {

	public Rectangle getDisplayBox();

	/**
	 * Vertic passes the size of a link end figure's bounds to Algorithm.direction when choosing
	 * the side for the link's end.
	 */
	public Rectangle getBounds();

	public void setBounds(Rectangle r);

	public void basicBounds(Point origin, Point corner);

	public void setBounds(Point origin, Point corner);

	public void move(int x, int y);

	public void rotate(double jx, double ky, double mn);

	public void scale(double sx, double sy);

	public void translate(float dx, float dy);

	public void draw(Graphics g, AffineTransform at);

	/**
	 * Vertic compares the centers of a link's two figures to decide which side of a vertex the
	 * link attaches to.
	 */
	public Point center();

	public Vector handles();

	public Dimension getMinimumSize();

	public Dimension getMaximumSize();

	public Dimension getPreferredSize();

	public Dimension size();

	public boolean isResizable();

	public boolean isEmpty();

	public boolean zoomable();

	public FigureEnumeration figures();

	public Figure findFigure(int x, int y);

	public boolean contains(int x, int y);

	public boolean includes(Figure f);

	public Object clone();

	public FigureEnumeration decompose();

	public FigureChangeListener listener();

	public void addFigureChangeListener(FigureChangeListener newListener);

	public void removeFigureChangeListener(FigureChangeListener oldListener);

	public void release();

	public void invalidate();

	public void willChange();

	public void changed();

	public boolean canConnect();

	public Connector connectorAt(int x, int y);

	public void setConnectorVisible(boolean visible);

	public Locator connectedTextLocator(Figure text);

	public Insets connectionInsets();

	/**
	 * DirectedGraph matches a figure's "id" attribute against a link's "from" and "to" attributes
	 * with equals, and uses "id" as the key for its adjacency maps.
	 */
	public Object getAttribute(String key);

	public void setAttribute(String key, Object data);

	public int getZOrder();

	public void setZOrder(int zOrder);

	public boolean isVisible();

	public void setVisible(boolean visible);

	public boolean isSelectable();

	public boolean isDraggable();

	/**
	 * DirectedGraph keys its vertex table and its adjacency lookups by this value, so figures in
	 * one graph need distinct ids to become distinct vertices.
	 */
	public String getID();

	public void setID(String newId);

	/**
	 * 唯一与属性相关的函数
	 */
	public PropertyInfo getPropertyInfo();
	
	/**
	 * 获取样式信息
	 * @return 返回样式信息
	 */
	public FigureStyleInfo getStyleInfo();
	
	/**
	 * 设置样式表的元素类型
	 * @param styleType 样式表的元素
	 */
	public void setStyleType(String styleType);
	
	/**
	 * 获取类别
	 * @return 返回类别
	 */
	public String getStyleType();

	/**
	 * 添加到Container时候触发此事件
	 * @param l 触发的监听器
	 */
	public void addToContainer(FigureChangeListener l);
	
	/**
	 * 从Container内删除的时候，触发此事件
	 * @param l 触发的监听器
	 */
	public void removeFromContainer(FigureChangeListener l);
	
	public void setNeedLayout(boolean b);
	
	/**
	 * 查询单元图 是否需要布局<br>
	 */
	public boolean isNeedLayout();

	/**
	 * 获取图形的容器
	 * @return 返回图形的容器
	 */
	public FigureContainer getParentFigure();
	
	/**
	 * 设置图形的容器
	 * @param parentFigure 图形的容器
	 */
	public void setParentFigure(FigureContainer parentFigure);
}
