/*
 * Runs Swing tests of the editor application window. onEdt runs each test body on the event
 * dispatch thread and rethrows whatever it threw. mouse and drag send synthetic button-1 events
 * straight to the view, while menuItem and find locate menu items and components. The first test
 * creates, moves, resizes and connects nodes with palette tools, then zooms, toggles the grid, and
 * edits a property in the inspector. The second saves and reloads a graphic in each registered
 * storage format and checks the messages for unknown and broken files. The third checks that
 * pressing on palette figures switches the application's tool. Resources, styles and property
 * descriptions are loaded once before the class.
 */
package com.neusoft.graphics.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.neusoft.graphics.action.ConnectionTool;
import com.neusoft.graphics.action.CreationTool;
import com.neusoft.graphics.action.NormalSizeCommand;
import com.neusoft.graphics.action.ToolButton;
import com.neusoft.graphics.figures.GeneralLink;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.inspector.InspectorTable;
import com.neusoft.graphics.inspector.InspectorTableModel;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.util.PropertyDescription;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.graphics.util.StorageFormat;
import com.neusoft.graphics.util.StorageFormatManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The framework's editor window: tools, commands, property editor, overview and storage formats.
 */
public class GraphApplicationTest {
	/**
	 * Icon path used for every tool button that the Editor adds.
	 */
	static final String ICON = "com/neusoft/graphics/images/transparent.gif";

	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards; the storage test writes its
	 * files there.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The editor of the README example: a node tool and a link tool beside the selection tool. */
	static class Editor extends GraphApplication {
		/**
		 * The buttons are kept so tests can click them. status holds the last message passed to
		 * showStatus. opened collects every window made through createApplication.
		 */
		ToolButton nodeButton, linkButton;
		String status;
		List<Editor> opened = new ArrayList<Editor>();

		/**
		 * Records each new Editor. The storage test reads the last entry to reach the window that
		 * loading a file opened.
		 */
		protected GraphApplication createApplication() {
			Editor e = new Editor();
			opened.add(e);
			return e;
		}

		protected void createTools(JToolBar palette) {
			// The base tools are added first, then the node and link buttons are appended.
			super.createTools(palette);
			// The creation tool uses a node built from the "NODE" property info as its prototype,
			// and the connection tool uses a link built from the "LINK" info.
			palette.add(nodeButton = createToolButton(ICON, "Node", new CreationTool(this, new DefaultNode(info("NODE")))));
			palette.add(linkButton = createToolButton(ICON, "Link", new ConnectionTool(this, new GeneralLink(info("LINK")))));
		}

		/**
		 * Captures the message instead of showing it, so tests can check it. The alignment is
		 * ignored.
		 */
		public void showStatus(String s, int alignment) {
			status = s;
		}
	}

	@BeforeClass
	public static void loadResources() {
		// Loaded once per class, before any Editor or figure is built.
		ResourceHandler.getInstance().loadResource("com/neusoft/graphics/resources/resource.xml", null);
		StyleHandler.getInstance().init(null, "com/neusoft/graphics/resources/styles.xml");
		PropertyDescription.getInstance().load("com/neusoft/graphics/resources/props.xml");
	}

	/**
	 * Looks up the PropertyInfo that props.xml, loaded above, gives for a type name such as
	 * "NODE".
	 */
	static PropertyInfo info(String type) {
		return PropertyDescription.getInstance().getPropertyInfo(type);
	}

	/**
	 * Unlike Runnable, Body lets test code throw checked exceptions.
	 */
	interface Body {
		void run() throws Exception;
	}

