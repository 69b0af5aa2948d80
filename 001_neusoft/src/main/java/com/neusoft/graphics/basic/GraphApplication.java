/*
 * Builds and runs one editor window of a figure-drawing application as a Swing frame. open() does
 * the setup in order: it makes the view, wraps it in a scroll pane, adds the tool and action
 * toolbars, the status line and the menus, creates the storage formats, and finally activates the
 * default tool. Menu and toolbar commands call back into promptNew, promptOpen, promptSaveAs and
 * exit. Loading a file opens a fresh window through createApplication and newWindow. A static
 * window count is shared by every instance, and the process ends when the last window exits.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.action.CommandButton;
import com.neusoft.graphics.action.CommandMenu;
import com.neusoft.graphics.action.ConstrainerCommand;
import com.neusoft.graphics.action.CopyCommand;
import com.neusoft.graphics.action.CutCommand;
import com.neusoft.graphics.action.DeleteCommand;
import com.neusoft.graphics.action.PasteCommand;
import com.neusoft.graphics.action.RedoCommand;
import com.neusoft.graphics.action.SelectAllCommand;
import com.neusoft.graphics.action.SelectionTool;
import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.action.ToolButton;
import com.neusoft.graphics.action.UndoCommand;
import com.neusoft.graphics.action.ZoomInCommand;
import com.neusoft.graphics.action.ZoomOutCommand;
import com.neusoft.graphics.events.GraphicViewChangeListener;
import com.neusoft.graphics.events.PaletteListener;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.PaletteComponent;
import com.neusoft.graphics.gui.PropertyEditor;
import com.neusoft.graphics.inspector.DefaultPropertyEditor;
import com.neusoft.graphics.undo.UndoManager;
import com.neusoft.graphics.util.BasicStorageFormat;
import com.neusoft.graphics.util.IDGenerator;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.graphics.util.SerializationStorageFormat;
import com.neusoft.graphics.util.StorageFormat;
import com.neusoft.graphics.util.StorageFormatManager;
import com.neusoft.graphics.util.XMLStorageFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MenuShortcut;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.EventListenerList;

/**
 * As a PaletteListener the frame receives paletteUserSelected and paletteUserOver from palette
 * components. As the GraphicEditor it is the object that commands and tools are given as `this`.
 */
public class GraphApplication extends JFrame implements GraphicEditor, PaletteListener {
	protected String fApplicationName;
	protected PaletteComponent defaultPaletteComponent;
	protected PaletteComponent selectedPaletteComponent;
	protected GraphicView fView;
	private Tool currentTool;
	protected static String fgUntitled;
	private final EventListenerList listenerList = new EventListenerList();
	static {
		// setGraphicTitle compares titles against this value, so a graphic with the default title
		// shows only the application name in the frame title.
		fgUntitled = "untitled";
	}
	private StorageFormatManager storageFormatManager;
	/**
	 * Static, so it counts every instance in the JVM. The constructor increments it even if open()
	 * is never called, and exit() decrements it.
	 */
	private static int openWindowCount = 0;
	private JLabel statusLine = new JLabel(" ");
	protected PropertyEditor propertyEditor;
	public static final int FILE_MENU = 0;
	public static final int EDIT_MENU = 1;
	public static final int VIEW_MENU = 2;

	public GraphApplication() {
		this("FrameWork");
	}

	public GraphApplication(String appName) {
		super(appName);
		setApplicationName(appName);
		openWindowCount++;
	}

	protected GraphApplication createApplication() {
		return new GraphApplication();
	}

	/**
	 * Opens a second window on the very same view object, not a copy. It does nothing when this
	 * window has no view yet.
	 */
	public void newView() {
		if (view() == null) return;
		GraphApplication newApplication = createApplication();
		newApplication.open(view());
		if (view().graphic().getTitle() != null)
			newApplication.setGraphicTitle(view().graphic().getTitle() + " (View)");
		else newApplication.setGraphicTitle(getDefaultGraphicTitle() + " (View)");
		newApplication.setVisible(true);
	}

	/**
	 * A null document gives a new window with a fresh empty graphic. Otherwise the view is created
	 * by the new application, so that view's editor is the new window rather than this one.
	 */
	public GraphApplication newWindow(Graphic document) {
		GraphApplication newApplication = createApplication();
		if (document == null) newApplication.open();
		else {
			GraphicView newView = newApplication.createGraphicView(document);
			newApplication.open(newView);
		}
		newApplication.setVisible(true);
		return newApplication;
	}

