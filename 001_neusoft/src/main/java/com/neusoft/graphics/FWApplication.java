/*
 * Builds a multi-window diagram editor inside a panel. open() lays out a menu bar, an action
 * toolbar, a vertical tool palette, a desktop of internal frames and a status line, and then
 * selects the default palette tool. Each graphic gets its own FWInternalFrame holding a view. The
 * editor listens to every frame it creates, so activating a frame makes that frame's view the
 * current one, and closing the current frame moves to another frame or falls back to the null
 * view. File commands and getUndoManager work on view(), so they follow whichever frame became
 * current last.
 */
package com.neusoft.graphics;

import com.neusoft.graphics.action.CommandButton;
import com.neusoft.graphics.action.CommandMenu;
import com.neusoft.graphics.action.SelectionTool;
import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.action.ToolButton;
import com.neusoft.graphics.action.WindowMenu;
import com.neusoft.graphics.action.ZoomInCommand;
import com.neusoft.graphics.action.ZoomOutCommand;
import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.basic.NullGraphicView;
import com.neusoft.graphics.basic.NullTool;
import com.neusoft.graphics.basic.SimpleGraphic;
import com.neusoft.graphics.basic.SimpleGraphicView;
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
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * 多窗口 (MDI) 图形编辑器面板, GraphApplication 的多窗口版本. 每个图形放在桌面上的一个
 * FWInternalFrame 中; 激活哪个窗口, 哪个窗口的视图就成为当前视图.
 * 面板可放入任何窗口; open() 建立菜单、工具栏、桌面和状态栏.
 */
public class FWApplication extends JPanel implements GraphicEditor, PaletteListener, InternalFrameListener {
	/**
	 * Static and non-final, so changing it changes the default title for every editor instance in
	 * the process.
	 */
	protected static String fgUntitled = "untitled";
	protected String fApplicationName;
	/**
	 * Set by createTools. If a subclass's createTools does not call super, this stays null and
	 * toolDone does nothing.
	 */
	protected PaletteComponent defaultPaletteComponent;
	/**
	 * The palette button shown as pressed. setSelected resets the old one before selecting the new
	 * one, so at most one button is pressed through this field.
	 */
	protected PaletteComponent selectedPaletteComponent;
	/**
	 * Set to the managed null view by open() and again when no frame becomes current after a
	 * close. Otherwise it holds the view of the last activated FWInternalFrame.
	 */
	protected GraphicView fView;
	/** 当前 (最后激活的) 内部窗口 */
	protected JInternalFrame currentFrame;
	/** 每个新内部窗口都要登记的 InternalFrameListener, 其中包括本编辑器 */
	protected Vector mdiListeners = new Vector();
	protected PropertyEditor propertyEditor;
	/**
	 * Null until open() installs a NullTool.
	 */
	private Tool currentTool;
	/**
	 * Holds class and listener pairs that the three fire methods walk through.
	 */
	private final EventListenerList listenerList = new EventListenerList();
	/**
	 * Created only in open(), so promptOpen and promptSaveAs need open() to have run first.
	 */
	private StorageFormatManager storageFormatManager;
	/**
	 * Created in the constructor, not in open(), so the WindowMenu built in createMenus already
	 * has a desktop to work with.
	 */
	private FWDesktopPane desktop;
	private JLabel statusLine = new JLabel(" ");

	/**
	 * Registers this editor in mdiListeners before any frame exists. createInternalFrame adds
	 * every entry to each new frame, so activation and close events for all frames reach
	 * internalFrameActivated and internalFrameClosed. No components are added until open().
	 */
	public FWApplication(String title) {
		fApplicationName = title;
		desktop = createDesktop();
		mdiListeners.addElement(this);
		setLayout(new BorderLayout());
	}

	/** 建立桌面; 子类可换成自己的桌面. */
	protected FWDesktopPane createDesktop() {
		return new FWDesktopPane();
	}

