package com.neusoft.graphics.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.neusoft.graphics.figures.GeneralLink;
import com.neusoft.graphics.figures.GeneralNode;
import com.neusoft.graphics.style.StyleHandler;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SimpleGraphicViewTest {

	private SimpleGraphicView view;

	private Point pressed;

	/** Paints on the event thread, which may be painting the shown view too (they share the handle cache). */
	private BufferedImage paint() throws Exception {
		// The image is the same size as the view, 300 by 200, so any point the view draws can be
		// read back.
		final BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				view.paint(img.getGraphics());
			}
		});
		return img;
	}

	private static boolean dark(BufferedImage img, int x, int y) {
		// Reads only the blue channel: the white background gives 255, black lines give less than
		// 128.
		return (img.getRGB(x, y) & 0xff) < 128;
	}

	@Test
	public void viewPaintsSelectsZoomsAndRepairsDamage() throws Exception {
		// The style sheet has to be loaded before any figure is made.
		StyleHandler.getInstance().init(null, "data/styles/test.xml");
		SimpleGraphic g = new SimpleGraphic();
		GeneralNode a = new GeneralNode();
		a.move(20, 20);
		DefaultNode c = new DefaultNode(new Point(120, 60), new Point(180, 100));
		GeneralLink link = new GeneralLink();
		link.setConnectStart(a.connectorAt(0, 0));
		link.setConnectEnd(c.connectorAt(0, 0));
		g.add(a);
		g.add(c);
		g.add(link);
		// The link is laid out only after both its ends are connected and all three figures are in
		// the graphic.
		link.doLayout();

		TestEditor editor = new TestEditor();
		editor.tool = new NullTool(editor) {
			public void mouseDown(MouseEvent e, int x, int y) {
				pressed = new Point(x, y);
			}
		};
		view = new SimpleGraphicView(editor, 300, 200);
		editor.view = view;
		view.setGraphic(g);
		final JFrame frame = new JFrame("view");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.getContentPane().add(view);
				frame.pack();
				frame.setVisible(true);
			}
		});

		// painting: the node's frame is drawn, the background stays white
		BufferedImage img = paint();
		assertTrue(dark(img, 120, 80));
		assertTrue(!dark(img, 250, 150));
		// selection: handles are drawn at the corners
		view.addToSelection(c);
		assertEquals("selected", c.getStyleType());
		img = paint();
		ImageIO.write(img, "png", new File("target/simple-graphic-view.png"));
		// (182, 102) lies just past the node's corner (180, 100), where only the selection handle
		// is drawn.
		assertTrue(dark(img, 182, 102));
		assertNotNull(view.findHandle(180, 100));
		// zoom: the figure is drawn twice as far out, mouse points are turned back into model points
		view.setTransform(AffineTransform.getScaleInstance(2, 2));
		img = paint();
		// At scale 2 the model point (120, 70) on the node's left edge is drawn at (240, 140).
		assertTrue(dark(img, 240, 140));
		view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 60, 1, false));
		// The press at screen (100, 60) divided by the scale of 2 gives the model point (50, 30).
		assertEquals(new Point(50, 30), pressed);
		assertEquals(pressed, view.lastClick());
		// damage: moving a figure marks the area in screen space, checkDamage repaints and clears it
		view.setTransform(new AffineTransform());
		c.move(10, 0);
		assertTrue(view.fDamage.contains(185, 80));
		view.checkDamage();
		assertNull(view.fDamage);
		frame.dispose();
	}
}