	public void open() {
		open(createInitialGraphicView());
	}

	/**
	 * The order matters. A placeholder NullTool exists before setView fires its events, and
	 * createContentPane creates the default palette component that toolDone() at the end relies
	 * on. The frame width is the larger of defaultSize() and the menu bar's preferred width: with
	 * 600 against a 650-pixel menu bar the frame becomes 650 by 450.
	 */
	protected void open(GraphicView sport) {
		getContentPane().setLayout(new BorderLayout());
		setTool(new NullTool(this), "");
		setView(sport);
		JComponent content = createContents(view());
		content.setAlignmentX(0);
		createContentPane(content);
		getContentPane().add(statusLine, "South");
		JMenuBar mb = new JMenuBar();
		createMenus(mb);
		setJMenuBar(mb);
		Dimension d = defaultSize();
		if (d.width > mb.getPreferredSize().width) setSize(d.width, d.height);
		else setSize(mb.getPreferredSize().width, d.height);
		addListeners();
		// The manager is created only here, so getStorageFormatManager() returns null until open()
		// has run.
		storageFormatManager = createStorageFormatManager();
		toolDone();
	}

	protected void createContentPane(JComponent contents) {
		// The cast requires any override of createToolPalette to return a JToolBar, or a
		// ClassCastException is thrown.
		JToolBar toolPalette = (JToolBar)createToolPalette();
		createTools(toolPalette);
		JToolBar actionPalette = createActionPalette();
		createActions(actionPalette);
		JPanel contentPane = new JPanel();
		contentPane.setAlignmentX(0);
		contentPane.setAlignmentY(0);
		contentPane.setLayout(new BorderLayout());
		contentPane.add(actionPalette, "North");
		contentPane.add(toolPalette, "West");
		contentPane.add(contents, "Center");
		getContentPane().add(contentPane, "Center");
	}

	protected void addListeners() {
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
	}

	protected void createMenus(JMenuBar mb) {
		addMenuIfPossible(mb, createFileMenu());
		addMenuIfPossible(mb, createEditMenu());
		addMenuIfPossible(mb, createViewMenu());
	}

	/**
	 * Lets a subclass drop a menu by returning null from its create method.
	 */
	protected void addMenuIfPossible(JMenuBar mb, JMenu m) {
		if (m != null) mb.add(m);
	}

	protected JMenu createFileMenu() {
		CommandMenu menu = new CommandMenu(ResourceHandler.getResource("FILE"));
		menu.setMnemonic('f');
		menu.add(
			new AbstractCommand(ResourceHandler.getResource("FILE_NEW"), this, false) {
				public void execute() {
					promptNew();
				}
			},
			KeyEvent.VK_N,
			InputEvent.CTRL_MASK,
			"com/neusoft/graphics/images/file_new.gif");
		menu.add(
			new AbstractCommand(ResourceHandler.getResource("FILE_OPEN"), this, false) {
				public void execute() {
					promptOpen();
				}
			},
			KeyEvent.VK_O,
			InputEvent.CTRL_MASK,
			"com/neusoft/graphics/images/file_open.gif");
		menu.add(
			new AbstractCommand(ResourceHandler.getResource("FILE_SAVE_AS"), this, true) {
				public void execute() {
					promptSaveAs();
				}
			},
			KeyEvent.VK_S,
			InputEvent.CTRL_MASK,
			"com/neusoft/graphics/images/transparent.gif");
		menu.addSeparator();
		menu.add(
			new AbstractCommand(ResourceHandler.getResource("FILE_EXIT"), this, true) {
				public void execute() {
					exit();
				}
				// Exit reports itself executable unconditionally through this override.
				public boolean isExecutable() {
					return true;
				}
			},
			"com/neusoft/graphics/images/transparent.gif");
		return menu;
	}
	protected JMenu createEditMenu() {
		CommandMenu menu = new CommandMenu(ResourceHandler.getResource("EDIT"));
		menu.setMnemonic('e');
		menu.add(new CutCommand(ResourceHandler.getResource("EDIT_CUT"), this), KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK, null);
		menu.add(new CopyCommand(ResourceHandler.getResource("EDIT_COPY"), this), KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK, null);
		menu.add(new PasteCommand(ResourceHandler.getResource("EDIT_PASTE"), this), KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK, null);
		menu.add(new DeleteCommand(ResourceHandler.getResource("EDIT_DELETE"), this), KeyEvent.VK_DELETE, 0, null);
		menu.add(new UndoCommand(ResourceHandler.getResource("EDIT_UNDO"), this), KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK, null);
		menu.add(new RedoCommand(ResourceHandler.getResource("EDIT_REDO"), this), KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK, null);
		menu.add(new SelectAllCommand(ResourceHandler.getResource("EDIT_SELECT_ALL"), this), KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK, null);
		return menu;
	}
	protected JMenu createViewMenu() {
		CommandMenu menu = new CommandMenu(ResourceHandler.getResource("VIEW"));
		menu.setMnemonic('v');
		menu.add(
			new ConstrainerCommand(ResourceHandler.getResource("VIEW_CONSTRAINER"), this, new Point(9, 9), false),
			"com/neusoft/graphics/images/view_grid.gif");
		menu.add(createAlignMenu());
		menu.add(new ZoomInCommand(ResourceHandler.getResource("VIEW_ZOOM_IN"), this),
			"com/neusoft/graphics/images/view_zoomIn.gif",
			new MenuShortcut('i'));
		menu.add(new ZoomOutCommand(ResourceHandler.getResource("VIEW_ZOOM_OUT"), this),
			"com/neusoft/graphics/images/view_zoomOut.gif",
			new MenuShortcut('o'));
		menu.add(new AbstractCommand(ResourceHandler.getResource("VIEW_PROPERTY"), this, true) {
			public void execute() {
				showPropertyEditor();
			}
		});
		menu.add(new AbstractCommand("Overview", this, true) {
			public void execute() {
				showOverview();
			}
		});
		return menu;
	}

