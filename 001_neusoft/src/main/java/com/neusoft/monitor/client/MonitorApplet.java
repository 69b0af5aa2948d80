/*
 * Shows one workflow process instance as a diagram in an applet, fetched from a servlet and
 * redrawn with monitoring and control buttons. init sets the look and feel and loads resources,
 * then builds the servlet URL from the code base and the "servletPath" parameter. It then builds
 * the view and toolbar and loads the process named by the "processID" parameter. request reads a
 * one-character reply code and then one serialized object. loadGraphic stores the returned
 * ProcessInst, and buildGraphic turns its activities and transitions into node and link figures.
 * The static instance, processInst and the view are shared state: the rollback and direct-to
 * actions change the instance on the server, then call refreshGraphic to reload everything.
 */
package com.neusoft.monitor.client;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.themes.glass.GlassTheme;
import com.neusoft.graphics.action.CommandButton;
import com.neusoft.graphics.action.NormalSizeCommand;
import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.action.ZoomInCommand;
import com.neusoft.graphics.action.ZoomOutCommand;
import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.events.GraphicViewChangeListener;
import com.neusoft.graphics.events.PaletteListener;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.FigureStyleInfo;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.gui.PaletteComponent;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.layout.Layout;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.undo.UndoManager;
import com.neusoft.graphics.util.Iconkit;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.monitor.action.AboutCommand;
import com.neusoft.monitor.action.CurrentCommand;
import com.neusoft.monitor.action.DealProcActCommand;
import com.neusoft.monitor.action.ForwordCommand;
import com.neusoft.monitor.action.GoBackCommand;
import com.neusoft.monitor.action.RestartCommand;
import com.neusoft.monitor.action.ResumeCommand;
import com.neusoft.monitor.action.RollBackCommand;
import com.neusoft.monitor.action.ShowParentProcCommand;
import com.neusoft.monitor.action.ShowSubprocCommand;
import com.neusoft.monitor.action.SuspendCommand;
import com.neusoft.monitor.entities.Activity;
import com.neusoft.monitor.entities.ActivityInst;
import com.neusoft.monitor.entities.EntityProps;
import com.neusoft.monitor.entities.ProcessInst;
import com.neusoft.monitor.entities.Transition;
import com.neusoft.monitor.propDlg.ActDirectToDlg;
import com.neusoft.monitor.propDlg.ActRollBackDlg;
import com.neusoft.uniflow.graphlayout.NWProcHierarchicalLayout;
import com.neusoft.uniflow.orgdef.Entity.NWOrgWhole;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphic;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyDescription;
import com.neusoft.uniflow.util.NWPropertyInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.EventListenerList;

/**
 * <p>Title: 过程定义和过程监控界面</p>
 * <p>Description: 由该applet进入过程定义或监控界面</p>
 */

public class MonitorApplet extends JApplet implements GraphicEditor, PaletteListener, Runnable {
	/**
	 * Set at the start of init's main block and cleared in destroy, so getInstance returns null
	 * before init and after destroy.
	 */
	private static MonitorApplet instance = null;

	// 是否从系统属性而不是applet参数读取参数的标志
	boolean useSystemProperties = false;
	// servlet 路径
	private String webServerURL = null;
	// servlet host name
	private String host = "localhost";
	// servlet port
	private int port = 8080;
	// 是否为控制模式
	private boolean controllable = true;

	/**
	 * Replaced only through setTool, which deactivates the previous tool before storing the new
	 * one.
	 */
	protected Tool fTool;
	/**
	 * Holds GraphicViewChangeListener entries, which the three fire methods notify.
	 */
	private final EventListenerList listenerList = new EventListenerList();
	/**
	 * The single view; views() wraps it in a one-element array and every graphic operation goes
	 * through view().
	 */
	protected GraphicView fView;
	protected PaletteComponent defaultPaletteComponent;
	/**
	 * Updated by selectPaletteComponent; paletteUserOver reads it when the pointer leaves a
	 * palette item.
	 */
	protected PaletteComponent selectedPaletteComponent;

	/**
	 * Buttons are added in a fixed order in createActions, and setNWToolbar and isCanPopupable
	 * address them by position, so that order must not change.
	 */
	protected JToolBar actions;
	protected JPanel activePanel;
	protected String fApplicationName;
	//建立向servlet发起的连接
	private URLConnection connection = null;
	//当前过程实例，由servlet返回而来
	private ProcessInst processInst = null;
	/**
	 * Only the first entry is read, in loadResources, giving the path "data/styles/workflow.xml"
	 * relative to the code base.
	 */
	private static String[] styleFiles = {"workflow.xml"};

	public static MonitorApplet getInstance() {
		return instance;
	}

	/**
	 * 初始化访问servlet的路径
	 */
	private void initServletURL() {
		String urlstring = this.getParameter("servletPath");
		if (urlstring != null) {
			urlstring = urlstring.trim();
			if (urlstring.startsWith("http://")) {
				this.webServerURL = urlstring;
			} else {
				this.webServerURL = new StringBuffer("http://").append(this.host).append(":").append(this.port).append(urlstring).toString();
			}
		}
	}