	/** 建立编辑器的界面: 菜单、工具栏、桌面和状态栏. */
	public void open() {
		// The tool and view are set first so that view() and tool() are non-null for anything
		// built below. setTool deactivates the previous tool only if it is active, and here there
		// is none.
		setTool(new NullTool(this), "");
		setView(NullGraphicView.getManagedGraphicView(this));
		JMenuBar mb = new JMenuBar();
		createMenus(mb);
		add(mb, BorderLayout.NORTH);
		createContentPane(getDesktop());
		add(statusLine, BorderLayout.SOUTH);
		setPreferredSize(defaultSize());
		// toolDone must come after createContentPane: defaultPaletteComponent is only set by
		// createTools, which runs inside createContentPane.
		storageFormatManager = createStorageFormatManager();
		toolDone();
	}

	protected void createContentPane(JComponent contents) {
		// Tools go in a vertical bar on the WEST side and commands in a fixed bar on the NORTH
		// side of an inner panel. The given contents, the desktop when called from open(), fill
		// the CENTER.
		JToolBar toolPalette = createToolPalette();
		createTools(toolPalette);
		JToolBar actionPalette = createActionPalette();
		createActions(actionPalette);
		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.add(actionPalette, BorderLayout.NORTH);
		contentPane.add(toolPalette, BorderLayout.WEST);
		contentPane.add(contents, BorderLayout.CENTER);
		add(contentPane, BorderLayout.CENTER);
	}

	/**
	 * File gets Ctrl+N, Ctrl+O and Ctrl+S accelerators. View holds zoom and property commands, and
	 * Window is bound to the desktop. Each item builds its own anonymous command that calls back
	 * into this editor.
	 */
	protected void createMenus(JMenuBar mb) {
		CommandMenu menu = new CommandMenu(ResourceHandler.getResource("FILE"));
		menu.add(new AbstractCommand(ResourceHandler.getResource("FILE_NEW"), this, false) {
			public void execute() {
				promptNew();
			}
		}, KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK, "com/neusoft/graphics/images/file_new.gif");
		menu.add(new AbstractCommand(ResourceHandler.getResource("FILE_OPEN"), this, false) {
			public void execute() {
				promptOpen();
			}
		}, KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK, "com/neusoft/graphics/images/file_open.gif");
		menu.add(new AbstractCommand(ResourceHandler.getResource("FILE_SAVE_AS"), this, true) {
			public void execute() {
				promptSaveAs();
			}
		}, KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK, "com/neusoft/graphics/images/file_save.gif");
		menu.addSeparator();
		menu.add(new AbstractCommand(ResourceHandler.getResource("FILE_EXIT"), this, false) {
			public void execute() {
				exit();
			}
		});
		mb.add(menu);
		menu = new CommandMenu(ResourceHandler.getResource("VIEW"));
		menu.add(new ZoomInCommand(ResourceHandler.getResource("VIEW_ZOOM_IN"), this),
				"com/neusoft/graphics/images/view_zoomIn.gif");
		menu.add(new ZoomOutCommand(ResourceHandler.getResource("VIEW_ZOOM_OUT"), this),
				"com/neusoft/graphics/images/view_zoomOut.gif");
		menu.add(new AbstractCommand(ResourceHandler.getResource("VIEW_PROPERTY"), this, true) {
			public void execute() {
				showPropertyEditor();
			}
		}, "com/neusoft/graphics/images/view_property.gif");
		mb.add(menu);
		mb.add(new WindowMenu(ResourceHandler.getResource("WINDOW"), desktop, this));
	}

	protected JToolBar createToolPalette() {
		return new JToolBar(JToolBar.VERTICAL);
	}

	/**
	 * Subclasses that add tools call super first, so the selection tool button becomes the default
	 * palette component that toolDone returns to.
	 */
	protected void createTools(JToolBar palette) {
		defaultPaletteComponent = createToolButton("com/neusoft/graphics/images/select.gif",
				"Selection Tool", createSelectionTool());
		palette.add((Component)defaultPaletteComponent);
	}

	protected JToolBar createActionPalette() {
		JToolBar p = new JToolBar(JToolBar.HORIZONTAL);
		p.setFloatable(false);
		return p;
	}

