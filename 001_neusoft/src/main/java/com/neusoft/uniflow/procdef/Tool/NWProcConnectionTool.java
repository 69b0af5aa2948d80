package com.neusoft.uniflow.procdef.Tool;

import com.neusoft.graphics.action.ConnectionTool;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.util.Algorithm;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphic;
import com.neusoft.uniflow.procdef.Node.NWProcNodeFigure;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * A tool to create new connection figures
 */
public class NWProcConnectionTool extends ConnectionTool {

	/**
	 * Constructs a connection tool. It uses the given connection figure as a
	 * prototype for new connections.
	 * 
	 * @param prototype
	 *            the prototype to clone to create a new connection
	 */
	public NWProcConnectionTool(GraphicEditor editor, Link prototype) {
		super(editor, prototype);
	}

	/**
	 * Tracks figure feedback and potential target connectors
	 */
	public void mouseMove(MouseEvent e, int x, int y) {
		// The cast holds because findFigureAt only returns an NWProcNodeFigure or null.
		trackConnectors(e, x, y);
		NWProcNodeFigure target = (NWProcNodeFigure) findFigureAt(x, y, view().graphic(), false);
		if (target != null && target.canConnect(false)) {
			// Only the hovered node stays highlighted. Other selections are dropped before it is
			// added, unless it is already selected.
			if (view().selectionCount() > 0
					&& !view().isFigureSelected(target))
				view().clearSelection();
			view().addToSelection(target);
		} else {
			view().clearSelection();
		}
		view().repairDamage();
		view().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
	}

	/**
	 * Tracks figure feedback and potential target connectors and changes the
	 * end of the connection to the current mouse position
	 */
	public void mouseDrag(MouseEvent e, int x, int y) {
		// Only a drag with exactly the left button is handled. Any added modifier, such as Shift
		// or Ctrl, makes the mask unequal, so the event is ignored.
		if (e.getModifiers() != InputEvent.BUTTON1_MASK)
			return;

		Point endPoint = new Point(x, y);

		if (getConnection() != null) {
			Figure target = findTarget(x, y, view().graphic());
			if (target != null) {
				if (!view().isFigureSelected(target)) {
					view().clearSelection();
					view().addToSelection(target);
				}
			}
			else
				view().clearSelection();
				
			trackConnectors(e, x, y);
			// Over a connector, the link end snaps to the connector's center instead of following
			// the mouse.
			if (getTargetConnector() != null)
				endPoint = Algorithm.center(getTargetConnector().getBounds());
			getConnection().setEndPoint(endPoint.x, endPoint.y);
		} else {
			// No link is being drawn yet, so the base tool handles the drag.
			super.mouseDrag(e, x, y);
		}
	}

	/**
	 * Finds the target figure of a connection.
	 * 
	 * @see #findConnectionStart
	 */
	protected Figure findTarget(int x, int y, Graphic drawing) {
		// The target must accept incoming links and must not contain the start node, and the
		// connection must allow a link from start to target.
		NWProcNodeFigure fig = (NWProcNodeFigure) findFigureAt(x, y, drawing, true);
		Figure target = getStartConnector().owner();
		if (fig != null && getConnection() != null){
			if ((fig.canConnect(true)) && (!fig.includes(target)) && (getConnection().canConnect(target, fig)))
				return fig;
		}
		return null;
	}

	/**
	 * find out the start figure of a link for this tool
	 */
	protected Figure findConnectionStart(int x, int y, Graphic drawing) {
		// A link can only start at a node that accepts outgoing links.
		NWProcNodeFigure fig = (NWProcNodeFigure) findFigureAt(x, y, drawing, false);
		if (fig == null || !fig.canConnect(false)) {
			return null;
		} else {
			return fig;
		}
	}

	/**
	 * Finds the source figure of a connection.
	 * 
	 * @see #findConnectionStart
	 */
	protected Figure findSource(int x, int y, Graphic drawing) {
		// findFigureAt already applies canConnect(false), so this returns the same figure as
		// findConnectionStart.
		Figure target = findFigureAt(x, y, drawing, false);
		return target;
	}

	/**
	 * find out the Figure which this tool needs
	 * 
	 * @return the Figure
	 */
	private Figure findFigureAt(int x, int y, Graphic drawing, boolean bTo) {
		// Returns the first figure in reverse drawing order that is an NWProcNodeFigure, does not
		// include the link being drawn, contains the point and passes canConnect(bTo). Here true
		// tests the target side and false the source side. Links and other non-node figures are
		// never returned.
		FigureEnumeration fe = drawing.figuresReverse();
		while (fe.hasMoreElements()) {
			Figure f = fe.nextFigure();
			if (f == null || !(f instanceof NWProcNodeFigure))
				continue;
			if (!f.includes(getConnection()) && f.contains(x, y)) {
				if(((NWProcNodeFigure) f).canConnect(bTo))
					return f;
			}
		}
		return null;
	}

	/**
	 * set canvas type and screenpoint as selected
	 */
	public void mouseDown(MouseEvent e, int x, int y) {
		// 左键单击时时画直线
		if (e.getModifiers() != InputEvent.BUTTON3_MASK){
			// Layout is turned off while the link is drawn and turned back on at mouse up. A press
			// with exactly the right button starts nothing.
			editor().view().graphic().setNeedLayout(false);
			super.mouseDown(e, x, y);
		}
	}

	/**
	 * called when mouse button is up
	 */
	public void mouseUp(MouseEvent e, int x, int y) {
		if (e.getModifiers() == InputEvent.BUTTON3_MASK){
			// Releasing the right button ends the tool without creating a link.
			handleRightMouseUp(e, x, y);
		}
		else{
			super.mouseUp(e, x, y);
			// Layout is re-enabled before layout() runs once for the finished link.
			editor().view().graphic().setNeedLayout(true);
			editor().view().graphic().layout();
		}
	}
	
	/**
	 * called when mouse right button up and deal with
	 */
	protected void handleRightMouseUp(MouseEvent e, int x, int y) {
		editor().toolDone();
	}
	
	public Link createConnection() {
		// Only the first and last points of the cloned prototype are kept, so any bend points it
		// had are dropped.
		Link conn = (Link) fPrototype.clone();
		while (conn.pointCount() > 2)
			conn.removePointAt(1);
		// 自动生成联线名称 
		String name = (String)conn.getValue("name");
		NWProcGraphic procgraph = (NWProcGraphic)editor().view().graphic();
		int linkCount = procgraph.getLinksCount() + 1;
		// The name is the prototype's "name" plus a number, starting at the link count + 1 and
		// counting up until it is unused. For example, with name "link", 3 links and "link4"
		// already taken, the result is "link5". A null name gives the prefix "null".
		String linkName = new StringBuffer(String.valueOf(name)).append(linkCount).toString();
		while (procgraph.getLinkByName(linkName) != null) {
			linkName = new StringBuffer(String.valueOf(name)).append(++linkCount).toString();
		}
		conn.setValue("name", linkName);	

		return conn;
	}
}