	/**
	 * 初始化
	 */
	public void init() {
		// A look-and-feel failure is only printed, and init goes on with the default look.
		try {
			GlassTheme theme = new GlassTheme();
			UIManager.setLookAndFeel(new AlloyLookAndFeel(theme));
			UIManager.put("MenuItem.font", new Font("", Font.PLAIN, 13));
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
		try {
			// Assigned before anything else in this block, so getInstance already returns this
			// applet while the rest of init runs.
			instance = this;
			new Iconkit(this);
			this.loadResources();
			// host and port must be taken from the code base before initServletURL, which uses
			// them to build URLs from relative paths.
			URL urlStore = this.getCodeBase();
			this.host = urlStore.getHost();
			this.port = urlStore.getPort();
			this.initServletURL();
			// equals is called on the returned parameter, so "controlable" (spelled as written)
			// must be present. Any value other than exactly "true" turns control mode off, which
			// setNWToolbar reads.
			if (this.getParameter("controlable").equals("true")) {
				controllable = true;
			} else {
				controllable = false;
			}
			// The view and toolbar must exist before loading, because setGraphic and
			// markCurrentNodes work through view() and setNWToolbar indexes into the toolbar.
			initComponents();
			// loadGraphic returns null on any failure, and then the empty graphic made by
			// createGraphic stays in the view.
			Graphic graphic = this.loadGraphic(this.getParameter("processID"));
			if (graphic != null) {
				setGraphic(graphic);
			}
			view().addToSelection(null);
			view().clearSelection();

		} catch (Exception e) {
			// Any exception stops init at that step; it is printed, and the applet keeps whatever
			// was built up to then.
			e.printStackTrace();
		}
	}

	public String getWebServerURL() {
		return this.webServerURL;
	}

	/**
	 * Loads the resource texts, the figure style file and the property descriptions, all relative
	 * to the code base. A failure is only printed, so later steps still run.
	 */
	private void loadResources() {
		try {
			ResourceHandler.getInstance().loadResource("com/neusoft/monitor/resources/resource.xml", this.getCodeBase());
			StyleHandler.getInstance().init(this.getCodeBase(), new StringBuffer("data/styles/").append(styleFiles[0]).toString());
			String locale = Locale.getDefault().getLanguage();
			System.out.println(new StringBuffer("locale language: ").append(locale).toString());
			// Only English, Chinese and Japanese have description files. Any other default
			// language, for example "fr", falls back to "en" and loads
			// "data/props/en/proc_prop.xml".
			if (!(locale.equals("en") || locale.equals("zh") || locale.equals("ja"))) {
				locale = "en";
			}
			NWPropertyDescription.getInstance().load(new StringBuffer("data/props/").append(locale).append("/proc_prop.xml").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getParameter(String key, String def) {
		// Reads a system property when useSystemProperties is set; otherwise reads the applet
		// parameter, and returns def when that parameter is absent.
		return useSystemProperties ? System.getProperty(key, def) : (getParameter(key) != null ? getParameter(key) : def);

	}

	public String getAppletInfo() {
		return "Applet Information";
	}

	public void update(Graphics g) {
		paint(g);
	}

	public String[][] getParameterInfo() {
		return null;
	}
	public ProcessInst getProcessInst() {
		return processInst;
	}

	public void run() {

	}

	//建立流程定义图
	public Graphic loadGraphic(String processId) {

		// The processInst field is overwritten with whatever request returns, even null. A null
		// reply then fails inside buildGraphic, the exception is printed here, and null is
		// returned.
		Graphic graphic = null;
		NWProcGraphic vec = null;
		try {
			this.processInst = (ProcessInst) this.request("getproc", processId);
			vec = this.buildGraphic(processInst);
			graphic = vec;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return graphic;
	}

	/**
	 * Builds the query for "getproc" (with processID) or "getworkitem" (with actInstID). For any
	 * other command the URL stays empty, new URL throws, and the message appears in a dialog.
	 */
	protected Object request(String cmd, String id) {
		Object obj = null;
		try {
			String sendURL = "";
			if (cmd.equals("getproc")) {
				sendURL = new StringBuffer(String.valueOf(this.webServerURL)).append("?command=getproc&processID=").append(id).toString();
			}
			if (cmd.equals("getworkitem")) {
				sendURL = new StringBuffer(String.valueOf(this.webServerURL)).append("?command=getworkitem&actInstID=").append(id).toString();
			}
			// The connection is kept in a field and replaced on each request.
			this.connection = (new URL(sendURL)).openConnection();
			this.connection.setDoInput(true);
			this.connection.setDoOutput(true);
			this.connection.setUseCaches(false);

			this.connection.setRequestProperty("Content-Type", "application/octet-stream");
			// The reply must begin with an object-stream header, followed by a char code and then
			// exactly one object of the kind that code announces.
			InputStream inStm = this.connection.getInputStream();
			ObjectInputStream in = new ObjectInputStream(inStm);
			char ccode = in.readChar();
			//如果返回为1，即对流程定义的查询请求
			if (ccode == '1') {
				obj = (ProcessInst) in.readObject();
				return obj;
			}
			//如果返回为3，即对工作项的查询请求
			else if (ccode == '3') {
				Vector itemInfo = (Vector) in.readObject();
				obj = itemInfo;
				return obj;
			}
			//如果返回为2，即服务器返回异常
			else if (ccode == '2') {
				String errMsg = (String) in.readObject();
				JOptionPane.showMessageDialog(this, errMsg);
			}
		} catch (Exception e) {
			// Any I/O, cast or class-loading failure is reported only by its message in a dialog,
			// and the caller gets null.
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
		return null;
	}

	/**
	 * 由从服务器返回来的数据建立流程定义图
	 * @param pi ProcessInst
	 * @return NWProcGraphic
	 * @throws Exception
	 */
	private NWProcGraphic buildGraphic(ProcessInst pi) throws Exception {

		//建立流程定义图
		Hashtable procProps = pi.getPropList(); //获得从服务器传来的流程定义属性
		// Process-level properties are merged into the "PROCESS" description, and the resulting
		// property set becomes the graphic's own attributes.
		NWPropertyInfo propsInfo = buildPropertyInfo(procProps, "PROCESS");
		NWProcGraphic procGraphic = new NWProcGraphic((NWPropertyInfo) propsInfo);
		//建立节点
		Vector activities = pi.getActList();
		// Links are built only after every activity figure has been collected here, so connectLink
		// can find both endpoints whatever order the lists arrive in.
		Vector nodes = new Vector(); //建立一个存放节点图形的Vector,便于连线时使用
		Figure figure;
		// A null activity or transition list is skipped, leaving a graphic with fewer or no
		// figures.
		if (activities != null) {
			for (int i = 0; i < activities.size(); i++) {
				figure = createFigure((Activity) activities.get(i));
				MonitorUtil.verifyStyle(figure);
				procGraphic.add(figure);
				nodes.add(figure);
			}
		}

		//建立连线
		Vector transitions = pi.getTransitionList();
		if (transitions != null) {
			for (int i = 0; i < transitions.size(); i++) {
				figure = createFigure((Transition) transitions.get(i));
				// Link endpoints are attached before the link is added, so the link enters the
				// graphic already connected.
				connectLink((Link) figure, nodes);
				procGraphic.add(figure);
			}
		}

		return procGraphic;

	}
	/**
	 * 获得某一指定类型图形元素的属性描述
	 * 生成该图形元素的属性对象
	 * @param prodDesc Hashtable
	 * @param entityType String
	 * @return NWPropertyInfo
	 */
	private NWPropertyInfo buildPropertyInfo(Hashtable prodDesc, String entityType) {
		// Starts from the property description registered for entityType. A key the description
		// declares gets its value converted to the declared type by MonitorUtil.getValue. Any
		// other key is added as a new string property whose name and display name are the key. For
		// example, an undeclared "owner" mapped to 12 becomes a string property "owner" with value
		// "12".
		NWPropertyInfo p = (NWPropertyInfo) NWPropertyDescription.getInstance().getPropertyInfo(entityType);
		Object key;
		String value;
		for (Enumeration e = prodDesc.keys(); e.hasMoreElements(); ) {
			key = e.nextElement();
			// Concatenation turns any value into its string form before it is stored or converted.
			value = "" + prodDesc.get(key);
			if (p.containAttribute((String) key)) {
				p.setValue((String) key, MonitorUtil.getValue(value, p.getType((String) key)));
			} else {
				p.setProperty((String) key, new NWProperty((String) key, (String) key, value, 1, true, true, false, "string", 3, -1));
			}

		}
		return p;
	}

	/**
	 * 生成图形元素
	 * @param rep EntityProps
	 * @return Figure
	 * @throws Exception
	 */
	private Figure createFigure(EntityProps rep) throws Exception {

		Hashtable hashTable = rep.getPropList();

		// The "type" property picks the property description; the "style" property picks the
		// figure class.
		Object type = rep.getProp("type");
		String style = (String) rep.getProp("style");

		NWPropertyInfo propInfo = buildPropertyInfo(hashTable, (String) type);

		Figure figure = null;
		FigureStyleInfo styleinfo = null;
		// Any style name containing "line" is looked up as a line style, and all others as node
		// styles. The style info supplies the figure's class name.
		if (style.indexOf("line") != -1) {
			styleinfo = StyleHandler.getInstance().getLineStyleInfo(style, "");
		} else {
			styleinfo = StyleHandler.getInstance().getNodeStyleInfo(style, "");
		}
		// The figure class must have a public constructor taking a PropertyInfo. Reflection errors
		// propagate to loadGraphic, which then drops the whole graphic.
		Class[] args = {Class.forName("com.neusoft.graphics.gui.PropertyInfo")};
		Object[] params = {propInfo};
		Constructor cons = Class.forName(styleinfo.getClassName()).getConstructor(args);
		figure = (Figure) cons.newInstance(params);
		return figure;

	}

	/**
	 * 连线，->source->sink
	 * @param link Link
	 * @param nodes Vector
	 */
	private void connectLink(Link link, Vector nodes) {
		Figure source;
		Figure sink;
		// The link's "from" and "to" attributes hold node IDs. An ID with no matching node leaves
		// that end of the link unconnected.
		source = getFigure((String) link.getAttribute("from"), nodes);
		sink = getFigure((String) link.getAttribute("to"), nodes);
		if (source != null) {
			Rectangle srbox = source.getDisplayBox();
			link.setConnectStart(source.connectorAt(0, 0));
			// The end point is placed at the centre of the node's display box. For example, a box
			// at (100,40) sized 60x30 gives (130,55).
			link.basicStartPoint((int) srbox.getCenterX(), (int) srbox.getCenterY());
		}
		if (sink != null) {
			Rectangle sebox = sink.getDisplayBox();
			link.setConnectEnd(sink.connectorAt(0, 0));
			link.basicEndPoint((int) sebox.getCenterX(), (int) sebox.getCenterY());
		}

	}
	/**
	 * 由连线出发和结束图形元素的ID获得图形元素的实体
	 * 未找到时返回null
	 * @param name String
	 * @param nodes Vector
	 * @return Figure
	 */
	protected Figure getFigure(String name, Vector nodes) {
		// A linear search that returns the first non-link figure with the given ID, or null.
		for (int i = 0; i < nodes.size(); i++) {
			Figure figure = (Figure) nodes.get(i);
			if (figure instanceof Link) {
				continue;
			}
			if (figure.getID().equals(name)) {
				return figure;
			}
		}
		return null;
	}
	/**
	 * 由图形元素的ID获得图形元素的实体
	 * @param id String
	 * @return Figure
	 */
	private Figure findFigureByID(String id) {
		// Unlike getFigure, this searches every figure of the graphic currently in the view, links
		// included, and returns the first ID match or null.
		Figure target = null;
		Figure figureGot;
		FigureEnumeration all = view().graphic().figures();
		while (all.hasMoreElements()) {
			figureGot = all.nextFigure();
			if (figureGot.getID().equals(id)) {
				target = figureGot;
				break;
			}
		}
		return target;
	}

	public NWOrgWhole getOrganization() {
		return null;
	}

	/**
	 * 活动回滚
	 */
	public void setActivityRollBack() {
		Figure cpnFigure = null;
		Activity currentACt = null;

		// Works on the first selected figure, so a selection must exist and its ID must name an
		// activity of the loaded process instance.
		cpnFigure = this.view().selectionElements().nextFigure();
		currentACt = this.getProcessInst().getActivityByID(cpnFigure.getID());
		ActivityInst actInst = currentACt.getActivityInst();
		String instID = (String) actInst.getProp("instID");
		DealProcActCommand dealProceActCommand = new DealProcActCommand();
		// The candidate targets fetched for this activity instance are passed to the dialog in a
		// map under the key "_rollback_Acts".
		Hashtable hs = dealProceActCommand.requestRollBackActList(instID);
		HashMap order = new HashMap();
		order.put("_rollback_Acts", hs);
		ActRollBackDlg dlg = new ActRollBackDlg(JOptionPane.getFrameForComponent((Component) actions), "1", order);

		dlg.show();

		// The target ID is read after show returns. A null ID ends here with no server call and no
		// reload; "nothing" and any real ID are passed on as given.
		if (dlg.getTargetActID() == null) {
			return;
		} else if (dlg.getTargetActID().equals("nothing")) {
			dealProceActCommand.setRollBackAct(instID, "nothing");
		} else {
			dealProceActCommand.setRollBackAct(instID, dlg.getTargetActID());
		}
		// After the server change, the instance is reloaded so the diagram shows the new state.
		this.refreshGraphic();
	}
	/**
	 * 指向活动
	 */
	public void setDirectToAct() {
		Figure cpnFigure = null;
		Activity currentACt = null;

		// Same flow as setActivityRollBack, but the dialog lists direct-to targets under
		// "_directTo_Acts" and the choice is sent through setDirectToAct.
		cpnFigure = this.view().selectionElements().nextFigure();
		currentACt = this.getProcessInst().getActivityByID(cpnFigure.getID());
		ActivityInst actInst = currentACt.getActivityInst();
		String instID = (String) actInst.getProp("instID");
		DealProcActCommand cproceActCommand = new DealProcActCommand();
		Hashtable hs = cproceActCommand.requestDirectToActList(instID);
		HashMap order = new HashMap();
		order.put("_directTo_Acts", hs);
		ActDirectToDlg dlg = new ActDirectToDlg(JOptionPane.getFrameForComponent((Component) actions), "1", order);

		dlg.show();

		if (dlg.getTargetActID() == null) {
			return;
		} else if (dlg.getTargetActID().equals("nothing")) {
			cproceActCommand.setDirectToAct(instID, "nothing");
		} else {
			cproceActCommand.setDirectToAct(instID, dlg.getTargetActID());
		}
		this.refreshGraphic();
	}

	/**
	 * 标记正在执行活动
	 */
	private void markCurrentNodes() {
		// Collects the figures to mark as current and hands them to
		// MonitorUtil.setRealyCurrentNodes. Which figures qualify depends on the process-level
		// "currentState" attribute of the graphic.
		FigureEnumeration fe = view().graphic().figures();
		ProcessInst pi = this.getProcessInst();
		Vector currentNodes = new Vector();
		try {
			// The attribute's string form is parsed as an int. A missing or non-numeric value
			// throws, the exception is printed below, and setRealyCurrentNodes is not called at
			// all.
			int currentState = (new Integer(view().graphic().getAttribute("currentState") + "")).intValue();
			// For process state 4, only ENDNODE figures qualify, and only if their activity
			// instance has state 4 and no next activity instances.
			if (currentState == 4) {
				while (fe.hasMoreElements()) {
					Figure fi = fe.nextFigure();
					Activity activity = pi.getActivityByID(fi.getID());
					// Figures with no matching activity, such as links, and activity instances
					// without a state are skipped.
					if (activity == null) {
						continue;
					}
					ActivityInst actInst = activity.getActivityInst();
					if (actInst.getProp("currentState") == null) {
						continue;
					}
					int state = (new Integer((String) actInst.getProp("currentState"))).intValue();
					//如果是终止节点并且无下续活动实例，则标记为正在执行的节点
					if (fi.getAttribute("type").equals("ENDNODE")) {
						if (state == 4 &&
							actInst.getNextActInstIDs().size() == 0) {
							if (!currentNodes.contains(fi)) {
								currentNodes.add(fi);
							}
						}
					}
				}
			}
			else if (currentState == 2 || currentState == 1) {
				while (fe.hasMoreElements()) {
					Figure fi = fe.nextFigure();
					Activity activity = pi.getActivityByID(fi.getID());
					if (activity == null) {
						continue;
					}
					ActivityInst actInst = activity.getActivityInst();
					if (actInst.getProp("currentState") == null) {
						continue;
					}
					int state = (new Integer((String) actInst.getProp("currentState"))).intValue();
					if (state == 1 || state == 2 || state == 3) {
						if (!currentNodes.contains(fi)) {
							currentNodes.add(fi);
						}
					}
				}

			}
			MonitorUtil.setRealyCurrentNodes(currentNodes);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获得流程的所有属性名称（级别为3的除外），以#分隔
	 * @return String
	 */
	public String getProcessPropNames() {

		// The graphic must also be an NWPropertyInfo, because of the getLevel cast below.
		PropertyInfo propInfo = (PropertyInfo) view().graphic();

		boolean firstElement = true;
		StringBuffer propValue = new StringBuffer();
		String[] propNames = propInfo.getVisiblePropertyNames();
		for (int i = 0; i < propNames.length; i++) {
			// Level-3 properties are left out. For example, visible names A, B (level 3) and C
			// give "A#C".
			if (((NWPropertyInfo) propInfo).getLevel(propNames[i]) == 3) {
				continue;
			}

			if (firstElement) {
				firstElement = false;
				propValue.append(propInfo.getPropertyDisplayName(propNames[i]));
			} else {
				propValue.append('#');
				propValue.append(propInfo.getPropertyDisplayName(propNames[i]));
			}
		}
		return propValue.toString();
	}

	/**
	 * 获得流程的所有属性值（级别为3的除外），以#分隔
	 * @return String
	 */
	public String getProcessPropValues() {

		// Uses the same level filter as getProcessPropNames over the same name list, so the i-th
		// value matches the i-th name whenever both calls see the names in the same order.
		PropertyInfo propInfo = (PropertyInfo) view().graphic();

		boolean firstElement = true;
		StringBuffer propValue = new StringBuffer();
		Object value = null;
		String[] propNames = propInfo.getVisiblePropertyNames();
		for (int i = 0; i < propNames.length; i++) {
			if (((NWPropertyInfo) propInfo).getLevel(propNames[i]) == 3) {
				continue;
			}
			value = (Object) (propInfo.getValue(propNames[i]));
			if (firstElement) {
				firstElement = false;
				// append(Object) writes a null value as "null".
				propValue.append(value);
			} else {
				propValue.append('#');
				propValue.append(value);
			}
		}
		return propValue.toString();
	}

	/**
	 * 获得图形元素的所有属性名称
	 * @param figureId String
	 * @return String
	 */
	public String getActivityPropNames(String figureId) {

		// Returns "" when no figure has this ID. Unlike the process version, no level filter is
		// applied. Names X, Y and Z give "X#Y#Z".
		Figure figure = this.findFigureByID(figureId);

		StringBuffer propValue = new StringBuffer();
		if (figure != null) {
			String[] propNames = figure.getVisiblePropertyNames();
			for (int i = 0; i < propNames.length - 1; i++) {
				propValue.append(figure.getPropertyDisplayName(propNames[i]));
				propValue.append('#');
			}
			propValue.append(figure.getPropertyDisplayName(propNames[propNames.length - 1]));
		}

		return propValue.toString();
	}

	/**
	 *  获得图形元素的所有属性值
	 * @param figureId String
	 * @return String
	 */

	public String getActivityPropValues(String figureId) {

		// Mirrors getActivityPropNames item for item, joining the values with '#'.
		Figure figure = this.findFigureByID(figureId);

		StringBuffer propValue = new StringBuffer();
		Object value = null;
		if (figure != null) {
			String[] propNames = figure.getVisiblePropertyNames();
			for (int i = 0; i < propNames.length - 1; i++) {
				value = figure.getValue(propNames[i]);
				propValue.append(value);
				propValue.append('#');
			}
			value = figure.getValue(propNames[propNames.length - 1]);
			propValue.append(value);
		}
		return propValue.toString();
	}

	/**
	 * 设置流程定义图
	 * @param graphic Graphic
	 */
	public void setGraphic(Graphic graphic) {
		try {
			// The old graphic is released before being replaced. markCurrentNodes must run after
			// setGraphic because it reads view().graphic().
			view().graphic().release();
			view().setGraphic(graphic);
			this.markCurrentNodes();
			if (graphic != null) {
				setNormalTransform(graphic);
			}
		} catch (Exception e) {
			// showStatus has an empty body here, so errors caught at this point have no visible
			// effect.
			showStatus(new StringBuffer("Error: ").append(e.getMessage()).toString(), 0);
		}
	}

	/**
	 * 按原始尺寸 (1:1) 显示流程图, 图形的左上角移到视图的原点
	 * @param graphic Graphic
	 */
	private void setNormalTransform(Graphic graphic) {
		// For bounds starting at (40,25), the transform is a translate of (-40,-25) at scale 1, so
		// the diagram's top-left corner sits at the view origin.
		AffineTransform transform = new AffineTransform();
		Rectangle r = graphic.getBounds();
		transform.translate(-r.x, -r.y);
		view().setTransform(transform);
	}

	/**
	 * 初始化页面
	 */
	public void initComponents() {
		open(createInitialGraphicView());
	}

	protected void open(GraphicView view) {
		// Order matters: the tool and view must be set before createContentPane builds the
		// toolbar, whose buttons refer to this editor.
		this.getContentPane().setLayout(new BorderLayout());
		setTool(createSelectionTool(), "Selection");
		setView(view);
		createContentPane(createContents(view()));
		setVisible(true);
		toolDone();

	}

	protected JComponent createContents(GraphicView view) {
		JComponent component;
		if (view instanceof Component) {
			// Both scroll bars are always shown. A view that is not a Component gets an empty
			// panel instead of the diagram.
			component = new JScrollPane((Component) view);
			((JScrollPane) component).setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			((JScrollPane) component).setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		} else {
			component = new JPanel();
		}
		return component;
	}

	protected void createContentPane(JComponent content) {
		actions = new JToolBar();

		activePanel = new JPanel();
		activePanel.setLayout(new BorderLayout());
		// The toolbar must be filled before setNWToolbar indexes its buttons. The start mode is
		// observer (false).
		createActions(actions);
		setNWToolbar(false);
		activePanel.add(actions, BorderLayout.NORTH);
		activePanel.add(content, BorderLayout.CENTER);
		activePanel.setBorder(BorderFactory.createLineBorder(Color.black));

		getContentPane().add(activePanel, BorderLayout.CENTER);
	}

	public boolean isCanPopupable() {

		// Index 1 is the switch-to-observer button, which is visible only in control mode after
		// the control switch. So this returns true exactly while the control buttons are showing.
		return ((CommandButton) actions.getComponentAtIndex(1)).isVisible();
	}

	protected void setNWToolbar(boolean setPopuped) {
		// Button indexes follow createActions: 0 control switch, 1 observer switch, 7-9
		// previous/current/next, 12-16 suspend/resume/restart/about/rollback. Without control
		// rights, 7-9 are shown and 12-16 and both switches are hidden. In control mode, 12-16 and
		// switch 1 are shown. In observer mode, 7-9 and switch 0 are shown. Indexes 2-6, 10 and 11
		// are never changed here.
		if (!this.controllable) {
			((CommandButton) actions.getComponentAtIndex(7)).setVisible(true);
			((CommandButton) actions.getComponentAtIndex(8)).setVisible(true);
			((CommandButton) actions.getComponentAtIndex(9)).setVisible(true);
			((CommandButton) actions.getComponentAtIndex(12)).setVisible(false);
			((CommandButton) actions.getComponentAtIndex(13)).setVisible(false);
			((CommandButton) actions.getComponentAtIndex(14)).setVisible(false);
			((CommandButton) actions.getComponentAtIndex(15)).setVisible(false);
			((CommandButton) actions.getComponentAtIndex(16)).setVisible(false);
			((CommandButton) actions.getComponentAtIndex(1)).setVisible(false);
			((CommandButton) actions.getComponentAtIndex(0)).setVisible(false);
		} else if (setPopuped) {

			((CommandButton) actions.getComponentAtIndex(7)).setVisible(false);
			((CommandButton) actions.getComponentAtIndex(8)).setVisible(false);
			((CommandButton) actions.getComponentAtIndex(9)).setVisible(false);
			((CommandButton) actions.getComponentAtIndex(12)).setVisible(true);
			((CommandButton) actions.getComponentAtIndex(13)).setVisible(true);
			((CommandButton) actions.getComponentAtIndex(14)).setVisible(true);
			((CommandButton) actions.getComponentAtIndex(15)).setVisible(true);
			((CommandButton) actions.getComponentAtIndex(16)).setVisible(true);
			((CommandButton) actions.getComponentAtIndex(1)).setVisible(true);
			((CommandButton) actions.getComponentAtIndex(0)).setVisible(false);
		} else {
			((CommandButton) actions.getComponentAtIndex(7)).setVisible(true);
			((CommandButton) actions.getComponentAtIndex(8)).setVisible(true);
			((CommandButton) actions.getComponentAtIndex(9)).setVisible(true);
			((CommandButton) actions.getComponentAtIndex(12)).setVisible(false);
			((CommandButton) actions.getComponentAtIndex(13)).setVisible(false);
			((CommandButton) actions.getComponentAtIndex(14)).setVisible(false);
			((CommandButton) actions.getComponentAtIndex(15)).setVisible(false);
			((CommandButton) actions.getComponentAtIndex(16)).setVisible(false);
			((CommandButton) actions.getComponentAtIndex(0)).setVisible(true);
			((CommandButton) actions.getComponentAtIndex(1)).setVisible(false);
		}
		// Recreates the panel's UI so the changed button visibility takes effect in the layout.
		this.activePanel.updateUI();
	}

	protected Component createToolPalette() {

		// A vertical, non-floating palette with a small top margin; nothing is added to it here.
		JToolBar palette = new JToolBar();
		palette.setFloatable(false);
		palette.setOrientation(SwingConstants.VERTICAL);
		palette.setMargin(new Insets(5, 0, 0, 0));
		return palette;
	}

	protected PaletteComponent getDefaultPaletteComponent() {
		return defaultPaletteComponent;
	}

	/**
	 * 设置applet工具条上的按钮
	 * @param actions JToolBar
	 */
	protected void createActions(JToolBar actions) {

		//添加切换到控制模式的按钮
		AbstractCommand chgToMonitorModelCommand = new AbstractCommand(ResourceHandler.getResource("CHANGE_TO_CTRL_PROC_TITLE"), this, true) {
			// Switches to control mode, clears the selection, lets MonitorUtil.currentShow act,
			// repaints damaged areas, and then calls addToSelection(null).
			public void execute() {
				MonitorApplet.this.setNWToolbar(true);
				view().clearSelection();
				MonitorUtil.currentShow();
				view().checkDamage();
				view().addToSelection(null);
			}

		};
		CommandButton chgToMonitorModelButton = new CommandButton(chgToMonitorModelCommand, "/com/neusoft/monitor/images/ctrl.gif");

		actions.add(chgToMonitorModelButton);
		//添加切换到观察模式的按钮
		AbstractCommand chgToObserverModelCommand = new AbstractCommand(ResourceHandler.getResource("CHANGE_TO_WATCH_PROC_TITLE"), this, true) {
			public void execute() {
				MonitorApplet.this.setNWToolbar(false);
			}

		};
		CommandButton chgToObserverModelButton = new CommandButton(chgToObserverModelCommand, "/com/neusoft/monitor/images/ctrl.gif");

		actions.add(chgToObserverModelButton);
		//添加刷新按钮
		AbstractCommand refreshCommand = new AbstractCommand(ResourceHandler.getResource("MONITOR_REFRESH"), this, true) {
			public void execute() {
				MonitorApplet.this.refreshGraphic();
			}

		};
		CommandButton refreshButton = new CommandButton(refreshCommand, "/com/neusoft/monitor/images/refresh.gif");

		actions.add(refreshButton);

		//添加规整图表按钮
		AbstractCommand layoutCommand = new AbstractCommand(ResourceHandler.getResource("MONITOR_LAYOUT"), this, true) {
			// The hierarchical layout is used only for this one layout pass. The graphic's
			// previous layout is restored at the end, so other layout calls on it are unaffected.
			public void execute() {
				GraphicView v = view();
				Graphic g = v.graphic();
				Layout l = g.getLayout();
				g.setLayout(new NWProcHierarchicalLayout(g));

				g.layout();

				AffineTransform tran = v.getTransform();
				Rectangle r = g.getBounds();
				// preConcatenate shifts the translation so that bounds (r.x, r.y) lands on the
				// origin at the current scale. For example, scale 2, translateX 10 and r.x 30 give
				// a shift of -70, and a new translateX of -60 = -30*2.
				tran.preConcatenate(AffineTransform.getTranslateInstance(-r.x * tran.getScaleX() - tran.getTranslateX(), -r.y * tran.getScaleY() - tran.getTranslateY()));
				v.setTransform(tran);
				// The bounds are grown by 1 on each side before the view is sized to them.
				r.grow(1, 1);
				v.setSize(r.getSize());

				g.setLayout(l);
			}
		};
		CommandButton layoutButton = new CommandButton(layoutCommand, "/com/neusoft/monitor/images/graph_layout.gif");

		actions.add(layoutButton);

		// 放大按钮
		CommandButton zoomInButton = new CommandButton(new ZoomInCommand(ResourceHandler.getResource("MONITOR_ZOOMIN"), this), "/com/neusoft/monitor/images/view_zoomin.gif");
		actions.add(zoomInButton);
		// 原始尺寸按钮
		NormalSizeCommand normalSizeCommand = new NormalSizeCommand(ResourceHandler.getResource("MONITOR_NOZOOM"), this) {
			public void execute() {
				// NormalSizeCommand's own reset runs first, so the offset applied after it is not
				// undone.
				super.execute();
				// 保留设置流程图时 (和规整图表后) 的偏移
				MonitorApplet.this.setNormalTransform(view().graphic());
			}
		};
		CommandButton normalSizeButton = new CommandButton(normalSizeCommand, "/com/neusoft/monitor/images/view_nozoom.gif");
		actions.add(normalSizeButton);
		// 缩小按钮
		CommandButton zoomOutButton = new CommandButton(new ZoomOutCommand(ResourceHandler.getResource("MONITOR_ZOOMOUT"), this), "/com/neusoft/monitor/images/view_zoomout.gif");
		actions.add(zoomOutButton);

		/** 下面为监控功能专用按钮 */
		// 返回前一步按钮
		GoBackCommand goBackCommand = new GoBackCommand(ResourceHandler.getResource("MONITOR_PRE"), this);
		CommandButton goBackButton = new CommandButton(goBackCommand, "/com/neusoft/monitor/images/previous.gif");
		actions.add(goBackButton);

		// 返回当前步骤按钮
		CurrentCommand currentCommand = new CurrentCommand(ResourceHandler.getResource("MONITOR_CURRENT"), this);
		CommandButton currentButton = new CommandButton(currentCommand, "/com/neusoft/monitor/images/current.gif");
		actions.add(currentButton);

		// 转到下一步按钮
		ForwordCommand forwordCommand = new ForwordCommand(ResourceHandler.getResource("MONITOR_NEXT"), this);
		CommandButton forwordButton = new CommandButton(forwordCommand, "/com/neusoft/monitor/images/next.gif");
		actions.add(forwordButton);

		// 父过程按钮
		ShowParentProcCommand showParentProcCommand = new ShowParentProcCommand(ResourceHandler.getResource("MONITOR_PARENT"), this);
		CommandButton showParentProcButton = new CommandButton(showParentProcCommand, "/com/neusoft/monitor/images/toparent.gif");
		actions.add(showParentProcButton);

		// 子过程按钮
		ShowSubprocCommand showSubprocCommand = new ShowSubprocCommand(ResourceHandler.getResource("MONITOR_CHILD"), this);
		CommandButton showSubprocButton = new CommandButton(showSubprocCommand, "/com/neusoft/monitor/images/tochild.gif");
		actions.add(showSubprocButton);

		// 过程实例挂起按钮
		SuspendCommand suspendCommand = new SuspendCommand(ResourceHandler.getResource("PROCESS_SUSPEND"), this);
		CommandButton suspendButton = new CommandButton(suspendCommand, "/com/neusoft/monitor/images/suspend.gif");
		actions.add(suspendButton);

		// 过程实例恢复按钮
		ResumeCommand resumeCommand = new ResumeCommand(ResourceHandler.getResource("PROCESS_RESUME"), this);
		CommandButton resumeButton = new CommandButton(resumeCommand, "/com/neusoft/monitor/images/resume.gif");
		actions.add(resumeButton);

		// 过程实例重启按钮
		RestartCommand restartCommand = new RestartCommand(ResourceHandler.getResource("PROCESS_RESTART"), this);
		CommandButton restartButton = new CommandButton(restartCommand, "/com/neusoft/monitor/images/restart.gif");
		actions.add(restartButton);

		// 关于按钮
		AboutCommand aboutCommand = new AboutCommand(ResourceHandler.getResource("PROCESS_ABOUT"), this);
		CommandButton aboutButton = new CommandButton(aboutCommand, "/com/neusoft/monitor/images/about.gif");
		actions.add(aboutButton);

		// 过程实例回滚按钮
		RollBackCommand rollBackCommand = new RollBackCommand(ResourceHandler.getResource("PROCESS_ROLLBACK"), this);
		CommandButton rollBackButton = new CommandButton(rollBackCommand, "/com/neusoft/monitor/images/rollback.gif");
		actions.add(rollBackButton);

	}

	/**
	 * 刷新流程定义图
	 */
	public void refreshGraphic() {
		// Reloads the whole instance from the server. If loading fails, the current diagram stays,
		// but the selection is still cleared.
		Graphic g = this.loadGraphic(this.getParameter("processID"));
		if (g != null) {
			this.setGraphic(g);
		}
		this.view().clearSelection();
	}

	/**
	 * 生成图形元素选择事件状态引擎
	 * @return Tool
	 */
	protected Tool createSelectionTool() {
		return new MonitorSelectionTool(this);
	}
	/**
	 * 生成流程图形绘制的容器
	 * @return GraphicView
	 */
	protected GraphicView createGraphicView() {
		return createGraphicView(createGraphic());
	}

	protected GraphicView createGraphicView(Graphic g) {

		Dimension r = getGraphicViewSize();
		// Each view starts at the 800x800 size from getGraphicViewSize. viewCreated is fired here,
		// before open installs the view through setView.
		GraphicView view = new MonitorView(this, r.width, r.height);
		view.setGraphic(g);
		fireViewCreatedEvent(view);
		return view;
	}

	protected GraphicView createInitialGraphicView() {
		return createGraphicView();
	}
	protected Dimension getGraphicViewSize() {
		Dimension di = new Dimension(800, 800);
		return di;
	}

	protected Graphic createGraphic() {
		// An empty graphic, shown until loadGraphic succeeds.
		return new NWProcGraphic();
	}
	protected Dimension defaultSize() {
		return new Dimension(600, 450);
	}
	public Tool tool() {
		return fTool;
	}

	public GraphicView view() {
		return fView;
	}
	protected void setView(GraphicView newView) {
		// Listeners receive both the old and new view; on the first call from open, the old view
		// is null.
		GraphicView oldView = fView;
		fView = newView;
		fireViewSelectionChangedEvent(oldView, view());
	}

	public GraphicView[] views() {
		GraphicView[] views = new GraphicView[]{view()};
		return views;
	}

	public void toolDone() {

	}

	public void figureSelectionChanged(GraphicView newView) {
		Component[] components;
		components = actions.getComponents();
		// Asks every CommandButton on the toolbar to re-evaluate whether it is enabled for the new
		// selection.
		for (int i = 0; i < actions.getComponentCount(); i++) {
			if (components[i] instanceof CommandButton) {
				((CommandButton) components[i]).checkEnabled();
			}
		}
	}

	public void addGraphicViewChangeListener(GraphicViewChangeListener l) {
		listenerList.add(GraphicViewChangeListener.class, l);
	}

	public void removeGraphicViewChangeListener(GraphicViewChangeListener l) {
		listenerList.remove(GraphicViewChangeListener.class, l);
	}

	protected void fireViewSelectionChangedEvent(GraphicView oldView, GraphicView newView) {
		Object[] listeners = listenerList.getListenerList();
		// EventListenerList stores class/listener pairs in one flat array. Stepping back two at a
		// time from the end notifies the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == GraphicViewChangeListener.class) {
				((GraphicViewChangeListener) listeners[i + 1]).viewSelectionChanged(oldView, newView);
			}
		}
	}

	protected void fireViewCreatedEvent(GraphicView createdView) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == GraphicViewChangeListener.class) {
				((GraphicViewChangeListener) listeners[i + 1]).viewCreated(createdView);
			}
		}
	}

	protected void fireViewDestroyingEvent(GraphicView toBeDestroyedView) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == GraphicViewChangeListener.class) {
				((GraphicViewChangeListener) listeners[i + 1]).viewDestroying(toBeDestroyedView);
			}
		}
	}