	/**
	 * Holds only a separator here, so the Align entry in the View menu starts out empty.
	 */
	protected JMenu createAlignMenu() {
		CommandMenu menu = new CommandMenu(ResourceHandler.getResource("ALIGN"));
		menu.setMnemonic('a');
		menu.addSeparator();
		return menu;
	}

	protected JToolBar createActionPalette() {
		JToolBar p = new JToolBar(JToolBar.HORIZONTAL);
		p.setFloatable(false);
		return p;
	}

	protected Component createToolPalette() {
		return new JToolBar(JToolBar.VERTICAL);
	}

	protected void createTools(JToolBar palette) {
		defaultPaletteComponent =
			createToolButton(
				"com/neusoft/graphics/images/select.gif",
				"Selection Tool",
				createSelectionTool());
		palette.add((Component)defaultPaletteComponent);
	}

	protected PaletteComponent getDefaultPaletteComponent() {
		return defaultPaletteComponent;
	}

	/**
	 * Repeats the File menu's New, Open and Save As commands as toolbar buttons, each with its own
	 * command object.
	 */
	protected void createActions(JToolBar palette) {
		AbstractCommand command =
			new AbstractCommand(ResourceHandler.getResource("FILE_NEW"), this, false) {
				public void execute() {
					promptNew();
				}
			};
		palette.add(new CommandButton(command, "com/neusoft/graphics/images/file_new.gif"));
		command = new AbstractCommand(ResourceHandler.getResource("FILE_OPEN"), this, false) {
			public void execute() {
				promptOpen();
			}
		};
		palette.add(new CommandButton(command, "com/neusoft/graphics/images/file_open.gif"));
		command = (new AbstractCommand(ResourceHandler.getResource("FILE_SAVE_AS"), this, true) {
			public void execute() {
				promptSaveAs();
			}
		});
		palette.add(new CommandButton(command, "com/neusoft/graphics/images/file_save.gif"));
	}

	protected Tool createSelectionTool() {
		return new SelectionTool(this);
	}

	protected ToolButton createToolButton(String iconName, String toolName, Tool tool) {
		return new ToolButton(this, iconName, toolName, tool);
	}

	protected GraphicView createGraphicView() {
		return createGraphicView(createGraphic());
	}

	/**
	 * Any title already on the graphic is replaced with the default title. Listeners receive
	 * viewCreated before the view is placed in a window. The view size comes from
	 * getGraphicViewSize (800 by 800 here), not from the frame size.
	 */
	protected GraphicView createGraphicView(Graphic graphic) {
		Dimension dim = getGraphicViewSize();
		GraphicView view = new SimpleGraphicView(this, dim.width, dim.height);
		view.setGraphic(graphic);
		view.graphic().setTitle(getDefaultGraphicTitle());
		fireViewCreatedEvent(view);
		return view;
	}

