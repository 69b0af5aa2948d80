/*
 * Drives the running editor end to end. Each test starts from a fresh process window, builds nodes
 * and links by pressing on the palette and sending mouse events to the canvas, then checks the
 * model, the property tables, the element tree and the files written to a temp directory. All
 * Swing work runs on the event thread through edt. Commands that open modal dialogs start with
 * invokeLater, so the test thread stays free to find and answer the dialog. The editor, the temp
 * directory and the property descriptions are static and shared, so every test sees the windows
 * and loaded state left by earlier ones.
 */
package com.neusoft.uniflow.procdef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.neusoft.graphics.action.PasteCommand;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.Handle;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.uniflow.procdef.Algorithm.NWProcDirectedGraph;
import com.neusoft.uniflow.procdef.Graphic.NWProcFigureTreeView;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphic;
import com.neusoft.uniflow.procdef.Graphic.NWProcInternalFrame;
import com.neusoft.uniflow.procdef.Link.NWProcLink;
import com.neusoft.uniflow.procdef.Node.NWProcNode;
import com.neusoft.uniflow.procdef.Node.NWProcParallelNode;
import com.neusoft.uniflow.procdef.Pallete.NWProcPaletteView;
import com.neusoft.uniflow.procdef.Property.NWProcPropertyEditor;
import com.neusoft.uniflow.procdef.Res.NWProcProgram;
import com.neusoft.uniflow.util.ButtonLabel;
import com.neusoft.uniflow.util.NWComboBox;
import com.neusoft.uniflow.util.NWPropertyDescription;
import com.neusoft.uniflow.util.NWProperty;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The process definition editor as its start (NWProcMain.main) builds it: palette, canvas and property editor
 * driven with mouse and key events; dialogs are answered from the test thread.
 * The menu tests choose the menu bar's items; File > Exit comes last (methods run in name order).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NWProcEditorTest {
	private static NWProcMain app;
	/**
	 * Created on first use by tmp() and shared by all tests, so file names must not clash between
	 * tests.
	 */
	private static File tmp;

	@BeforeClass
	public static void start() throws Exception {
		// The empty invokeAndWait returns only after the event thread has run everything queued so
		// far, so getInstance is read after main's work has run.
		NWProcMain.main(new String[0]);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		app = NWProcMain.getInstance();
	}

	@Before
	public void newProcess() throws Exception {
		// Runs before each test and opens an "Untitled" process that view() and graphic() then
		// work on. Earlier windows stay open, so processFrames() grows from test to test.
		edt(new Callable<Object>() {
			public Object call() {
				app.promptNew();
				return null;
			}
		});
	}

	@Test
	public void startShowsProcessPaletteAndPropertyEditor() throws Exception {
		JFrame frame = null;
		for (Frame f : Frame.getFrames())
			if (f.isVisible() && f instanceof JFrame && ((JFrame)f).getContentPane() == app)
				frame = (JFrame)f;
		assertNotNull(frame);
		assertEquals("Process Designer", frame.getTitle());
		boolean process = false, palette = false, editor = false;
		// the desktop lists the process windows; the palette and the property editor float on its palette layer
		List<JInternalFrame> frames = new ArrayList<JInternalFrame>(Arrays.asList(((JDesktopPane)app.getDesktop()).getAllFrames()));
		frames.addAll(Arrays.asList(((JDesktopPane)app.getDesktop()).getAllFramesInLayer(JLayeredPane.PALETTE_LAYER)));
		for (JInternalFrame f : frames) {
			// A process window counts only if it is a visible NWProcInternalFrame titled
			// "Untitled", the title a new process gets.
			process |= f instanceof NWProcInternalFrame && "Untitled".equals(f.getTitle()) && f.isVisible();
			palette |= f.isVisible() && find(f, NWProcPaletteView.class) != null;
			editor |= f.isVisible() && find(f, NWProcPropertyEditor.class) != null;
		}
		assertTrue(process && palette && editor);
		assertTrue(app.isPaletteShow());
		assertTrue(app.isPropEditorShow());
	}

	@Test
	public void createEachNodeKindAutoNamed() throws Exception {
		// These are palette figure names, and each new node is named after its kind. The numbers
		// run on across all kinds: i = 0 gives Start1 and i = 6 gives Choice7, so the next Manual
		// is Manual8. The nodes sit 90 pixels apart, at x = 40 to 580.
		String[] kinds = { "Start", "End", "Manual", "Auto", "Subprocess", "Event", "Choice" };
		for (int i = 0; i < kinds.length; i++) {
			NWProcNode n = create(kinds[i], 40 + 90 * i, 40);
			assertEquals(kinds[i] + (i + 1), n.getAttribute("name"));
		}
		assertEquals("STARTNODE", node("Start1").getAttribute("type"));
		assertEquals("CHOICENODE", node("Choice7").getAttribute("type"));
		// a second node of a kind takes the next free number
		assertEquals("Manual8", create("Manual", 40, 200).getAttribute("name"));

		// The Parallel tool makes a start and end pair. create returns the first new node, the
		// start, and the end is found through getBrotherParallelNode.
		NWProcNode start = create("Parallel", 400, 200);
		assertEquals("PARALLELSTARTNODE", start.getAttribute("type"));
		NWProcParallelNode end = graphic().getBrotherParallelNode((NWProcParallelNode)start);
		assertEquals("PARALLELENDNODE", end.getAttribute("type"));
		assertEquals(start.getAttribute("id"), end.getAttribute("brothernode"));
		// count uses up the enumeration, so a fresh one is fetched for the incoming links.
		assertEquals(2, count(graphic().getNodeExitLinks(start)));
		int into = 0;
		for (FigureEnumeration fe = graphic().figures(); fe.hasMoreElements();) {
			Figure f = fe.nextFigure();
			if (f instanceof NWProcLink && ((NWProcLink)f).getEndFigure() == end)
				into++;
		}
		assertEquals(2, into);
	}

	@Test
	public void connectReattachAndRoute() throws Exception {
		NWProcNode start = create("Start", 60, 40);
		NWProcNode a = create("Manual", 60, 160);
		NWProcNode b = create("Auto", 260, 160);
		NWProcNode end = create("End", 60, 300);
		NWProcLink link = connect(start, a);
		assertNotNull(link);
		// Links are numbered on their own, separate from nodes, so the first link is Link1.
		assertEquals("Link1", link.getAttribute("name"));
		assertEquals(start.getAttribute("id"), link.getAttribute("from"));
		assertEquals(a.getAttribute("id"), link.getAttribute("to"));
		// a start node is never a target, an end node never a source
		assertNull(connect(a, start));
		assertNull(connect(end, a));
		assertNotNull(connect(a, end));

		// routed by NWProcLinkLayout: out of the bottom of the source, into the top of the target
		Point first = link.getStartPoint(), last = link.getEndPoint();
		// A tolerance of 2 pixels absorbs rounding in the router's points.
		assertEquals(start.getDisplayBox().y + start.getDisplayBox().height, first.y, 2);
		assertEquals(a.getDisplayBox().y, last.y, 2);

		// drag the link's end handle from a to b
		select(link);
		Handle endHandle = null;
		// The end handle is found by its class's simple name, so renaming that class breaks the
		// test.
		for (Object h : link.handles())
			if (((Handle)h).getClass().getSimpleName().equals("NWProcChangeLinkEndHandle"))
				endHandle = (Handle)h;
		assertNotNull(endHandle);
		Point p = center(endHandle.getBounds());
		drag(view(), p, center(b.getDisplayBox()));
		assertEquals(b, link.getEndFigure());
		assertEquals(b.getAttribute("id"), link.getAttribute("to"));

		// the process as a directed graph: the start node is its root, the end node a leaf
		NWProcDirectedGraph graph = new NWProcDirectedGraph(graphic());
		List<String> roots = new ArrayList<String>(), leaves = new ArrayList<String>();
		// After the end was moved to b, the edges are Start1→Auto3 and Manual2→End4. Nodes with no
		// incoming edge are roots (Start1, Manual2) and those with no outgoing edge are leaves
		// (Auto3, End4), in the order getVertices gives them.
		for (Object v : graph.getVertices()) {
			com.neusoft.graphics.graph.Vertic vertic = (com.neusoft.graphics.graph.Vertic)v;
			String name = (String)vertic.getFigure().getAttribute("name");
			if (graph.isRootNode(vertic))
				roots.add(name);
			if (graph.isLeafNode(vertic))
				leaves.add(name);
		}
		assertEquals("[Start1, Manual2]", roots.toString());
		assertEquals("[Auto3, End4]", leaves.toString());

		// selecting and deselecting a node leaves a route with bends as the router made it
		NWProcNode c = create("Auto", 260, 40);
		NWProcLink bent = connect(a, c);
		String route = bent.getPoints().toString();
		select(c);
		// A click on empty canvas clears the selection; the route is compared as the string of its
		// points.
		click(view(), new Point(600, 500));
		assertEquals(route, bent.getPoints().toString());
	}

	@Test
	public void dropOnLinkInsertsAndNodesMove() throws Exception {
		NWProcNode a = create("Start", 60, 40);
		NWProcNode b = create("End", 60, 340);
		NWProcLink link = connect(a, b);
		// The link runs from (60, 40) straight down to the End node, so its start x and the
		// halfway y give a point on the link. Dropping a node there splits the link: the old link
		// ends at c, and one new link leads from c to b.
		Point onLink = new Point(link.getStartPoint().x, (link.getStartPoint().y + link.getEndPoint().y) / 2);
		NWProcNode c = create("Manual", onLink.x, onLink.y);
		assertEquals(c, link.getEndFigure());
		FigureEnumeration out = graphic().getNodeExitLinks(c);
		assertEquals(b, ((NWProcLink)out.nextFigure()).getEndFigure());
		assertFalse(out.hasMoreElements());

		// drag with the selection tool, then one step with a cursor key
		Rectangle before = c.getDisplayBox();
		// The view is not zoomed, so a drag of 100 model pixels moves the node by exactly 100.
		drag(view(), center(before), new Point(center(before).x + 100, center(before).y));
		assertEquals(before.x + 100, c.getDisplayBox().x);
		select(c);
		// One press of the down key moves the selected node down by one pixel.
		key(KeyEvent.VK_DOWN);
		assertEquals(before.y + 1, c.getDisplayBox().y);
	}

	@Test
	public void propertyEditorEditsTheSelection() throws Exception {
		final NWProcNode a = create("Manual", 60, 40);
		create("Manual", 200, 40);
		final NWProcLink link = connect(a, create("Auto", 60, 200));
		select(a);
		// Opens the Process Elements tree that treeNames reads at 548.
		menu("View", "Process Elements");
		// The editor's three tables as this test uses them: [0] holds name and application, [1]
		// holds limittime and operationlevel, and [2] the customized properties.
		final JTable[] tables = tables();
		assertTrue(rows(tables[0]).contains("name"));
		assertTrue(rows(tables[1]).contains("limittime"));

		// an empty or a used name is refused with its message
		assertEquals(ResourceHandler.getResource("ACT_NAME_CANT_NULL"), editAnswering(tables[0], "name", ""));
		assertEquals(ResourceHandler.getResource("ACT_NAME_USED"), editAnswering(tables[0], "name", "Manual2"));
		// Both refused edits leave the name as it was.
		assertEquals("Manual1", a.getAttribute("name"));
		assertNull(editAnswering(tables[0], "name", "Approve"));
		assertEquals("Approve", a.getAttribute("name"));
		// the Process Elements tree shows the new name
		assertTrue(treeNames().contains("Approve"));

		// a choice: the combo box offers the node's operation levels
		edt(new Callable<Object>() {
			public Object call() {
				int row = rows(tables[1]).indexOf("operationlevel");
				tables[1].editCellAt(row, 1);
				((NWComboBox)tables[1].getEditorComponent()).setSelectedIndex(1);
				tables[1].getCellEditor().stopCellEditing();
				return null;
			}
		});
		assertEquals("1", a.getAttribute("operationlevel"));

		// a ButtonLabel editor: the button opens the program list
		final NWProcProgram program = app.addNewProgram();
		final ButtonLabel label = (ButtonLabel)edt(new Callable<Object>() {
			public Object call() {
				tables[0].editCellAt(rows(tables[0]).indexOf("application"), 1);
				return tables[0].getEditorComponent();
			}
		});
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((javax.swing.JButton)label.getComponent(1)).doClick();
			}
		});
		JOptionPane pane = dialogPane();
		// The dialog preselects the program just added.
		assertEquals(program.toString(), String.valueOf(pane.getInitialSelectionValue()));
		answer(pane, pane.getInitialSelectionValue());
		// Lets the event thread finish the work queued when the dialog closed, before the
		// attribute is read.
		idle();
		assertEquals(program.getID(), a.getAttribute("application"));

		// the link's transition type is a choice too
		select(link);
		assertTrue(rows(tables()[0]).contains("transtype"));

		// customized properties: remove one from the node, add the node's own to its type
		select(a);
		// The property is set on the node directly; selecting the link and then the node again
		// rebuilds the tables, so the customized table lists remark.
		a.setProperty("remark", new NWProperty("remark", "Remark", "", 1, false, true, false, "String", 3, -1));
		select(link);
		select(a);
		assertEquals("[remark]", rows(tables()[2]).toString());
		// Add/Edit adds the node's own property to the MANUALNODE description; Remove then acts on
		// the selected row 0.
		customizedCommand("Add/Edit");
		assertNotNull(NWPropertyDescription.getInstance().getPropertyInfo("MANUALNODE").getProperty("remark"));
		edt(new Callable<Object>() {
			public Object call() throws Exception {
				tables()[2].setRowSelectionInterval(0, 0);
				return null;
			}
		});
		customizedCommand("Remove");
		assertNull(a.getProperty("remark"));
	}

	// -- the menus --------------------------------------------------------------------------

	@Test
	public void saveAsThenOpenInANewWindowEqual() throws Exception {
		NWProcNode start = create("Start", 60, 40);
		NWProcNode a = create("Manual", 60, 160);
		connect(start, a);
		// Set directly on the node so the saved file holds a value that later changes can be
		// checked against.
		a.setAttribute("limittime", "12");
		final NWProcGraphic saved = graphic();
		File file = new File(tmp(), "proc.xml");
		menu("File", "Save As...");
		chooseFile(file);
		assertTrue(file.isFile());
		// After Save As, the process window's title is the file's path.
		assertEquals(file.getPath(), ((JInternalFrame)SwingUtilities.getAncestorOfClass(JInternalFrame.class, (Component)view())).getTitle());

		// Save writes back to the file that the process came from, without asking
		a.setAttribute("limittime", "34");
		menu("File", "Save");
		idle();
		// The file holding "34" shows that Save wrote the new value to the same path.
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("34"));

		int frames = processFrames();
		menu("File", "Open...");
		chooseFile(file);
		assertEquals(frames + 1, processFrames());
		NWProcGraphic opened = graphic();
		// Opening builds a new process object in a new window; describe then compares it with the
		// saved one figure by figure.
		assertTrue(opened != saved);
		assertEquals(saved.getAttribute("name"), opened.getAttribute("name"));
		assertEquals(describe(saved), describe(opened));

		// a broken file opens no window
		File broken = new File(tmp(), "broken.xml");
		// Truncated XML, cut off inside an element.
		Files.write(broken.toPath(), "<?xml version=\"1.0\"?><graphic><figure".getBytes("UTF-8"));
		menu("File", "Open...");
		chooseFile(broken);
		// The window count is unchanged, so no window opened for the broken file.
		assertEquals(frames + 1, processFrames());
	}

	@Test
	public void saveAsImageWritesAJpegOfTheDiagram() throws Exception {
		create("Start", 60, 40);
		menu("File", "Save As Image...");
		// Chosen without an extension; the test then reads diagram.jpg, so the save adds ".jpg".
		// The image is as wide as the view.
		chooseFile(new File(tmp(), "diagram"));
		java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new File(tmp(), "diagram.jpg"));
		assertNotNull(image);
		assertEquals(((Component)view()).getWidth(), image.getWidth());
	}

	@Test
	public void undoAndRedoMovesAndAPropertyChange() throws Exception {
		NWProcNode start = create("Start", 60, 40);
		NWProcNode a = create("Manual", 60, 160);
		NWProcNode b = create("Auto", 260, 160);
		NWProcLink link = connect(start, a);
		// Creating and connecting leave Undo disabled here, so only the later changes are undone,
		// and after one Undo at 664 it is disabled again.
		assertFalse(item("Edit", "Undo").isEnabled());
		select(link);
		// Here the end handle is taken by position, the second handle, not by class name as at
		// 477.
		Handle endHandle = (Handle)link.handles().get(1);
		drag(view(), center(endHandle.getBounds()), center(b.getDisplayBox()));
		assertEquals(b, link.getEndFigure());
		menu("Edit", "Undo");
		assertEquals(a, link.getEndFigure());
		assertFalse(item("Edit", "Undo").isEnabled());
		menu("Edit", "Redo");
		assertEquals(b, link.getEndFigure());

		// a node moved by the mouse
		Rectangle before = b.getDisplayBox();
		drag(view(), center(before), new Point(center(before).x + 80, center(before).y + 40));
		assertEquals(before.x + 80, b.getDisplayBox().x);
		menu("Edit", "Undo");
		// Undo restores the whole display box, not only x.
		assertEquals(before, b.getDisplayBox());
		menu("Edit", "Redo");
		assertEquals(before.x + 80, b.getDisplayBox().x);

		// a property changed in the property editor
		Object name = b.getAttribute("name");
		// The table shows b, which the drag at 670 left selected.
		assertNull(editAnswering(tables()[0], "name", "Approve"));
		menu("Edit", "Undo");
		assertEquals(name, b.getAttribute("name"));
		menu("Edit", "Redo");
		assertEquals("Approve", b.getAttribute("name"));
	}

	@Test
	public void cutCopyPasteDeleteAndSelectAll() throws Exception {
		// Opens the tree that treeNames reads.
		menu("View", "Process Elements");
		NWProcNode a = create("Manual", 60, 60), b = create("Manual", 260, 60);
		connect(a, b);
		view().clearSelection();
		// With nothing selected, Copy is disabled.
		assertFalse(item("Edit", "Copy").isEnabled());
		menu("Edit", "Select All");
		// Two nodes and the link between them.
		assertEquals(3, view().selectionCount());
		List<String> originals = describe(graphic());
		menu("Edit", "Copy");
		menu("Edit", "Paste");
		// two new nodes with their own ids, named as two dropped nodes would be, linked and offset; the originals unchanged
		NWProcNode a2 = node("Manual3"), b2 = node("Manual4");
		assertFalse(a.getID().equals(a2.getID()));
		assertEquals(a.getDisplayBox().x + PasteCommand.OFFSET, a2.getDisplayBox().x);
		assertTrue(treeNames().containsAll(Arrays.asList("Manual1", "Manual3", "Manual4")));
		NWProcLink link2 = (NWProcLink)graphic().getNodeExitLinks(a2).nextFigure();
		assertEquals(b2, link2.getEndFigure());
		assertEquals(b2.getID(), link2.getAttribute("to"));
		assertEquals(3, view().selectionCount());
		// The first two figures, the original nodes, are described the same as before pasting.
		assertEquals(originals.subList(0, 2), describe(graphic()).subList(0, 2));

		// Cut removes the selection, Paste brings it back
		menu("Edit", "Cut");
		// From 6 figures back to 3: the pasted nodes and their link are gone.
		assertEquals(3, graphic().figureCount());
		assertNull(node("Manual3"));
		assertFalse(treeNames().contains("Manual3"));
		menu("Edit", "Paste");
		assertEquals(6, graphic().figureCount());

		// Delete takes a node's links with it, and both nodes of a parallel pair
		select(a);
		// Deleting a removes it together with its link to b, leaving only the pasted link, so
		// getLinksCount is 1.
		menu("Edit", "Delete");
		assertNull(node("Manual1"));
		// The tree must list exactly the figures' names after each delete; both lists are sorted,
		// so order does not matter.
		assertEquals(figureNames(), treeNames());
		assertEquals(1, graphic().getLinksCount());
		select(create("Parallel", 400, 300));
		assertEquals(figureNames(), treeNames());
		menu("Edit", "Delete");
		assertEquals(3 + 2 + 1, graphic().figureCount());
		assertEquals(figureNames(), treeNames());

		// saved and opened again, the process holds what the editor shows
		Object name = create("Parallel", 400, 300).getAttribute("name");
		List<String> shown = describe(graphic());
		menu("File", "Save As...");
		chooseFile(new File(tmp(), "pasted.xml"));
		menu("File", "Open...");
		chooseFile(new File(tmp(), "pasted.xml"));
		// graphic() now returns the process in the newly opened window.
		assertEquals(shown, describe(graphic()));

		// Copy of one node of the pair pastes the pair, each pasted node naming the other; deleting one takes its partner, not the originals
		NWProcNode parallel = node((String)name);
		NWProcParallelNode end = graphic().getBrotherParallelNode((NWProcParallelNode)parallel);
		select(parallel);
		menu("Edit", "Copy");
		menu("Edit", "Paste");
		List<Figure> pair = new ArrayList<Figure>();
		for (FigureEnumeration fe = graphic().figures(); fe.hasMoreElements();) {
			Figure f = fe.nextFigure();
			// Pasted pair only: parallel nodes other than the copied node and its partner.
			if (f instanceof NWProcParallelNode && f != parallel && f != end)
				pair.add(f);
		}
		assertEquals(2, pair.size());
		assertEquals(pair.get(1).getID(), pair.get(0).getAttribute("brothernode"));
		assertEquals(pair.get(0).getID(), pair.get(1).getAttribute("brothernode"));
		// An empty-canvas click clears the pasted selection, so that only one pasted node is
		// selected for Delete.
		click(view(), new Point(700, 40));
		select(pair.get(1));
		menu("Edit", "Delete");
		// After deleting one pasted node, the process matches the saved state, so its partner and
		// links went too.
		assertEquals(shown, describe(graphic()));
	}

	@Test
	public void userDefinedPropertyShowsInThePropertyEditorAfterReload() throws Exception {
		// the dialog rewrites the property file that was loaded: a copy, not the shipped one
		create("Manual", 60, 40);
		File file = new File(tmp(), "manual.xml");
		menu("File", "Save As...");
		chooseFile(file);
		final File props = new File(tmp(), "proc_prop.xml");
		Files.copy(getClass().getResourceAsStream("/data/props/en/proc_prop.xml"), props.toPath());
		NWPropertyDescription.getInstance().load(props.getPath());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				item("Edit", "User Properties...").doClick();
			}
		});
		// The dialog is found by its class among the showing windows.
		final Window dialog = window(com.neusoft.uniflow.util.NWNewPropertyDialog.class);
		edt(new Callable<Object>() {
			public Object call() {
				javax.swing.JComboBox combo = find(dialog, javax.swing.JComboBox.class);
				for (int i = 0; i < combo.getItemCount(); i++)
					if ("Manual".equals(((com.neusoft.graphics.beans.IconNode)combo.getItemAt(i)).getIconName()))
						combo.setSelectedIndex(i);
				button(dialog, ResourceHandler.getResource("BUTTON_ADD")).doClick();
				return null;
			}
		});
		// OK is clicked with invokeLater because it brings up the modal restart prompt.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button(dialog, ResourceHandler.getResource("BUTTON_OK")).doClick();
			}
		});
		JOptionPane restart = dialogPane();
		assertEquals(ResourceHandler.getResource("PROMPT_RESTART"), restart.getMessage());
		answer(restart, null);
		idle();
		assertFalse(dialog.isShowing());
		// The rewritten copy contains property0, the property the test expects from the Add click.
		assertTrue(new String(Files.readAllBytes(props.toPath()), "UTF-8").contains("property0"));

		// a manual node read after the reload has the new property
		NWPropertyDescription.getInstance().load(props.getPath());
		menu("File", "Open...");
		chooseFile(file);
		select(node("Manual1"));
		assertTrue(rows(tables()[2]).contains("property0"));
	}

	@Test
	public void zoomInAndOut() throws Exception {
		create("Start", 60, 40);
		menu("View", "Zoom In");
		// One Zoom In scales by 1.25, and Zoom Out returns to 1.0.
		assertEquals(1.25, view().getTransform().getScaleX(), 1e-9);
		menu("View", "Zoom Out");
		assertEquals(1.0, view().getTransform().getScaleX(), 1e-9);
	}

	@Test
	public void twelveProcessesThroughTheWindowMenu() throws Exception {
		// Opens New until there are 12 windows in all, counting those left by earlier tests.
		while (processFrames() < 12)
			menu("File", "New");
		final JInternalFrame[] frames = ((JDesktopPane)app.getDesktop()).getAllFrames();
		assertEquals(12, frames.length);
		// ten windows by number, then the others through the dialog
		JMenu window = (JMenu)edt(new Callable<Object>() {
			public Object call() {
				return open("Window");
			}
		});
		// 14 items; the last, at index 13, is More Windows...
		assertEquals(2 + 1 + 10 + 1, window.getItemCount());
		assertEquals("More Windows...", window.getItem(13).getText());
		// The numbered item "3. " matches frames[3], the same index in getAllFrames.
		menu("Window", "3. " + frames[3].getTitle());
		assertTrue(frames[3].isSelected());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				item("Window", "More Windows...").doClick();
			}
		});
		final Window choose = window(com.neusoft.graphics.action.WindowMenu.doMoreChildMenu.class);
		edt(new Callable<Object>() {
			public Object call() {
				// Index 11 in the dialog's list picks frames[11].
				find(choose, javax.swing.JList.class).setSelectedIndex(11);
				button(choose, "Open").doClick();
				return null;
			}
		});
		assertTrue(frames[11].isSelected());
		assertFalse(choose.isShowing());

		menu("Window", "Cascade");
		JInternalFrame[] order = ((JDesktopPane)app.getDesktop()).getAllFrames();
		// Cascade puts the last frame at the origin and steps 24 pixels per frame: order[10] is at
		// (24, 24).
		assertEquals(new Point(0, 0), order[11].getLocation());
		assertEquals(new Point(24, 24), order[10].getLocation());
		menu("Window", "Tile");
		order = ((JDesktopPane)app.getDesktop()).getAllFrames();
		assertEquals(new Point(0, 0), order[0].getLocation());
		// Tile gives every frame the same size, the first one at the origin.
		assertEquals(order[0].getSize(), order[11].getSize());

		// no more windows past the limit
		int count = NWProcApplication.procCount;
		// procCount is raised to the limit so New refuses. It is restored afterwards because the
		// field is static and shared by the tests that follow.
		NWProcApplication.procCount = NWProcApplication.MAX_OPEN_PROC_COUNT;
		menu("File", "New");
		assertEquals(12, processFrames());
		NWProcApplication.procCount = count;
	}

	@Test
	public void zzExitClosesTheEditor() throws Exception {
		// Taken before Exit; afterwards the frame is no longer displayable, that is, it has been
		// disposed.
		final Window frame = SwingUtilities.getWindowAncestor(app);
		menu("File", "Exit");
		assertFalse(frame.isDisplayable());
	}

	// -- the editor's parts ---------------------------------------------------------------

	private static GraphicView view() {
		return app.view();
	}

	private static NWProcGraphic graphic() {
		return (NWProcGraphic)app.view().graphic();
	}

	private static NWProcPaletteView palette() {
		return (NWProcPaletteView)app.getPaletteView();
	}

	private static NWProcNode node(String name) {
		return (NWProcNode)graphic().getNodeByName(name);
	}

	/** The names of the elements in the Process Elements tree (the leaves under the kinds), sorted. */
	private static List<Object> treeNames() {
		List<Object> names = new ArrayList<Object>();
		javax.swing.JTree tree = find(find(app, NWProcFigureTreeView.class), javax.swing.JTree.class);
		for (java.util.Enumeration<?> e = ((DefaultMutableTreeNode)tree.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode)e.nextElement();
			if (n.getLevel() == 2)
				names.add(n.getUserObject().toString());
		}
		// Sorted in natural order so the list can be compared with figureNames whatever the tree
		// order.
		names.sort(null);
		return names;
	}

	/** The names of the figures that the process holds, sorted. */
	private static List<Object> figureNames() {
		List<Object> names = new ArrayList<Object>();
		for (FigureEnumeration fe = graphic().figures(); fe.hasMoreElements();)
			names.add(fe.nextFigure().getAttribute("name"));
		names.sort(null);
		return names;
	}

	private static JTable[] tables() throws Exception {
		// Reads the private field "table" of the class two levels above the property editor's
		// class, so a change to that class hierarchy breaks every table lookup.
		Field f = app.getPropertyEditor().getClass().getSuperclass().getSuperclass().getDeclaredField("table");
		f.setAccessible(true);
		return (JTable[])f.get(app.getPropertyEditor());
	}

	private static List<String> rows(JTable table) {
		List<String> names = new ArrayList<String>();
		String[] n = ((com.neusoft.graphics.inspector.InspectorTableModel)table.getModel()).getVisiblePropertyNames();
		// A null name array gives an empty list.
		for (int i = 0; n != null && i < n.length; i++)
			names.add(n[i]);
		return names;
	}

	/** Picks the palette figure with the given name, then clicks on the canvas: the created node. */
	private static NWProcNode create(String kind, int x, int y) throws Exception {
		// Figures at an index below before existed already. The first NWProcNode at or after it is
		// the new node, which assumes new figures are appended; for a parallel pair it is the
		// start node.
		final int before = graphic().figureCount();
		pressOnPalette(kind);
		click(view(), new Point(x, y));
		Figure last = null;
		int n = 0;
		for (FigureEnumeration fe = graphic().figures(); fe.hasMoreElements(); n++) {
			Figure f = fe.nextFigure();
			if (n >= before && f instanceof NWProcNode && last == null)
				last = f;
		}
		return (NWProcNode)last;
	}

	/** Connects with the palette's link tool; the new link or null when none was made. */
	private static NWProcLink connect(NWProcNode from, NWProcNode to) throws Exception {
		int before = graphic().getLinksCount();
		pressOnPalette("Link");
		drag(view(), center(from.getDisplayBox()), center(to.getDisplayBox()));
		// An unchanged link count means the tool refused the connection.
		if (graphic().getLinksCount() == before)
			return null;
		NWProcLink link = null;
		for (FigureEnumeration fe = graphic().figures(); fe.hasMoreElements();) {
			Figure f = fe.nextFigure();
			// If several links join from and to, the last one found is returned.
			if (f instanceof NWProcLink && ((NWProcLink)f).getStartFigure() == from && ((NWProcLink)f).getEndFigure() == to)
				link = (NWProcLink)f;
		}
		return link;
	}

	private static void pressOnPalette(String name) throws Exception {
		Figure figure = null;
		for (FigureEnumeration fe = palette().graphic().figures(); fe.hasMoreElements();) {
			Figure f = fe.nextFigure();
			if (name.equals(f.getAttribute("name")))
				figure = f;
		}
		// A name that is not on the palette leaves figure null and fails here with a
		// NullPointerException.
		Rectangle r = figure.getBounds();
		mouse(palette(), MouseEvent.MOUSE_PRESSED, new Point(r.x + r.width / 2, r.y + r.height / 2));
	}

	/** Clicks on the figure with the selection tool: a node at its centre, a link on its first segment. */
	private static void select(Figure f) throws Exception {
		Point p = center(f.getDisplayBox());
		if (f instanceof NWProcLink) {
			// The midpoint of the first segment lies on the line; the centre of a bent link's box
			// may not.
			Point p0 = (Point)((NWProcLink)f).getPoints().get(0), p1 = (Point)((NWProcLink)f).getPoints().get(1);
			p = new Point((p0.x + p1.x) / 2, (p0.y + p1.y) / 2);
		}
		click(view(), p);
	}

	private static void click(Object view, Point p) throws Exception {
		mouse(view, MouseEvent.MOUSE_PRESSED, p);
		mouse(view, MouseEvent.MOUSE_RELEASED, p);
	}

	private static void drag(Object view, Point from, Point to) throws Exception {
		mouse(view, MouseEvent.MOUSE_PRESSED, from);
		// A drag event halfway along gives the tool some movement before the end point.
		mouse(view, MouseEvent.MOUSE_DRAGGED, new Point((from.x + to.x) / 2, (from.y + to.y) / 2));
		mouse(view, MouseEvent.MOUSE_DRAGGED, to);
		mouse(view, MouseEvent.MOUSE_RELEASED, to);
	}

	/** A mouse event at a model point of a view (the views here are not zoomed, but may be scrolled). */
	private static void mouse(final Object view, final int id, final Point model) throws Exception {
		edt(new Callable<Object>() {
			public Object call() {
				Component c = (Component)view;
				Point p = new Point(model);
				((GraphicView)view).getTransform().transform(p, p);
				c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_MASK, p.x, p.y, 1,
						false, MouseEvent.BUTTON1));
				return null;
			}
		});
	}

	private static void key(final int code) throws Exception {
		edt(new Callable<Object>() {
			public Object call() {
				Component c = (Component)view();
				// Only KEY_PRESSED is sent; there is no typed or released event.
				c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code,
						KeyEvent.CHAR_UNDEFINED));
				return null;
			}
		});
	}

	// -- menus and dialogs -------------------------------------------------------------------

	/** Opens the menu bar's menu (the Window menu builds its items then). */
	private static JMenu open(String menu) {
		javax.swing.JMenuBar bar = find(app, javax.swing.JMenuBar.class);
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (bar.getMenu(i).getText().equals(menu)) {
				// Selecting the menu makes it build its items; it is deselected right away, so the
				// menu is not left selected.
				bar.getMenu(i).setSelected(true);
				bar.getMenu(i).setSelected(false);
				return bar.getMenu(i);
			}
		return null;
	}

	private static JMenuItem item(String menu, String item) {
		JMenu m = open(menu);
		for (int i = 0; i < m.getItemCount(); i++)
			if (m.getItem(i) != null && m.getItem(i).getText().equals(item))
				return m.getItem(i);
		throw new AssertionError("no menu item " + menu + " > " + item);
	}

	/** Chooses a menu command; returns when it is done or when the dialog it opens shows. */
	private static void menu(final String menu, final String item) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// invokeLater keeps the test thread free. idle then returns once the click has
				// run, or once a modal dialog is showing, since the dialog keeps handling events.
				item(menu, item).doClick();
			}
		});
		idle();
	}

	private static int processFrames() {
		return ((JDesktopPane)app.getDesktop()).getAllFrames().length;
	}

	/** Waits for the file chooser that the last command opened, and chooses the file. */
	private static void chooseFile(final File file) throws Exception {
		// The first showing JDialog is assumed to hold the file chooser.
		final Window dialog = window(JDialog.class);
		final javax.swing.JFileChooser chooser = find(dialog, javax.swing.JFileChooser.class);
		assertNotNull(chooser);
		edt(new Callable<Object>() {
			public Object call() {
				chooser.setSelectedFile(file);
				// Acts like pressing the chooser's approve button.
				chooser.approveSelection();
				return null;
			}
		});
		idle();
	}

	/** The showing window of this type, waited for at most five seconds. */
	private static Window window(Class<?> type) throws Exception {
		// Polls every 50 ms until 5000 ms have passed.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return w;
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static javax.swing.AbstractButton button(Container c, String text) {
		// Matches the text or the tooltip, so buttons that show only an icon are found too; the
		// search is depth-first and returns the first match.
		if (c instanceof javax.swing.AbstractButton && (text.equals(((javax.swing.AbstractButton)c).getText())
				|| text.equals(((javax.swing.AbstractButton)c).getToolTipText())))
			return (javax.swing.AbstractButton)c;
		for (Component child : c.getComponents())
			if (child instanceof Container) {
				javax.swing.AbstractButton b = button((Container)child, text);
				if (b != null)
					return b;
			}
		return null;
	}

	private static File tmp() throws Exception {
		if (tmp == null)
			tmp = Files.createTempDirectory("menus").toFile();
		return tmp;
	}

	/** Each figure's class, place (a node's with its label), link ends and the values of its properties that are set, in order. */
	private static List<String> describe(NWProcGraphic g) {
		List<String> figures = new ArrayList<String>();
		for (FigureEnumeration fe = g.figures(); fe.hasMoreElements();) {
			Figure f = fe.nextFigure();
			java.util.TreeMap<String, Object> values = new java.util.TreeMap<String, Object>();
			// Null and empty values are skipped, and the TreeMap sorts entries by name, so a
			// property left unset and one set to "" describe alike and the order is stable.
			for (String name : f.getPropertyNames())
				if (f.getAttribute(name) != null && !"".equals(f.getAttribute(name)))
					values.put(name, f.getAttribute(name));
			// Bounds are included, so a figure that moved no longer compares equal.
			String s = f.getClass().getSimpleName() + values + f.getBounds();
			if (f instanceof NWProcLink)
				s += ((NWProcLink)f).getStartFigure().getAttribute("id") + "->" + ((NWProcLink)f).getEndFigure().getAttribute("id");
			figures.add(s);
		}
		return figures;
	}

	/** Types a value into the table's cell; the message of the dialog that refuses it, or null. */
	private static String editAnswering(final JTable table, final String property, final String value) throws Exception {
		// invokeLater because a refusing dialog is modal and would block edt.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				table.editCellAt(rows(table).indexOf(property), 1);
				((javax.swing.text.JTextComponent)table.getEditorComponent()).setText(value);
				table.getCellEditor().stopCellEditing();
			}
		});
		// Waits at most 2 seconds; no dialog means the value was accepted.
		JOptionPane pane = dialogPane(2000);
		if (pane == null)
			return null;
		String message = String.valueOf(pane.getMessage());
		answer(pane, null);
		idle();
		table.getCellEditor();
		edt(new Callable<Object>() {
			public Object call() {
				// Editing left active after a refusal is cancelled, so the next edit starts from a
				// closed editor.
				if (table.getCellEditor() != null)
					table.getCellEditor().cancelCellEditing();
				return null;
			}
		});
		return message;
	}

	/** Runs the customized section's command with this name from its drop-down. */
	private static void customizedCommand(final String name) throws Exception {
		edt(new Callable<Object>() {
			public Object call() throws Exception {
				Container section = tables()[2];
				// Walks up from the table to its collapsible section, then reads the drop-down's
				// private popup field to reach its items.
				while (!(section instanceof com.neusoft.uniflow.procdef.Inspector.CollapsedComponent))
					section = section.getParent();
				com.neusoft.graphics.beans.ButtonComboBox box = find(section, com.neusoft.graphics.beans.ButtonComboBox.class);
				Field f = box.getClass().getDeclaredField("popup");
				f.setAccessible(true);
				for (Component item : ((Container)f.get(box)).getComponents())
					if (item instanceof JMenuItem && ((JMenuItem)item).getText().equals(name))
						((JMenuItem)item).doClick();
				return null;
			}
		});
	}

	private static JOptionPane dialogPane() throws Exception {
		JOptionPane pane = dialogPane(5000);
		assertNotNull("no dialog", pane);
		return pane;
	}

	/**
	 * Polls all showing dialogs every 50 ms for one that holds a JOptionPane; null after the
	 * timeout.
	 */
	private static JOptionPane dialogPane(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane pane = find(w, JOptionPane.class);
					if (pane != null)
						return pane;
				}
			Thread.sleep(50);
		}
		return null;
	}

	/** Closes the option pane's dialog with OK, choosing the given value first when there is one. */
	private static void answer(final JOptionPane pane, final Object value) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (value != null)
					pane.setInputValue(value);
				// Setting the value is what closes a dialog made from a JOptionPane; the input
				// value is set first, so it is the one chosen.
				pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
			}
		});
	}

	private static void idle() throws Exception {
		edt(new Callable<Object>() {
			public Object call() {
				return null;
			}
		});
	}

	/**
	 * Runs the call on the event thread and waits for it. A checked or runtime exception is kept
	 * and rethrown on the test thread, so the test fails with that exception and not with one
	 * wrapped by invokeAndWait.
	 */
	private static Object edt(final Callable<Object> c) throws Exception {
		final AtomicReference<Object> result = new AtomicReference<Object>();
		final AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result.set(c.call());
				} catch (Exception e) {
					error.set(e);
				}
			}
		});
		if (error.get() != null)
			throw error.get();
		return result.get();
	}

	/**
	 * Depth-first search that includes c itself; the first match found wins.
	 */
	private static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container)c).getComponents()) {
				T t = find(child, type);
				if (t != null)
					return t;
			}
		return null;
	}

	private static Point center(Rectangle r) {
		// Integer halves: a box at (60, 40) of size 40×30 gives (80, 55).
		return new Point(r.x + r.width / 2, r.y + r.height / 2);
	}

	private static int count(FigureEnumeration fe) {
		int n = 0;
		// Uses up the enumeration it is given.
		for (; fe.hasMoreElements(); fe.nextFigure())
			n++;
		return n;
	}
}
