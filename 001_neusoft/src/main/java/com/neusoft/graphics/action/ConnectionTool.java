/*
 * Drag tool that draws a new link between two connectable figures. The drag state lives in the
 * fields: mouseDown sets the start connector and the link, mouseDrag moves the link's end, and
 * mouseUp either attaches both connectors or removes the link. mouseUp then clears every field and
 * calls toolDone, so each connection is a single gesture. trackConnectors runs on both move and
 * drag, and keeps connectors visible on only one figure at a time.
 */
package com.neusoft.graphics.action;

import com.neusoft.graphics.basic.AbstractTool;
import com.neusoft.graphics.gui.Connector;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.util.Algorithm;
import com.neusoft.graphics.util.IDGenerator;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * 连接两个图形的工具. 在可连接的源图形上按下时复制原型连线并加入视图; 拖动时连线的终点
 * 跟随鼠标, 并显示鼠标下目标图形的连接器; 在目标上松开时连接两端, 否则 (没有目标, 或
 * 图形拒绝这条连接) 删除连线.
 */
public class ConnectionTool extends AbstractTool {
	/**
	 * Never added to a view itself; each drag works on a clone made by createConnection.
	 */
	protected Link fPrototype;
	/**
	 * Non-null only between a mouseDown that found a start connector and the following mouseUp.
	 */
	private Link fConnection;
	private Connector fStartConnector;
	private Connector fEndConnector;
	/**
	 * Connector under the cursor from the last trackConnectors call, or null.
	 */
	private Connector fConnectorTarget;
	/**
	 * The only figure whose connectors are currently shown. It is hidden again before the field
	 * changes and on mouseUp and deactivate.
	 */
	private Figure fTarget;

	public ConnectionTool(GraphicEditor editor, Link prototype) {
		super(editor);
		fPrototype = prototype;
	}

	public void activate() {
		super.activate();
		if (isUsable())
			view().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
	}

	/**
	 * Hides any connectors still shown and restores the default cursor, so switching tools
	 * mid-drag leaves no connectors visible.
	 */
	public void deactivate() {
		super.deactivate();
		if (fTarget != null)
			fTarget.setConnectorVisible(false);
		fTarget = null;
		if (view() != null)
			view().setCursor(Cursor.getDefaultCursor());
	}

	public void mouseMove(MouseEvent e, int x, int y) {
		trackConnectors(e, x, y);
	}

	public void mouseDown(MouseEvent e, int x, int y) {
		super.mouseDown(e, x, y);
		// State left from a previous gesture is cleared first. A press with no connectable figure
		// or no connector under it creates nothing, and the later drag and up events then do
		// nothing.
		fConnection = null;
		fStartConnector = fEndConnector = null;
		Figure start = findConnectionStart(x, y, graphic());
		if (start != null) {
			fStartConnector = start.connectorAt(x, y);
			if (fStartConnector != null) {
				fConnection = createConnection();
				// The link starts at Algorithm.center of the start connector's bounds and ends at
				// the cursor until the drag moves it.
				Point p = Algorithm.center(fStartConnector.getBounds());
				fConnection.setStartPoint(p.x, p.y);
				fConnection.setEndPoint(x, y);
				view().add(fConnection);
			}
		}
	}

	public void mouseDrag(MouseEvent e, int x, int y) {
		// Drags that did not start on a connector are ignored.
		if (fConnection == null)
			return;
		Point p = new Point(x, y);
		trackConnectors(e, x, y);
		// While over a connector of a valid target, the end snaps to that connector's centre
		// instead of the raw cursor position.
		if (getTargetConnector() != null)
			p = Algorithm.center(getTargetConnector().getBounds());
		fConnection.setEndPoint(p.x, p.y);
	}

	public void mouseUp(MouseEvent e, int x, int y) {
		Figure target = null;
		// findTarget is only reached when a link exists, which also guarantees a start connector.
		if (fConnection != null)
			target = findTarget(x, y, graphic());
		if (target != null) {
			fEndConnector = target.connectorAt(x, y);
			if (fEndConnector != null) {
				fConnection.setConnectStart(fStartConnector);
				fConnection.setConnectEnd(fEndConnector);
				fConnection.doLayout();
			}
		}
		// 没有目标或目标拒绝连接时, 去掉拖出的连线.
		if (fConnection != null && fEndConnector == null)
			view().remove(fConnection);
		if (fTarget != null)
			fTarget.setConnectorVisible(false);
		fConnection = null;
		fStartConnector = fEndConnector = fConnectorTarget = null;
		fTarget = null;
		editor().toolDone();
	}

	/** 复制原型, 只保留两个端点; 新连线取 IDGenerator 的新标识. */
	protected Link createConnection() {
		Link connection = (Link)fPrototype.clone();
		// Removing index 1 repeatedly keeps the first and last points. A 4-point prototype loses
		// two interior points and ends with 2.
		while (connection.pointCount() > 2)
			connection.removePointAt(1);
		connection.setID(IDGenerator.getInstance().getID());
		return connection;
	}

	protected Link getConnection() {
		return fConnection;
	}

	protected Connector getStartConnector() {
		return fStartConnector;
	}

	protected Connector getTargetConnector() {
		return fConnectorTarget;
	}

	/** 找出鼠标下的源或目标图形, 显示它的连接器并记下鼠标下的连接器. */
	protected void trackConnectors(MouseEvent e, int x, int y) {
		// Before a drag, candidate start figures are highlighted. Once a start connector exists,
		// only figures that findTarget accepts are highlighted.
		Figure c = (fStartConnector == null) ? findSource(x, y, graphic()) : findTarget(x, y, graphic());
		if (c != fTarget) {
			if (fTarget != null)
				fTarget.setConnectorVisible(false);
			fTarget = c;
			if (fTarget != null)
				fTarget.setConnectorVisible(true);
		}
		fConnectorTarget = (c != null) ? c.connectorAt(x, y) : null;
	}

	protected Figure findSource(int x, int y, Graphic graphic) {
		return findConnectableFigure(x, y, graphic);
	}

	/** 目标须可连接, 不是源图形本身, 且连线接受这两端. */
	protected Figure findTarget(int x, int y, Graphic graphic) {
		// Requires fStartConnector to be non-null. A figure that includes the start figure is
		// rejected, as is any pair the link's canConnect refuses.
		Figure target = findConnectableFigure(x, y, graphic);
		Figure start = fStartConnector.owner();
		if (target != null && fConnection != null && !target.includes(start)
				&& fConnection.canConnect(start, target))
			return target;
		return null;
	}

	protected Figure findConnectionStart(int x, int y, Graphic graphic) {
		return findConnectableFigure(x, y, graphic);
	}

	private Figure findConnectableFigure(int x, int y, Graphic graphic) {
		// Returns the first match in figuresReverse order. Figures that include the link being
		// drawn are skipped, so the new link, already added to the view, is never chosen as its
		// own end.
		FigureEnumeration fe = graphic.figuresReverse();
		while (fe.hasMoreElements()) {
			Figure figure = fe.nextFigure();
			if (!figure.includes(fConnection) && figure.canConnect() && figure.contains(x, y))
				return figure;
		}
		return null;
	}
}