	/**
	 * invokeAndWait blocks until the body has finished on the event thread. Catching inside keeps
	 * the original exception type, which otherwise would reach the caller wrapped. One-element
	 * arrays carry the result out because the anonymous class can only capture final locals.
	 */
	static void onEdt(final Body body) throws Exception {
		final Exception[] failure = new Exception[1];
		final Error[] error = new Error[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					body.run();
				} catch (Exception e) {
					failure[0] = e;
				} catch (Error e) {
					error[0] = e;
				}
			}
		});
		// Errors are rethrown first, so an assertion failing inside the body shows up as a test
		// failure with its own message.
		if (error[0] != null)
			throw error[0];
		if (failure[0] != null)
			throw failure[0];
	}

	static void mouse(Component c, int id, int x, int y) {
		// Builds a button-1 event with click count 1 and no popup trigger. dispatchEvent delivers
		// it to the component at once, without going through the event queue.
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
				x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** Presses at (x1,y1), drags to (x2,y2) and releases there. */
	static void drag(Component c, int x1, int y1, int x2, int y2) {
		mouse(c, MouseEvent.MOUSE_PRESSED, x1, y1);
		// A midpoint step gives the tool an intermediate drag: for example, dragging from (45, 45)
		// to (75, 65) sends a drag at (60, 55) first.
		mouse(c, MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2);
		mouse(c, MouseEvent.MOUSE_DRAGGED, x2, y2);
		mouse(c, MouseEvent.MOUSE_RELEASED, x2, y2);
	}

	/**
	 * Only menus whose text equals menu are searched, and null entries are skipped. If no item has
	 * the given text, an AssertionError names the menu and item.
	 */
	static JMenuItem menuItem(GraphApplication app, String menu, String item) {
		for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++) {
			JMenu m = app.getJMenuBar().getMenu(i);
			for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++)
				if (m.getItem(j) != null && item.equals(m.getItem(j).getText()))
					return m.getItem(j);
		}
		throw new AssertionError("no menu item " + menu + "/" + item);
	}

	/**
	 * A depth-first search in component order that returns the first component of the given type,
	 * or null if there is none.
	 */
	static Component find(Container root, Class<?> type) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				return c;
			if (c instanceof Container && find((Container)c, type) != null)
				return find((Container)c, type);
		}
		return null;
	}

	static Figure figureAt(Graphic g, int x, int y) {
		return g.findFigure(x, y);
	}

	@Test
	public void editsADiagramWithToolsAndCommands() throws Exception {
		onEdt(() -> {
			Editor app = new Editor();
			app.open();
			app.setVisible(true);
			Component view = (Component)app.view();
			Graphic graphic = app.view().graphic();

			// pick the node tool in the palette and create two nodes
			app.nodeButton.doClick();
			assertTrue(app.tool() instanceof CreationTool);
			mouse(view, MouseEvent.MOUSE_PRESSED, 40, 40);
			mouse(view, MouseEvent.MOUSE_RELEASED, 40, 40);
			app.nodeButton.doClick();
			mouse(view, MouseEvent.MOUSE_PRESSED, 300, 40);
			mouse(view, MouseEvent.MOUSE_RELEASED, 300, 40);
			assertEquals(2, graphic.figureCount());
			// Points 5 pixels inside each click position hit the new nodes.
			Figure a = figureAt(graphic, 45, 45), b = figureAt(graphic, 305, 45);
			assertNotNull(a);
			assertNotNull(b);
			assertTrue("creation returns to the selection tool", app.tool() instanceof com.neusoft.graphics.action.SelectionTool);

			// select and move the first node, then resize it by its south-east handle
			drag(view, 45, 45, 75, 65);
			assertTrue(app.view().isFigureSelected(a));
			assertEquals(new Rectangle(70, 60, a.getBounds().width, a.getBounds().height), a.getBounds());
			Rectangle before = a.getBounds();
			view.paint(view.getGraphics());
			// Pressing on the bottom-right corner and dragging 30 right and 20 down must widen the
			// node by 30 and make it 20 taller.
			drag(view, before.x + before.width, before.y + before.height,
					before.x + before.width + 30, before.y + before.height + 20);
			assertEquals(before.width + 30, a.getBounds().width);
			assertEquals(before.height + 20, a.getBounds().height);

			// connect the two nodes with the link tool; a link from a node to itself is refused
			app.linkButton.doClick();
			assertTrue(app.tool() instanceof ConnectionTool);
			// A drag from a's centre to b's centre with the link tool adds a link as the third
			// figure.
			drag(view, a.center().x, a.center().y, b.center().x, b.center().y);
			assertEquals(3, graphic.figureCount());
			Link link = null;
			for (FigureEnumeration fe = graphic.figures(); fe.hasMoreElements();) {
				Figure f = fe.nextFigure();
				if (f instanceof Link)
					link = (Link)f;
			}
			assertSame(a, link.getStartFigure());
			assertSame(b, link.getEndFigure());
			app.linkButton.doClick();
			// Both ends lie on a, and the figure count staying at 3 shows that no link was added.
			drag(view, a.center().x, a.center().y, a.center().x + 2, a.center().y + 2);
			assertEquals(3, graphic.figureCount());

			// a band round two nodes also selects the straight (zero-width) link between them
			app.nodeButton.doClick();
			// The new node c is placed at b's x, lower down, so b's and c's centres line up
			// vertically. The link between them is therefore vertical, with zero width.
			mouse(view, MouseEvent.MOUSE_PRESSED, b.getBounds().x, 200);
			mouse(view, MouseEvent.MOUSE_RELEASED, b.getBounds().x, 200);
			Figure c = figureAt(graphic, b.getBounds().x + 5, 205);
			app.linkButton.doClick();
			drag(view, b.center().x, b.center().y, c.center().x, c.center().y);
			// The point halfway between b's bottom and c's top lies on that vertical link.
			Figure straight = figureAt(graphic, b.center().x, (b.getBounds().y + b.getBounds().height + c.getBounds().y) / 2);
			assertTrue(straight instanceof Link);
			assertEquals(0, straight.getBounds().width);
			// The band from (290, 30) to just below c encloses b, c and their link. It does not
			// enclose a, which lies further left, or the a-b link, which reaches it, so exactly
			// three figures are selected.
			drag(view, 290, 30, 400, c.getBounds().y + c.getBounds().height + 10);
			assertEquals(3, app.view().selectionCount());
			assertTrue(app.view().isFigureSelected(straight));
			view.paint(view.getGraphics());

			// zoom in, out and back to normal size
			menuItem(app, "View", "Zoom In").doClick();
			// Zoom In gives a scale of 1.25 and Zoom Out returns to 1.0, with a small tolerance
			// for floating-point rounding. Normal size must give exactly 1.0.
			assertEquals(1.25, app.view().getTransform().getScaleX(), 1e-9);
			menuItem(app, "View", "Zoom Out").doClick();
			assertEquals(1.0, app.view().getTransform().getScaleX(), 1e-9);
			menuItem(app, "View", "Zoom In").doClick();
			new NormalSizeCommand("Normal", app).execute();
			assertEquals(1.0, app.view().getTransform().getScaleX(), 0);

			// toggle the grid constrainer
			menuItem(app, "View", "Grid").doClick();
			assertNotNull(app.view().getConstrainer());
			menuItem(app, "View", "Grid").doClick();
			assertNull(app.view().getConstrainer());

			// the property editor shows the selected node; a changed value goes to the node
			app.view().clearSelection();
			// Selecting only a makes the property editor show a's properties.
			app.view().addToSelection(a);
			menuItem(app, "View", "Properties").doClick();
			InspectorTable table = (InspectorTable)find(app.getRoot(), InspectorTable.class);
			int row = -1;
			// The name row is found by the text in column 0; if several rows match, the last one
			// is used.
			for (int i = 0; i < table.getRowCount(); i++)
				if ("Name".equals(table.getValueAt(i, 0)))
					row = i;
			assertTrue("name row", row >= 0);
			// The value column is edited through the text-field editor, and stopCellEditing
			// commits the text to the node's "name" attribute.
			assertTrue(table.editCellAt(row, 1));
			((JTextField)table.getEditorComponent()).setText("Start");
			table.getCellEditor().stopCellEditing();
			assertEquals("Start", a.getAttribute("name"));
			// a row added to the table shows the new property
			((InspectorTableModel)table.getModel()).addRow(new Property("owner", "Owner", "Ann", 1));
			assertEquals("Ann", table.getValueAt(table.getRowCount() - 1, 1));

			// the overview window
			menuItem(app, "View", "Overview").doClick();
			boolean shown = false;
			// The check passes if any owned window is showing.
			for (Window w : app.getOwnedWindows())
				shown |= w.isShowing();
			assertTrue(shown);
			// Owned windows and the frame are disposed so no window outlives the test.
			for (Window w : app.getOwnedWindows())
				w.dispose();
			app.dispose();
		});
	}

	@Test
	public void savesAndOpensEachStorageFormat() throws Exception {
		onEdt(() -> {
			Editor app = new Editor();
			app.open();
			Graphic graphic = app.view().graphic();
			DefaultNode a = new DefaultNode(info("NODE")), b = new DefaultNode(info("NODE"));
			a.setID("1");
			b.setID("2");
			// The name contains &, < and >, which every format must bring back unchanged.
			a.setAttribute("name", "R&D <1>");
			a.move(10, 20);
			b.move(200, 20);
			graphic.add(a);
			graphic.add(b);
			GeneralLink link = new GeneralLink(info("LINK"));
			link.setID("3");
			link.setConnectStart(a.connectorAt(0, 0));
			link.setConnectEnd(b.connectorAt(0, 0));
			graphic.add(link);

			StorageFormatManager manager = app.getStorageFormatManager();
			JFileChooser chooser = new JFileChooser();
			// With the accept-all filter turned off, the only choosable filters are the manager's,
			// one per format, and three are expected.
			chooser.setAcceptAllFileFilterUsed(false);
			manager.registerFileFilters(chooser);
			assertEquals(3, chooser.getChoosableFileFilters().length);
			for (FileFilter filter : chooser.getChoosableFileFilters()) {
				StorageFormat format = manager.findStorageFormat(filter);
				// Every format saves under the base name "diagram". The stored name, read back
				// from the graphic's title, must pass that format's filter.
				app.saveGraphic(format, new File(tmp.getRoot(), "diagram").getPath());
				String saved = graphic.getTitle();
				assertTrue(filter.getDescription(), filter.accept(new File(saved)));
				// Loading opens a new Editor, the last one in opened. It must be showing and own
				// its view, and the first window's transform must stay the identity.
				app.loadGraphic(format, saved);
				Editor window = app.opened.get(app.opened.size() - 1);
				assertTrue(window.isShowing());
				assertSame(window, window.view().editor());
				assertTrue("the first window keeps its view", app.view().getTransform().isIdentity());
				Graphic loaded = window.view().graphic();
				assertEquals(filter.getDescription(), 3, loaded.figureCount());
				Figure first = null;
				Link copy = null;
				// Finds the link and the node with ID "1" among the three figures that were read.
				for (FigureEnumeration fe = loaded.figures(); fe.hasMoreElements();) {
					Figure f = fe.nextFigure();
					if (f instanceof Link)
						copy = (Link)f;
					else if ("1".equals(f.getID()))
						first = f;
				}
				assertEquals("R&D <1>", first.getAttribute("name"));
				assertEquals(a.getBounds(), first.getBounds());
				assertSame(first, copy.getStartFigure());
				assertEquals("2", copy.getEndFigure().getID());
				// the read figures tell their container of a move, so the link follows
				Rectangle linkBounds = copy.getBounds();
				// move is called with the node's x and its y + 60. The link's bounds must then
				// grow in height, which shows that the read link follows the node.
				first.move(first.getBounds().x, first.getBounds().y + 60);
				assertTrue(filter.getDescription(), copy.getBounds().height > linkBounds.height);
			}
			int windows = app.opened.size();

			// a file of an unknown format, and a broken file
			app.loadGraphic(manager.getDefaultStorageFormat(), new File(tmp.getRoot(), "notes.txt").getPath());
			assertTrue(app.status, app.status.startsWith("Unknown file type"));
			for (FileFilter filter : chooser.getChoosableFileFilters()) {
				StorageFormat format = manager.findStorageFormat(filter);
				// store writes the graphic and returns the path it used. That file is then
				// overwritten with a cut-off "<GUI><graphic", so loading it must fail.
				File broken = new File(format.store(new File(tmp.getRoot(), "broken").getPath(), graphic));
				Files.write(broken.toPath(), "<GUI><graphic".getBytes("UTF-8"));
				// The status is reset before each load so that a message left from an earlier load
				// can't pass the check.
				app.status = null;
				app.loadGraphic(format, broken.getPath());
				assertTrue(filter.getDescription() + ": " + app.status, app.status.startsWith("Error"));
			}
			// A load that fails must open no window, so the count stays the same.
			assertEquals(windows, app.opened.size());
			for (Editor e : app.opened)
				e.dispose();
			app.dispose();
		});
	}
	@Test
	public void paletteItemsGiveTheirTools() throws Exception {
		onEdt(() -> {
			Editor app = new Editor();
			app.open();
			Graphic palette = new SimpleGraphic();
			DefaultNode node = new DefaultNode(info("NODE"));
			GeneralLink link = new GeneralLink(info("LINK"));
			palette.add(node);
			palette.add(link);
			// A palette view is built over a graphic holding one node and one link. Pressing on
			// the node makes the application's tool a CreationTool, and pressing 1 pixel inside
			// the link's bounds makes it a ConnectionTool.
			PaletteView view = new PaletteView(app, palette, app, app.tool());
			Point n = node.center(), l = link.getBounds().getLocation();
			mouse(view, MouseEvent.MOUSE_PRESSED, n.x, n.y);
			assertTrue(app.tool() instanceof CreationTool);
			mouse(view, MouseEvent.MOUSE_PRESSED, l.x + 1, l.y + 1);
			assertTrue(app.tool() instanceof ConnectionTool);
			// A press far outside every palette figure must leave the application with the same
			// tool that the palette view reports.
			mouse(view, MouseEvent.MOUSE_PRESSED, -100, -100);
			assertSame(view.tool(), app.tool());
			app.dispose();
		});
	}
}