	/**
	 * Repeats New, Open and Save As as toolbar buttons. These are separate command instances from
	 * the menu ones, so each button and menu item keeps its own enabled state.
	 */
	protected void createActions(JToolBar palette) {
		palette.add(new CommandButton(new AbstractCommand(ResourceHandler.getResource("FILE_NEW"), this, false) {
			public void execute() {
				promptNew();
			}
		}, "com/neusoft/graphics/images/file_new.gif"));
		palette.add(new CommandButton(new AbstractCommand(ResourceHandler.getResource("FILE_OPEN"), this, false) {
			public void execute() {
				promptOpen();
			}
		}, "com/neusoft/graphics/images/file_open.gif"));
		palette.add(new CommandButton(new AbstractCommand(ResourceHandler.getResource("FILE_SAVE_AS"), this, true) {
			public void execute() {
				promptSaveAs();
			}
		}, "com/neusoft/graphics/images/file_save.gif"));
	}

	protected Tool createSelectionTool() {
		return new SelectionTool(this);
	}

	protected ToolButton createToolButton(String iconName, String toolName, Tool tool) {
		return new ToolButton(this, iconName, toolName, tool);
	}

	protected PaletteComponent getDefaultPaletteComponent() {
		return defaultPaletteComponent;
	}

	public JComponent getDesktop() {
		return desktop;
	}

	protected Graphic createGraphic() {
		return new SimpleGraphic();
	}

	/**
	 * Only a graphic with no title is given the default title. viewCreated fires here, before the
	 * view is placed in any frame.
	 */
	protected GraphicView createGraphicView(Graphic graphic) {
		Dimension d = getGraphicViewSize();
		GraphicView view = new SimpleGraphicView(this, d.width, d.height);
		view.setGraphic(graphic);
		if (view.graphic().getTitle() == null)
			view.graphic().setTitle(getDefaultGraphicTitle());
		fireViewCreatedEvent(view);
		return view;
	}

	/** 为视图建立内部窗口, 并登记 mdiListeners 中的监听器. */
	protected FWInternalFrame createInternalFrame(GraphicView view) {
		// Falls back to the default title when the view has no graphic or the graphic has no
		// title.
		String title = view.graphic() != null && view.graphic().getTitle() != null
				? view.graphic().getTitle() : getDefaultGraphicTitle();
		FWInternalFrame frame = new FWInternalFrame(title, true, true, true, true);
		frame.setGraphicView(view);
		frame.setSize(400, 300);
		// Every listener in mdiListeners is attached, including this editor. Listeners added to
		// mdiListeners later only reach frames created after that point.
		for (Enumeration e = mdiListeners.elements(); e.hasMoreElements();)
			frame.addInternalFrameListener((InternalFrameListener)e.nextElement());
		return frame;
	}

	protected JComponent createContents(GraphicView view) {
		// The view is cast to Component, so any GraphicView returned by createGraphicView must
		// also be a Swing component.
		return new JScrollPane((Component)view);
	}

	/** 在新的内部窗口中打开图形 (null 时新建一个), 并使它成为当前窗口. */
	public void newWindow(Graphic graphic) {
		// Flow: create a graphic if none was given, build its view, frame and scroll pane, offset
		// the frame, add it to the desktop, show it and make it current.
		if (graphic == null)
			graphic = createGraphic();
		GraphicView view = createGraphicView(graphic);
		FWInternalFrame frame = createInternalFrame(view);
		frame.getContentPane().add(createContents(view), BorderLayout.CENTER);
		// The frame count is read before this frame is added, giving a 24-pixel staircase that
		// wraps every ten windows. With 3 frames open the offset is 72; with 10 it is back to 0.
		int offset = 24 * (desktop.getAllFrames().length % 10);
		frame.setLocation(frame.getX() + offset, frame.getY() + offset);
		desktop.add(frame);
		frame.setVisible(true);
		// 显示时窗口被激活, internalFrameActivated 已设好当前窗口和视图
		if (view() != view) {
			currentFrame = frame;
			setView(view);
		}
		// If the selection is vetoed, the view set above stays current anyway.
		try {
			frame.setSelected(true);
		} catch (PropertyVetoException e) {
		}
	}

