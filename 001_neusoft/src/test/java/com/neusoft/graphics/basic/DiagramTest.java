/*
 * Tests the basic diagram model and its editing handles. The first test builds a graphic with
 * three nodes and a link. It then drives selection handles through a view to resize a node and to
 * move the link's end onto another node, and undoes and redoes those edits through the view's undo
 * manager. The second test duplicates figures and checks that the copies are independent and that
 * the copied link joins the copied nodes. It also checks that reading a cut-off storable stream
 * fails. Styles are loaded once for the class before any test runs.
 */
package com.neusoft.graphics.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.neusoft.graphics.figures.GeneralLink;
import com.neusoft.graphics.figures.GeneralNode;
import com.neusoft.graphics.figures.IconTextNode;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Handle;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.undo.UndoManager;
import com.neusoft.graphics.util.StorableInput;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class DiagramTest {

	@BeforeClass
	public static void loadStyles() {
		StyleHandler.getInstance().init(null, "data/styles/test.xml");
	}

	@Test
	public void handlesMoveNodeAndLinkEndsAndUndoPutsThemBack() {
		SimpleGraphic g = new SimpleGraphic();
		GeneralNode a = new GeneralNode();
		a.setID("a");
		IconTextNode b = new IconTextNode();
		b.setID("b");
		b.move(200, 200);
		// c spans x 0 to 60 and y 200 to 240, so its bounds have y 200 and height 40. The middle
		// of its top edge is (30, 200), where the test later looks for the north handle.
		DefaultNode c = new DefaultNode(new Point(0, 200), new Point(60, 240));
		c.setID("c");
		GeneralLink link = new GeneralLink();
		link.setID("l");
		// Each link end is set from a connector of a node, and the start and end figures checked
		// later come from these connectors.
		link.setConnectStart(a.connectorAt(0, 0));
		link.setConnectEnd(c.connectorAt(0, 0));
		g.add(a);
		g.add(b);
		g.add(c);
		g.add(link);
		link.doLayout();
		int endY = link.getEndPoint().y;
		// The end is accepted at c's top edge (y 200) or up to 10 above it, which is the range
		// (190, 200].
		assertTrue("link ends on the top of c: " + endY, endY > 190 && endY <= 200);

		TestEditor editor = new TestEditor();
		SimpleGraphicView view = new SimpleGraphicView(editor);
		// The field is set by hand so that the editor and the view refer to each other before the
		// graphic is shown.
		editor.view = view;
		view.setGraphic(g);
		// Handles don't push their own undo activities here; the test pushes each one after its
		// drag. The stack is therefore resize first and link-end change second, and undo takes
		// them back in reverse order.
		UndoManager undo = view.getUndoManager();

		// drag the north handle of c up by 50: c grows upwards, the link end follows
		view.addToSelection(c);
		Handle north = view.findHandle(30, 200);
		assertNotNull(north);
		// The handle protocol is start at the press point, then step and end, each given the
		// current point and the anchor (30, 200). Moving the top edge from 200 to 150 gives y 150
		// and height 40 + 50 = 90, with the bottom still at 240.
		north.invokeStart(30, 200, view);
		north.invokeStep(30, 150, 30, 200, view);
		north.invokeEnd(30, 150, 30, 200, view);
		undo.pushUndo(north.getUndoActivity());
		assertEquals(150, c.getBounds().y);
		assertEquals(90, c.getBounds().height);
		assertTrue(link.getEndPoint().y <= 150 && link.getEndPoint().y > 140);

		// drag the end of the link onto b
		view.clearSelection();
		view.addToSelection(link);
		Point end = link.getEndPoint();
		Handle endHandle = view.findHandle(end.x, end.y);
		assertTrue(endHandle instanceof ChangeLinkEndHandle);
		Point pb = b.center();
		// The end is dragged to b's centre. The end figure becomes b, and the link's "to"
		// attribute becomes b's ID, "b".
		endHandle.invokeStart(end.x, end.y, view);
		endHandle.invokeStep(pb.x, pb.y, end.x, end.y, view);
		endHandle.invokeEnd(pb.x, pb.y, end.x, end.y, view);
		undo.pushUndo(endHandle.getUndoActivity());
		assertSame(b, link.getEndFigure());
		assertEquals("b", link.getAttribute("to"));

		// The first undo reverses the link-end change, so the end goes back to c. The second undo
		// reverses the resize, restoring y 200 and the original end y. Redo then applies the
		// resize again.
		assertTrue(undo.undo());
		assertSame(c, link.getEndFigure());
		assertTrue(undo.undo());
		assertEquals(200, c.getBounds().y);
		assertEquals(endY, link.getEndPoint().y);
		assertTrue(undo.redo());
		assertEquals(150, c.getBounds().y);

		// a longer name widens b's label, and the icon stays centred over it
		b.setAttribute("name", "A much longer activity name");
		// The centres of the bounds and of the display box are compared with a tolerance of 1
		// pixel.
		assertEquals(b.getBounds().getCenterX(), b.getDisplayBox().getCenterX(), 1);
	}

	@Test
	public void duplicatedFiguresAreIndependentCopies() throws Exception {
		GeneralNode a = new GeneralNode();
		a.setID("a");
		DefaultNode c = new DefaultNode(new Point(0, 200), new Point(60, 240));
		c.setID("c");
		GeneralLink link = new GeneralLink();
		link.setConnectStart(a.connectorAt(0, 0));
		link.setConnectEnd(c.connectorAt(0, 0));
		Vector v = new Vector();
		v.add(a);
		v.add(c);
		v.add(link);
		// The copies come back in input order (a, c, link), which the three nextFigure calls below
		// rely on.
		FigureEnumeration copies = DefaultFigureSelection.duplicateFigures(new FigureEnumerator(v), 3);
		Figure a2 = copies.nextFigure();
		Figure c2 = copies.nextFigure();
		Link link2 = (Link) copies.nextFigure();
		assertEquals("c", c2.getID());
		assertEquals(c.getBounds(), c2.getBounds());
		// The copied link is joined to the copied nodes, not to the originals.
		assertSame(a2, link2.getStartFigure());
		assertSame(c2, link2.getEndFigure());
		c2.move(5, 5);
		// Moving the copy leaves the original's top at 200.
		assertEquals(200, c.getBounds().y);

		try {
			// The stream names a class and then stops inside an unterminated quoted string. Only
			// an IOException is accepted; any other outcome fails.
			new StorableInput(new ByteArrayInputStream("com.neusoft.graphics.basic.DefaultNode \"attr".getBytes()))
					.readStorable();
			fail("a cut stream must not read");
		} catch (IOException e) {
		}
	}
}
