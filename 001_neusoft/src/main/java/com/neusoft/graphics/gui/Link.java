/*
 * A line joined to a start and an end figure through connectors, and also a FigureChangeListener.
 * DirectedGraph treats every Link as an edge. Vertic checks both end figures for null before using
 * their centers.
 */
package com.neusoft.graphics.gui;

import com.neusoft.graphics.events.FigureChangeListener;

import java.util.Vector;

public interface Link extends Line, FigureChangeListener {

	public Figure getStartFigure();

	public Figure getEndFigure();

	public void setConnectStart(Connector c);

	public void setConnectEnd(Connector c);

	public Connector getConnectStart();

	public Connector getConnectEnd();

	public void disconnectStartFigure();

	public void disconnectEndFigure();

	public boolean canConnect(Figure start, Figure end);

	//相同结束的连接用于标示图上包含重复连接线

	public boolean connectSame(Link link);

	public void doLayout();

	public Vector getPoints();
}
