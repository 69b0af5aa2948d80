package com.neusoft.graphics.action;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.util.Algorithm;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/**
 * A command to zoomin the graphic view
 @see AbstractCommand
 */
public class ZoomInCommand extends AbstractCommand {
	/** Constructs a zoomin command.
	 * @param name the command name
	 * @param editor the graphic editor
	 */
	public ZoomInCommand(String name, GraphicEditor editor) {
		super(name, editor);
	}

	/** Executes the command. */
	public void execute() {
		super.execute();

		// Only scale and shear are kept from the current transform; its translation is recomputed
		// below.
		AffineTransform transform = view().getTransform();
		Dimension size = view().getSize();
		Rectangle bounds;
		bounds = view().graphic().getBounds();

		// Clamping the bounds origin to at most zero keeps a graphic that starts right of or below
		// the origin from shifting the view toward it.
		if (bounds.x > 0) {
			bounds.x = 0;
		}

		if (bounds.y > 0) {
			bounds.y = 0;
		}
		AffineTransform at = new AffineTransform(transform.getScaleX(),
				transform.getShearX(), transform.getShearY(),
				transform.getScaleY(), 0.0d, 0.0d);
		// Each step multiplies the scale by 1.25, so a scale of 1.0 becomes 1.25, then 1.5625.
		at.scale(1.25d, 1.25d);
		at.translate(-bounds.x - size.width / 2, bounds.y - size.height / 2);
		at.translate((-bounds.x - size.width / 2) / at.getScaleX(), (-bounds.y
				- size.height / 2)
				/ at.getScaleY());

		Rectangle r = Algorithm.getTransformRect(new Rectangle(bounds.x,
				bounds.y, size.width, size.height), at);
		double x = 0, y = 0;
		if (r.x < 0) {
			// When the transformed view rectangle starts left of or above zero, it is shifted back
			// by that overhang converted to user units, plus one pixel.
			x = Math.abs((r.x - 1) / at.getScaleX());
		}
		if (r.y < 0) {
			y = Math.abs((r.y - 1) / at.getScaleY());
		}

		at.translate(x, y);
		view().setTransform(at);
		// Clearing the selection makes listeners refresh with the new transform.
		view().addToSelection(null);

	}

	/** Returns whether the command is executable.
	 * @return true if the base command is executable and both scale factors are below the upper zoom limit
	 */
	public boolean isExecutable() {
		boolean flag = false;
		if (view().getTransform() != null) {
			// Zooming in is allowed only while both scales stay below 16; one step from 15 can
			// therefore reach 18.75.
			flag = view().getTransform().getScaleX() < 16.0d
					&& view().getTransform().getScaleY() < 16.0d;
		}
		if (super.isExecutable() && flag) {
			return true;
		}
		return false;
	}

	/** A GraphicView I am interested in has changed the lists of selected figures. */
	public void figureSelectionChanged(GraphicView view) {
		// Firing this event makes menus and buttons recheck isExecutable after a selection change.
		getEventDispatcher().fireCommandExecutedEvent();
	}
}