	protected GraphicView createInitialGraphicView() {
		return createGraphicView();
	}

	protected Dimension getGraphicViewSize() {
		return new Dimension(800, 800);
	}

	protected Graphic createGraphic() {
		return new SimpleGraphic();
	}

	/**
	 * A view that is not an AWT Component gets an empty JPanel, so nothing of it is shown.
	 */
	protected JComponent createContents(GraphicView view) {
		if (view instanceof Component) {
			JScrollPane sp = new JScrollPane((Component)view);
			sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
			// drop the default arrow-key scrolling actions of the scroll pane
			ActionMap map = sp.getActionMap();
			// When the scroll pane's own map is empty, the unit-scroll actions are looked up in
			// its parent map, so they are removed there.
			if (map.size() <= 0)
				map = map.getParent();
			if (map != null) {
				map.remove("unitScrollUp");
				map.remove("unitScrollDown");
				map.remove("unitScrollLeft");
				map.remove("unitScrollRight");
			}
			return sp;
		}
		return new JPanel();
	}

	/**
	 * Serialization is the default format and is registered first, followed by the basic and XML
	 * formats. promptOpen and promptSaveAs offer these as the chooser's file filters.
	 */
	public StorageFormatManager createStorageFormatManager() {
		StorageFormatManager storageFormatManager = new StorageFormatManager();
		storageFormatManager.setDefaultStorageFormat(new SerializationStorageFormat());
		storageFormatManager.addStorageFormat(storageFormatManager.getDefaultStorageFormat());
		storageFormatManager.addStorageFormat(new BasicStorageFormat());
		storageFormatManager.addStorageFormat(new XMLStorageFormat());
		return storageFormatManager;
	}

	protected final void setStorageFormatManager(StorageFormatManager newStorageFormatManager) {
		storageFormatManager = newStorageFormatManager;
	}

	public StorageFormatManager getStorageFormatManager() {
		return storageFormatManager;
	}

	protected Dimension defaultSize() {
		return new Dimension(600, 450);
	}

	public Tool tool() {
		return currentTool;
	}

	public GraphicView view() {
		return fView;
	}

	/**
	 * On the first call from open() the old view passed to listeners is null.
	 */
	protected void setView(GraphicView newView) {
		GraphicView oldView = fView;
		fView = newView;
		fireViewSelectionChangedEvent(oldView, view());
	}

	/**
	 * This frame has exactly one view, so the array always has length one.
	 */
	public GraphicView[] views() {
		return new GraphicView[] { view()};
	}

	/**
	 * Selects the default palette component and its tool, and does nothing if createTools made
	 * none. open() calls it last, and each prompt method calls it first.
	 */
	public void toolDone() {
		if (getDefaultPaletteComponent() != null) {
			setTool(getDefaultPaletteComponent().tool(), getDefaultPaletteComponent().getName());
			setSelected(getDefaultPaletteComponent());
		}
	}

	public void figureSelectionChanged(GraphicView view) {
	}

	public void addGraphicViewChangeListener(GraphicViewChangeListener listener) {
		listenerList.add(GraphicViewChangeListener.class, listener);
	}

	public void removeGraphicViewChangeListener(GraphicViewChangeListener listener) {
		listenerList.remove(GraphicViewChangeListener.class, listener);
	}

