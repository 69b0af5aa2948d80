package com.neusoft.uniflow.procdef.Tool;

import com.neusoft.graphics.action.CreationTool;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.util.Algorithm;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphic;
import com.neusoft.uniflow.procdef.Node.NWProcEndNode;
import com.neusoft.uniflow.procdef.Node.NWProcStartNode;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * A tool to create new figures. The figures are created from a prototype.
 * 
 */
public class NWProcCreationTool extends CreationTool {
	// for chained figures
	NWProcCreationTool chainedTool = null;

	NWProcCreationTool fallbackTool = null;

	/**
	 * Creates a tool that creates new figures from the given prototype.
	 * 
	 * @param editor
	 *            the graphic editor
	 * @param prototype
	 *            the prototype
	 */
	public NWProcCreationTool(GraphicEditor editor, Figure prototype) {
		super(editor, prototype);
	}

	/**
	 * Creates a new figure at the given point.
	 */
	public void mouseDown(MouseEvent e, int x, int y) {
		// A right-button press creates nothing; the matching release ends the tool.
		if (e.getModifiers() != InputEvent.BUTTON3_MASK)
			super.mouseDown(e, x, y);
	}

	/**
	 * prevent from adding this figure to graphic when right mouse up
	 */
	public void mouseUp(MouseEvent e, int x, int y) {
		if (e.getModifiers() == InputEvent.BUTTON3_MASK)
			handleRightMouseUp(e, x, y);
		else {
			// If the created figure reports isEmpty(), the added figure is removed from the
			// graphic instead of kept.
			if (getCreatedFigure().isEmpty()) {
				graphic().remove(getAddedFigure());
			} else {
				// The view grows to cover the new figure plus a 20-unit margin and never shrinks,
				// because the origin and the current size are also added. For example, transformed
				// bounds (460,260,40,40) in a 400x400 view give 520x400.
				Rectangle r = Algorithm.getTransformRect(getAddedFigure()
						.getBounds(), view().getTransform());
				r.width += 20;
				r.height += 20;
				r.add(0, 0);
				r.add(view().getSize().width, view().getSize().height);
				view().setSize(r.getSize());
                view().graphic().layout();
			}
			// update impl status
			fCreatedFigure = null;
			setAddedFigure(null);

			editor().toolDone();
		}
	}

	/**
	 * Tracks the interactive creation of a new figure. If mouse moves over an
	 * existing figure, the figure is highlighted according to its selection
	 * rule.
	 * 
	 * @param e
	 *            the current mouse position
	 */
	public void mouseDrag(MouseEvent e, int x, int y) {
		// Right-button drags are ignored, matching mouseDown.
		if (e.getModifiers() != InputEvent.BUTTON3_MASK)
			super.mouseDrag(e, x, y);
	}

	/**
	 * Tracks a potential creation operation. If mouse moves over an existing
	 * figure, the figure is highlighted according to its selection rule.
	 * 
	 * @param e
	 *            the current mouse position
	 */
	public void mouseMove(MouseEvent e, int x, int y) {
		// Hovering a link highlights it unless the prototype is a start or end node. Otherwise a
		// single selected link is deselected and the base hover handling runs.
		Figure target = view().graphic().findFigure(x, y);

		if (target instanceof Link && !(fPrototype instanceof NWProcStartNode)
				&& !(fPrototype instanceof NWProcEndNode)) {
			if (view().selectionCount() > 0
					&& !view().isFigureSelected(target))
				view().clearSelection();
			view().addToSelection(target);

		} else {
			if (view().selectionCount() == 1) {
				Figure f1 = view().selectionElements().nextFigure();
				if (f1 instanceof Link)
					view().removeFromSelection(f1);
			}
			super.mouseMove(e, x, y);
		}

		view().repairDamage();
	}

	/**
	 * called when mouse right button up and deal with
	 */
	protected void handleRightMouseUp(MouseEvent e, int x, int y) {
		editor().toolDone();
	}

	/**
	 * Creates a new figure by cloning the prototype.
	 * 
	 * @return the created figure
	 */
	public Figure createFigure() {
		// Throws RuntimeException when there is no prototype.
		if (fPrototype == null)
			throw new RuntimeException("No protoype defined");
		Figure f = (Figure) fPrototype.clone();

		String name = (String) f.getValue("name");
		NWProcGraphic procgraph = (NWProcGraphic) editor().view().graphic();
		// The graphic derives the new node's name, with the prototype's name as the base.
		f.setAttribute("name", procgraph.getNewNodeName(name));

		return f;
	}

	/**
	 * The activation event fires only when a view exists. The cursor changes only when the tool is
	 * usable.
	 */
	public void activate() {
		if (view() != null) {
			getEventDispatcher().fireToolActivatedEvent();
		}
		if (isUsable())
			view().setCursor(activeCursor);
	}
}