	/**
	 * Fires viewSelectionChanged even when old and new are the same, so the callers in this class
	 * compare first.
	 */
	protected void setView(GraphicView newView) {
		GraphicView oldView = fView;
		fView = newView;
		fireViewSelectionChangedEvent(oldView, view());
	}

	public GraphicView view() {
		return fView;
	}

	public GraphicView[] views() {
		// Collects views in getAllFrames order. Frames of other classes, and FWInternalFrames
		// without a view, are skipped.
		JInternalFrame[] frames = desktop.getAllFrames();
		Vector views = new Vector();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof FWInternalFrame && ((FWInternalFrame)frames[i]).getGraphicView() != null)
				views.addElement(((FWInternalFrame)frames[i]).getGraphicView());
		}
		return (GraphicView[])views.toArray(new GraphicView[views.size()]);
	}

	/**
	 * Size given to each new SimpleGraphicView, independent of the 400x300 frame that shows it
	 * through a scroll pane.
	 */
	protected Dimension getGraphicViewSize() {
		return new Dimension(800, 800);
	}

	/**
	 * Preferred size of the whole editor panel, set in open().
	 */
	protected Dimension defaultSize() {
		return new Dimension(640, 480);
	}

	protected String getDefaultGraphicTitle() {
		return fgUntitled;
	}

	// -- InternalFrameListener: 激活的窗口决定当前视图 --------------------

	public void internalFrameActivated(InternalFrameEvent e) {
		// Frames that are not FWInternalFrames, or that carry no view, leave the current frame and
		// view unchanged.
		JInternalFrame frame = e.getInternalFrame();
		if (frame instanceof FWInternalFrame && ((FWInternalFrame)frame).getGraphicView() != null) {
			currentFrame = frame;
			if (view() != ((FWInternalFrame)frame).getGraphicView())
				setView(((FWInternalFrame)frame).getGraphicView());
		}
	}

	public void internalFrameDeactivated(InternalFrameEvent e) {
	}

	public void internalFrameOpened(InternalFrameEvent e) {
	}

	public void internalFrameClosing(InternalFrameEvent e) {
	}

	/** 关闭的是当前窗口时, 激活剩下的第一个窗口; 没有窗口时当前视图为空视图. */
	public void internalFrameClosed(InternalFrameEvent e) {
		// viewDestroying is fired for any closed frame that has a view, current or not. Only
		// closing the current frame changes the selection.
		JInternalFrame frame = e.getInternalFrame();
		if (frame instanceof FWInternalFrame && ((FWInternalFrame)frame).getGraphicView() != null)
			fireViewDestroyingEvent(((FWInternalFrame)frame).getGraphicView());
		if (frame != currentFrame)
			return;
		// currentFrame is cleared first. If selecting the first remaining frame triggers
		// internalFrameActivated, that handler sets currentFrame again. It stays null when no
		// frames are left, the selection is vetoed, or that frame has no view, and then the null
		// view is installed.
		currentFrame = null;
		JInternalFrame[] frames = desktop.getAllFrames();
		if (frames.length > 0) {
			try {
				frames[0].setSelected(true);
			} catch (PropertyVetoException ex) {
			}
		}
		if (currentFrame == null)
			setView(NullGraphicView.getManagedGraphicView(this));
	}

	public void internalFrameIconified(InternalFrameEvent e) {
	}

	public void internalFrameDeiconified(InternalFrameEvent e) {
	}

	// -- 工具与画板 --------------------------------------------------------

	public Tool tool() {
		return currentTool;
	}

	/**
	 * The previous tool is deactivated before the new one is activated. A null tool is stored
	 * without activation.
	 */
	public void setTool(Tool t, String name) {
		if (tool() != null && tool().isActive())
			tool().deactivate();
		currentTool = t;
		if (tool() != null)
			tool().activate();
	}

	/**
	 * Called at the start of every file command and by ConnectionTool.mouseUp, so control goes
	 * back to the default tool and its button is shown as pressed.
	 */
	public void toolDone() {
		if (getDefaultPaletteComponent() != null) {
			setTool(getDefaultPaletteComponent().tool(), getDefaultPaletteComponent().getName());
			setSelected(getDefaultPaletteComponent());
		}
	}

	/**
	 * Passing null resets the current button and leaves none selected.
	 */
	protected void setSelected(PaletteComponent newSelected) {
		if (selectedPaletteComponent != null)
			selectedPaletteComponent.reset();
		selectedPaletteComponent = newSelected;
		if (selectedPaletteComponent != null)
			selectedPaletteComponent.select();
	}

	/**
	 * Called when the user picks a palette button. It switches to that button's tool and marks it
	 * as pressed.
	 */
	public void paletteUserSelected(PaletteComponent palette) {
		setTool(palette.tool(), palette.getName());
		setSelected(palette);
	}

	/**
	 * Hovering shows the button's name. Leaving shows the selected button's name again, or leaves
	 * the text as it is when nothing is selected.
	 */
	public void paletteUserOver(PaletteComponent palette, boolean inside) {
		if (inside)
			showStatus(palette.getName(), 0);
		else if (selectedPaletteComponent != null)
			showStatus(selectedPaletteComponent.getName(), 0);
	}

	public void figureSelectionChanged(GraphicView view) {
	}

	public void showStatus(String s, int alignment) {
		statusLine.setText(s);
	}

	/**
	 * Undo history belongs to the current view, so each window keeps its own.
	 */
	public UndoManager getUndoManager() {
		return view().getUndoManager();
	}

	// -- 视图事件 ----------------------------------------------------------

	public void addGraphicViewChangeListener(GraphicViewChangeListener listener) {
		listenerList.add(GraphicViewChangeListener.class, listener);
	}

	public void removeGraphicViewChangeListener(GraphicViewChangeListener listener) {
		listenerList.remove(GraphicViewChangeListener.class, listener);
	}

	protected void fireViewSelectionChangedEvent(GraphicView oldView, GraphicView newView) {
		Object[] listeners = listenerList.getListenerList();
		// getListenerList is a flat array of class and listener pairs. Stepping back by 2 from the
		// end notifies the listener added last first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == GraphicViewChangeListener.class)
				((GraphicViewChangeListener)listeners[i + 1]).viewSelectionChanged(oldView, newView);
		}
	}

	protected void fireViewCreatedEvent(GraphicView view) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == GraphicViewChangeListener.class)
				((GraphicViewChangeListener)listeners[i + 1]).viewCreated(view);
		}
	}

	protected void fireViewDestroyingEvent(GraphicView view) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == GraphicViewChangeListener.class)
				((GraphicViewChangeListener)listeners[i + 1]).viewDestroying(view);
		}
	}

	// -- 存储 --------------------------------------------------------------

	public StorageFormatManager createStorageFormatManager() {
		// The serialization format is the default and is registered first, then the basic and XML
		// formats, in that order.
		StorageFormatManager manager = new StorageFormatManager();
		manager.setDefaultStorageFormat(new SerializationStorageFormat());
		manager.addStorageFormat(manager.getDefaultStorageFormat());
		manager.addStorageFormat(new BasicStorageFormat());
		manager.addStorageFormat(new XMLStorageFormat());
		return manager;
	}

	public StorageFormatManager getStorageFormatManager() {
		return storageFormatManager;
	}

	public void promptNew() {
		toolDone();
		newWindow(createGraphic());
	}

	/**
	 * The all-files filter is turned off, so the format is chosen from the filter the user
	 * selected, not from the file name. A filter with no matching format is reported in the status
	 * line.
	 */
	public void promptOpen() {
		toolDone();
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setDialogTitle(ResourceHandler.getResource("OPEN_FILE"));
		getStorageFormatManager().registerFileFilters(fileChooser);
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			StorageFormat storageFormat = getStorageFormatManager().findStorageFormat(fileChooser.getFileFilter());
			if (storageFormat != null)
				loadGraphic(storageFormat, fileChooser.getSelectedFile().getAbsolutePath());
			else
				showStatus("Not a valid file format: " + fileChooser.getFileFilter().getDescription(), 0);
		}
	}

	public void promptSaveAs() {
		toolDone();
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setDialogTitle(ResourceHandler.getResource("SAVE_FILE"));
		getStorageFormatManager().registerFileFilters(fileChooser);
		if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			StorageFormat storageFormat = getStorageFormatManager().findStorageFormat(fileChooser.getFileFilter());
			if (storageFormat != null)
				saveGraphic(storageFormat, fileChooser.getSelectedFile().getAbsolutePath());
			else
				showStatus("Not a valid file format: " + fileChooser.getFileFilter().getDescription(), 0);
		}
	}

	/**
	 * Does nothing without a current view or graphic. store returns the title that replaces both
	 * the graphic's title and the current frame's title. On IOException the titles are left
	 * unchanged and the error goes to the status line.
	 */
	protected void saveGraphic(StorageFormat storageFormat, String filename) {
		if (view() == null || view().graphic() == null)
			return;
		try {
			String newTitle = storageFormat.store(filename, view().graphic());
			view().graphic().setTitle(newTitle);
			setGraphicTitle(newTitle);
		} catch (IOException e) {
			showStatus(e.toString(), 0);
		}
	}

	/** 读入图形并在新窗口中打开; 未知格式或读入出错时在状态栏显示原因. */
	public void loadGraphic(StorageFormat storageFormat, String filename) {
		try {
			Graphic newDocument = storageFormat.restore(null, filename);
			if (newDocument != null) {
				// The full path becomes the graphic's title and so the frame's title.
				newDocument.setTitle(filename);
				FigureEnumeration fe = newDocument.figures();
				// The id attribute of every figure, in figure order, is passed to loadIDSpace
				// before the new window opens.
				Vector idVector = new Vector();
				while (fe.hasMoreElements())
					idVector.addElement(fe.nextFigure().getAttribute("id"));
				IDGenerator.getInstance().loadIDSpace(idVector);
				// Shifts the content so its bounding box starts at the view origin. With bounds at
				// (120, 80) the transform translates by (-120, -80), so a figure at (120, 80) is
				// drawn at (0, 0). It is applied after newWindow because only then is view() the
				// new view.
				AffineTransform transform = new AffineTransform();
				Rectangle bounds = newDocument.getBounds();
				transform.translate(-bounds.x, -bounds.y);
				newWindow(newDocument);
				view().setTransform(transform);
			} else {
				showStatus("Unknown file type: could not open file '" + filename + "'", 0);
			}
		} catch (IOException e) {
			showStatus("Error: " + e.getMessage(), 0);
		}
	}

	/**
	 * Does nothing when no frame is current, for example after the last frame was closed.
	 */
	protected void setGraphicTitle(String newTitle) {
		if (currentFrame != null)
			currentFrame.setTitle(newTitle);
	}

	protected String getGraphicTitle() {
		return view().graphic().getTitle();
	}

	// -- 属性编辑器与退出 --------------------------------------------------

	public PropertyEditor createPropertyEditor() {
		return DefaultPropertyEditor.createPropertyEditor(ResourceHandler.getResource("VIEW_PROPERTY"), this);
	}

	/** 在桌面的浮动层显示属性编辑器, 第一次使用时创建. */
	public void showPropertyEditor() {
		if (propertyEditor == null) {
			propertyEditor = createPropertyEditor();
			desktop.add((Component)propertyEditor, JLayeredPane.PALETTE_LAYER);
		}
		propertyEditor.show(0, 0);
	}

	public void destroy() {
	}

	/** 关闭编辑器所在的窗口. */
	public void exit() {
		// destroy runs before the window closes. If the panel has no window ancestor, nothing is
		// disposed.
		destroy();
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null)
			window.dispose();
	}
}