	/**
	 * EventListenerList stores class/listener pairs in one flat array. Stepping back by two from
	 * the end visits each pair, so the listener added last is notified first; the two methods
	 * below follow the same pattern.
	 */
	protected void fireViewSelectionChangedEvent(GraphicView oldView, GraphicView newView) {
		Object[] listeners = listenerList.getListenerList();
		Object listenerClass = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			listenerClass = (Object)listeners[i];
			if (listenerClass == GraphicViewChangeListener.class)
				((GraphicViewChangeListener)listeners[i + 1]).viewSelectionChanged(oldView, newView);
		}
	}

	protected void fireViewCreatedEvent(GraphicView newView) {
		Object[] listeners = listenerList.getListenerList();
		Object listenerClass = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			listenerClass = (Object)listeners[i];
			if (listenerClass == GraphicViewChangeListener.class)
				((GraphicViewChangeListener)listeners[i + 1]).viewCreated(newView);
		}
	}

	protected void fireViewDestroyingEvent(GraphicView oldView) {
		Object[] listeners = listenerList.getListenerList();
		Object listenerClass = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			listenerClass = (Object)listeners[i];
			if (listenerClass == GraphicViewChangeListener.class)
				((GraphicViewChangeListener)listeners[i + 1]).viewDestroying(oldView);
		}
	}

	public void paletteUserSelected(PaletteComponent palette) {
		setTool(palette.tool(), palette.getName());
		setSelected(palette);
	}

	/**
	 * When the pointer leaves a palette component, the status line goes back to the name of the
	 * selected one.
	 */
	public void paletteUserOver(PaletteComponent palette, boolean inside) {
		if (inside)
			showStatus(palette.getName(), 0);
		else
			showStatus(selectedPaletteComponent.getName(), 0);
	}

	public void showStatus(String s, int alignment) {
		statusLine.setText(s);
	}

	/**
	 * Deactivates the old tool only if it reports itself active, then activates the new one. A
	 * null tool is stored without being activated.
	 */
	public void setTool(Tool t, String name) {
		if (tool() != null && tool().isActive())
			tool().deactivate();
		currentTool = t;
		if (tool() != null)
			tool().activate();
	}

	/**
	 * The previous component is reset before the new one is selected, so only one palette
	 * component shows as selected.
	 */
	protected void setSelected(PaletteComponent newSelected) {
		if (selectedPaletteComponent != null)
			selectedPaletteComponent.reset();
		selectedPaletteComponent = newSelected;
		if (selectedPaletteComponent != null)
			selectedPaletteComponent.select();
	}

	/**
	 * Calls the destroy() hook before the frame is hidden and disposed. When the shared count
	 * reaches zero the whole process ends, closing any other frames that were not counted.
	 */
	public void exit() {
		destroy();
		setVisible(false);
		dispose();
		openWindowCount--;
		if (openWindowCount == 0) System.exit(0);
	}

	protected void destroy() {
	}

	/**
	 * Replaces the graphic inside the current view instead of opening a new window.
	 */
	public void promptNew() {
		toolDone();
		view().setGraphic(createGraphic());
		view().graphic().setTitle(getDefaultGraphicTitle());
		setGraphicTitle(getDefaultGraphicTitle());
	}

	/**
	 * The format comes from the filter chosen in the dialog, not from the file's extension.
	 * Because the chooser has no accept-all filter, a format-specific filter is always selected. A
	 * successful load appears in a new window.
	 */
	public void promptOpen() {
		toolDone();
		JFileChooser fileChooser = createOpenFileChooser();
		getStorageFormatManager().registerFileFilters(fileChooser);
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			StorageFormat storageFormat =
				getStorageFormatManager().findStorageFormat(fileChooser.getFileFilter());
			if (storageFormat != null)
				loadGraphic(storageFormat, fileChooser.getSelectedFile().getAbsolutePath());
			else
				showStatus(
					"Not a valid file format: " + fileChooser.getFileFilter().getDescription(),
					0);
		}
	}

	public void promptSaveAs() {
		toolDone();
		JFileChooser fileChooser = createSaveFileChooser();
		getStorageFormatManager().registerFileFilters(fileChooser);
		if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			StorageFormat storageFormat =
				getStorageFormatManager().findStorageFormat(fileChooser.getFileFilter());
			if (storageFormat != null)
				saveGraphic(storageFormat, fileChooser.getSelectedFile().getAbsolutePath());
			else
				showStatus(
					"Not a valid file format: " + fileChooser.getFileFilter().getDescription(),
					0);
		}
	}

	protected JFileChooser createOpenFileChooser() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setDialogTitle(ResourceHandler.getResource("OPEN_FILE"));
		return fileChooser;
	}

	protected JFileChooser createSaveFileChooser() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setDialogTitle(ResourceHandler.getResource("SAVE_FILE"));
		fileChooser.setApproveButtonMnemonic('s');
		return fileChooser;
	}

	/**
	 * The frame and graphic take the title returned by store(). An IOException only shows in the
	 * status line and leaves the title unchanged.
	 */
	protected void saveGraphic(StorageFormat storageFormat, String filename) {
		if (view() == null) return;
		try {
			String newTitle = storageFormat.store(filename, view().graphic());
			view().graphic().setTitle(newTitle);
			setGraphicTitle(newTitle);
		} catch (IOException e) {
			showStatus(e.toString(), 0);
		}
	}

	/**
	 * Each figure's id attribute is collected and passed to IDGenerator.loadIDSpace. The new view
	 * is shifted so the document's top-left corner sits at the origin: bounds starting at (120,
	 * 40) give translate(-120, -40). The title is set again after newWindow because
	 * createGraphicView overwrites it with the default.
	 */
	protected void loadGraphic(StorageFormat storageFormat, String filename) {
		try {
			Graphic newDocument = storageFormat.restore(null, filename);
			if (newDocument != null) {
				newDocument.setTitle(filename);
				FigureEnumeration fe = newDocument.figures();
				Vector idVector = new Vector();
				while (fe.hasMoreElements()) {
					idVector.addElement(fe.nextFigure().getAttribute("id"));
				}
				IDGenerator.getInstance().loadIDSpace(idVector);
				AffineTransform transform = new AffineTransform();
				Rectangle newDocumentBounds;
				newDocumentBounds = newDocument.getBounds();
				transform.translate(-newDocumentBounds.x, -newDocumentBounds.y);
				GraphApplication window = newWindow(newDocument);
				window.view().setTransform(transform);
				window.view().graphic().setTitle(filename);
				window.setGraphicTitle(filename);
			} else {
				showStatus(
					"Unknown file type: could not open file '" + filename + "'",
					0);
			}
		} catch (IOException e) {
			showStatus(
				"Error: " + e.getMessage(),
				0);
		}
	}

	/**
	 * Shows an overview of the whole document, scaled down to fit a small window.
	 */
	public void showOverview() {
		// The scale is capped at 1.0, so a small drawing is never enlarged. The +1 and -1 keep the
		// divisor positive for an empty graphic. It measures from the origin to the far edge of
		// the bounds: with r.x=0, r.width=399, r.y=0, r.height=199 in a 200-by-200 panel, scale =
		// min(199/400, 199/200) ≈ 0.4975.
		JDialog overview = new JDialog(this, "Overview");
		overview.getContentPane().add(new JPanel() {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				Rectangle r = view().graphic().getBounds();
				double scale = Math.min(1.0, Math.min((getWidth() - 1) / (double)(r.x + r.width + 1),
					(getHeight() - 1) / (double)(r.y + r.height + 1)));
				((Graphics2D)g).scale(scale, scale);
				view().graphic().draw(g, AffineTransform.getScaleInstance(scale, scale));
			}
		});
		overview.setSize(200, 200);
		overview.setVisible(true);
	}

	/**
	 * Shows the property editor, creating it on first use.
	 * @see PropertyEditor
	 */
	public void showPropertyEditor() {
		// Created once per window and added to the layered pane at PALETTE_LAYER, so it floats
		// above the drawing. Later calls only show it again.
		if (propertyEditor == null) {
			propertyEditor =
				DefaultPropertyEditor.createPropertyEditor(
					ResourceHandler.getResource("VIEW_PROPERTY"),
					this);
			getRoot().add((Component)propertyEditor, JLayeredPane.PALETTE_LAYER);
		}
		propertyEditor.show(0, 0);
	}

	/**
	 * Walks up from the content pane through its parents; in a JFrame the layered pane is an
	 * ancestor of the content pane. Throws an Error if no JLayeredPane is found.
	 */
	public JLayeredPane getRoot() {
		for (Component parent = getContentPane(); parent != null; parent = parent.getParent()) {
			if (parent instanceof JLayeredPane)
				return (JLayeredPane)parent;
		}
		throw new Error("Couldn't find grandfather ?!?");
	}

	/**
	 * With the no-argument constructor, "untitled" gives the frame title "FrameWork", while
	 * "drawing.ser" gives "FrameWork - drawing.ser".
	 */
	protected void setGraphicTitle(String newTitle) {
		if (getDefaultGraphicTitle().equals(newTitle))
			setTitle(getApplicationName());
		else
			setTitle(getApplicationName() + " - " + newTitle);
	}

	protected String getGraphicTitle() {
		return view().graphic().getTitle();
	}

	public void setApplicationName(String newApplicationName) {
		fApplicationName = newApplicationName;
	}

	public String getApplicationName() {
		return fApplicationName;
	}
	/**
	 * Each view has its own undo manager, so this returns the one for the current view.
	 */
	public UndoManager getUndoManager() {
		return view().getUndoManager();
	}

	protected String getDefaultGraphicTitle() {
		return fgUntitled; 
	}
}