	public void paletteUserSelected(PaletteComponent which) {
		setTool(which.tool(), which.getName());
		selectPaletteComponent(which);
	}
	public void paletteUserOver(PaletteComponent which, boolean inside) {
		if (inside) {
			showStatus(which.getName(), 0);
		} else {
			// Leaving a palette item restores the name of the selected one; that item must not be
			// null at that point.
			showStatus(selectedPaletteComponent.getName(), 0);
		}
	}

	public void showStatus(String msg, int type) {

	}

	public void setTool(Tool newTool, String forWhatTool) {
		// Only an active tool is deactivated. A null new tool leaves no tool active.
		if ((tool() != null) && tool().isActive()) {
			tool().deactivate();
		}
		fTool = newTool;
		if (tool() != null) {
			tool().activate();
		}
	}
	private void selectPaletteComponent(PaletteComponent selected) {
		// The previous palette item is reset before the new one is selected, so at most one item
		// appears selected.
		if (selectedPaletteComponent != null) {
			selectedPaletteComponent.reset();
		}
		selectedPaletteComponent = selected;
		if (selectedPaletteComponent != null) {
			selectedPaletteComponent.select();
		}
	}

	public UndoManager getUndoManager() {
		return null;
	}
	public void destroy() {
		// References are dropped so the applet and its process data are not reachable through
		// getInstance after destroy.
		processInst = null;
		instance = null;
	}

}
