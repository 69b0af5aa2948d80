/*
 * Runs a Swing desktop editor for process definitions on a graphics application base class.
 * Construction reads the process configuration, drawing styles and localized property
 * descriptions, and building the content pane adds a toolbar plus a floating palette and property
 * editor. Menu commands call methods here, and the window menu rebuilds its frame list each time
 * it opens. Each process graphic gets its own internal frame, and a static counter shared by all
 * instances caps how many are open. Activity models, programs, events, servers and users live in
 * Vectors with lookups by id, name or key, and server-facing methods check the logged flag first.
 */
package com.neusoft.uniflow.procdef;

import com.neusoft.graphics.FWApplication;
import com.neusoft.graphics.FWDesktopPane;
import com.neusoft.graphics.FWInternalFrame;
import com.neusoft.graphics.action.Command;
import com.neusoft.graphics.action.CommandMenu;
import com.neusoft.graphics.action.CopyCommand;
import com.neusoft.graphics.action.CutCommand;
import com.neusoft.graphics.action.DeleteCommand;
import com.neusoft.graphics.action.PasteCommand;
import com.neusoft.graphics.action.RedoCommand;
import com.neusoft.graphics.action.SelectAllCommand;
import com.neusoft.graphics.action.UndoCommand;
import com.neusoft.graphics.action.WindowMenu;
import com.neusoft.graphics.action.ZoomInCommand;
import com.neusoft.graphics.action.ZoomOutCommand;
import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.basic.GridConstrainer;
import com.neusoft.graphics.basic.PaletteView;
import com.neusoft.graphics.events.GraphicChangeEvent;
import com.neusoft.graphics.events.GraphicChangeListener;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.PaletteComponent;
import com.neusoft.graphics.gui.PropertyEditor;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.util.GraphUtil;
import com.neusoft.graphics.util.Iconkit;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.graphics.util.StorageFormat;
import com.neusoft.graphics.util.StorageFormatManager;
import com.neusoft.graphics.util.XMLStorageFormat;
import com.neusoft.uniflow.procdef.Config.NWProcConfigReader;
import com.neusoft.uniflow.procdef.Config.NWProcConfigure;
import com.neusoft.uniflow.procdef.Graphic.NWProcFigureTreeView;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphic;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphicView;
import com.neusoft.uniflow.procdef.Graphic.NWProcInternalFrame;
import com.neusoft.uniflow.procdef.Pallete.NWProcPaletteView;
import com.neusoft.uniflow.procdef.Property.NWProcPropertyEditor;
import com.neusoft.uniflow.procdef.Res.NWProcActModel;
import com.neusoft.uniflow.procdef.Res.NWProcEvent;
import com.neusoft.uniflow.procdef.Res.NWProcEventVar;
import com.neusoft.uniflow.procdef.Res.NWProcProgram;
import com.neusoft.uniflow.procdef.Res.NWProcServer;
import com.neusoft.uniflow.procdef.Res.NWProcUser;
import com.neusoft.uniflow.util.NWDesktopPane;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWGUIDGenerator;
import com.neusoft.uniflow.util.NWNewPropertyDialog;
import com.neusoft.uniflow.util.NWPropertyDescription;
import com.neusoft.uniflow.util.NWPropertyInfo;
import com.neusoft.uniflow.util.NWStringUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * NWProcApplication.java <br> 流程定义应用程序,用来定义界面展示、事件响应等 <br> 对于NWFW中,该类用来控制
 * javax.swing.JInternalFrame和FWInternalFrame间的关系
 */
public class NWProcApplication extends FWApplication implements GraphicChangeListener {
    /**
     * 图片目录定义
     */
    public final static String IMAGES = "/com/neusoft/uniflow/images/";
    /**
     * 画板视图容器
     */
    protected JTabbedPane paletteView;
    /**
     * 属性编辑器容器.
     */
    protected JTabbedPane propertyEditorView;
    /**
     * 流程元素树 (流程资源视图) 容器.
     */
    protected JTabbedPane procResView;
    /**
     * 画板图形.
     */
    protected Graphic paletteGraphic;
    /**
     * 自定义画板图形.
     */
    protected Graphic customPaletteGraphic;
    /**
     * 工作流服务器
     */
    protected String serverID;
    /**
     * 用户ID
     */
    protected String userID;
    /**
     * 已经打开的流程定义工具的个数
     */
    protected static int procCount = 0;
    /**
     * 最大的流程定义界面显示流程的个数.
     */
    protected static final int MAX_OPEN_PROC_COUNT = 50;
    /**
     * Only the first entry is read: init joins it to the data/styles/ directory and passes the
     * path to the style handler.
     */
    protected static String[] styleFiles = {"uniflow.xml"};
    /* 流程属性定义文件 */
    private static String propFileName = "proc_prop.xml";
    /* 默认画板定义文件 */
    private static String paletteFileName = "proc_palette.xml";
    /* 自定义画板文件 */
    private static String customPaletteFileName = "custom_procpal.xml";
    /** 是否已连接服务器登录 */
    protected boolean logged = false;
    /** 画板中用户选中的活动类型控件 */
    private PaletteComponent defaultPaletteComponent;
    /* 是否支持组织结构的定义 */
    public static boolean orgSupport = true;
    /* 主界面容器面板 */
    protected JPanel contentPane;

    /* Command 的声明 */
    // 文件\菜单指令定义
    private Command cmdFileNewWizard; // 新建向导指令
    /**
     * The command fields below are returned by the getters near the end of the class; the ones
     * assigned in createMenus stay null until createMenus runs.
     */
    private Command cmdFileOpen; // 打开指令
    private Command cmdFileSave; // 保存指令
    private Command cmdFileSaveAs; //流程另存为
    private Command cmdFileConnToSvr; // 连接服务器指令
    private Command cmdFileDisconnFromSvr; // 断开服务器指令
    private Command cmdFileLoadFromSvr; // 从服务器中装载指令
    private Command cmdFileSaveToSvr; // 保存到服务器指令
    private Command cmdFileSaveAsImg; // 保存成图形指令
    private Command cmdFileValidationCheck; // 校验流程指令
    private Command cmdFilePrint; // 打印指令
    private Command cmdFileExit; // 退出系统

    // 编辑\菜单指令定义
    private Command cmdEditCut; // 剪切指令
    private Command cmdEditCopy; // 复制指令
    private Command cmdEditPaste; // 粘贴指令
    private Command cmdEditDelete; // 删除指令
    private Command cmdEditUndo; // 撤消指令
    private Command cmdEditRedo; // 恢复指令
    private Command cmdEditSelectAll; // 全选指令
    private Command cmdEditUserProp; // 用户自定义属性指令

    // 对齐排列,大小调整\菜单指令定义
    private Command cmdAlignLeft;
    private Command cmdAlignRight;
    private Command cmdAlignTop;
    private Command cmdAlignBottom;

    // 视图\菜单指令定义
    private Command cmdViewPropEditor; // 属性编辑器显示/隐藏指令
    private Command cmdViewPalette; // 默认画板显示/隐藏指令
    private Command cmdViewCheck; // 流程校验窗口指令
    private Command cmdViewProcRes;
    private Command cmdViewRes; // 流程资源窗口指令
    private Command cmdViewZoomIn; // 放大指令
    private Command cmdViewZoomOut; // 缩小指令

    // 窗口\菜单指令定义
    private Command cmdWindowCascade; // 层叠指令
    private Command cmdWindowTile; // 平铺指令
    /**
     * Filled by refreshWindowCmds each time the window menu opens, with one command per desktop
     * frame and at most ten. It is emptied at the start of every refresh, so frames closed since
     * the last opening drop out.
     */
    private Vector vWindowCmds = new Vector(); // 窗口指令
    /**
     * Set by refreshWindowCmds only when the desktop holds more than ten frames, and reset to null
     * at the start of each refresh, so the window menu adds the extra entry just in that case.
     */
    private Command cmdWindowMore; // 其它流程窗口指令(含窗口列表)

    /* 流程相关的资源 */
    // 活动模型列表
    protected Vector actModels = new Vector();
    // 流程中活动定义使用的程序资源
    protected Vector programs = new Vector();
    // 引用的事件,包括事件参数.事件与属性值联动时引用.
    protected Vector events = new Vector();
    // 对外的服务接口
    protected Vector servers = new Vector();
    // 用户列表
    protected Vector users = new Vector();

    /**
     * 默认的构造函数.<br>
     */
    public NWProcApplication() {
        // Takes the title from the localized resource key that init also uses for the owning
        // JFrame's title.
        this(ResourceHandler.getResource("PROC_DEF_TOOL_NAME"));
    }

    /**
     * 构造函数.<br>
     * 初始化本类的实例,并指定流程定义的应用程序名称
     *
     * @param title:应用程序名称.
     */
    public NWProcApplication(String title) {
        super(title);
        // Runs after super(title) returns and after this class's field initializers, so the
        // resource Vectors already exist when init reads configuration.
        init();
    }

    /***************************************************************************
     * 初始化方法.<br>
     */
    protected void init() {
        // 读取流程定义的配置信息
        readConfigure();
        // Configuration is read before this block. Any exception inside it, such as a missing
        // style or property file, is printed, and the statements after the failing one are
        // skipped, so the frame title, icon and untitled label may stay unset.
        try {
            
            //设置图形样式
            StyleHandler.getInstance().init(null,
                    "data/styles/" + styleFiles[0]);
            //从流程属性配置文件中读取流程的属性值
            NWPropertyDescription.getInstance().load(
                    "data/props/"
                            + ResourceHandler.getResource("language")
                            + "/"
                            + propFileName);
            // 设置流程定义工具的应用名称
            Frame owner = GraphUtil.getOwner(this);
            // GraphUtil.getOwner can yield null when there is no Frame owner; the title and icon
            // are set only when the owner is a JFrame.
            if (owner != null && owner instanceof JFrame) {
                // 定义标题
                ((JFrame)owner).setTitle(ResourceHandler.getResource("PROC_DEF_TOOL_NAME"));
                //设置图标
                ((JFrame)owner).setIconImage(Iconkit.instance().loadImageResource(IMAGES + "workflow.gif"));
            }
            // Replaces the inherited label for unsaved graphics with the localized process title.
            fgUntitled = ResourceHandler.getResource("DEFAULT_PROCGRAPHIC_TITLE");
            getDesktop().setAlignmentX(Component.LEFT_ALIGNMENT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***************************************************************************
     * 初始化用户自定义资源.<br>
     */
    protected static void initUserResources() {
    }


    /**
     * 创建属性编辑器.<br>
     * 在本类中设置为隐藏状态.
     */
    public PropertyEditor createPropertyEditor() {
        // Built on first use by the process property editor factory, then hidden until shown.
        if (propertyEditor == null) {
            propertyEditor = NWProcPropertyEditor.createPropertyEditor(this);
        }
        if (propertyEditor != null) {
            // Every call hides the editor, including one that already existed, so showing it is
            // left to the tabbed container built in showPropertyEditor.
            propertyEditor.setVisible(false);
        }
        return propertyEditor;
    }

    /**
     * 显示属性编辑器.<br>
     * 显示属性编辑器.
     */
    public void showPropertyEditor() {
        if (propertyEditorView != null) {
            // Closing the floating frame hides this tabbed pane through the listener in
            // showDockableView, so this test lets the view menu open a new frame only after the
            // earlier one was closed. With no container yet, nothing happens here.
            if (!propertyEditorView.isVisible()) {
                showPropertyEditor(true, SwingConstants.RIGHT, true);
            }
        }
    }

    /***************************************************************************
     * 显示属性编辑器.<br>
     * 在本类中创建容器,设置容器的风格等,展现页面.
     *
     * @param floating    : 浮动
     * @param position    : 位置
     * @param resizable   : 调整大小
     */
    public void showPropertyEditor(boolean floating,
                                   int position,
                                   boolean resizable) {
        // The tabbed container and its single property tab are built once. Later calls reuse it
        // and only place it in a new floating frame; Swing allows one parent per component, so
        // adding it to the new frame takes it out of any earlier one.
        if (propertyEditorView == null) {
            propertyEditor = createPropertyEditor();

            propertyEditorView = new JTabbedPane(JTabbedPane.BOTTOM);
            propertyEditorView.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
            // The editor is cast to Component, so the factory has to return a Swing component.
            propertyEditorView.addTab(ResourceHandler.getResource("VIEW_PROPERTY"), (Component) propertyEditor);

        }
        showDockableView(propertyEditorView,
                floating,
                position,
                resizable);
    }

    /***************************************************************************
     * 获取属性编辑器实例.<br>
     *
     * @return
     */
    public PropertyEditor getPropertyEditor() {
        return propertyEditor;
    }

    /***************************************************************************
     * 创建存储格式管理器实例.<br>
     */
    public StorageFormatManager createStorageFormatManager() {
        StorageFormatManager mgr = new StorageFormatManager();
        // Registers the manager's default format with the manager itself, which puts that format
        // in its list of formats; the File Save command later saves through
        // getDefaultStorageFormat.
        mgr.addStorageFormat(mgr.getDefaultStorageFormat());
        return mgr;
    }

    /***************************************************************************
     * 创建GraphicView实例.<br>
     *
     * @param graphic
     */
    protected GraphicView createGraphicView(Graphic graphic) {

        Dimension size = getGraphicViewSize();
        GraphicView fv = new NWProcGraphicView(this, size.width, size.height);
        fv.setGraphic(graphic);
        // The canvas draws its grid from the constrainer; a step of 1 places freely, without dots.
        fv.setConstrainer(new GridConstrainer(1, 1));

        // Fired after the graphic and grid constrainer are set, so listeners receive a fully
        // configured view.
        fireViewCreatedEvent(fv);
        return fv;
    }

    /* 以下是活动模型资源的相关方法 ************************************************************** */
    public Vector getActModels() {
        // Returns the live list, not a copy; the getters for programs, events, servers and users
        // behave the same way.
        return this.actModels;
    }

    /**
     * Replaces the reference instead of copying, so the caller's Vector becomes the list this
     * class works on and later changes through either reference are visible to both.
     */
    public void setActModels(Vector actModels) {
        this.actModels = actModels;
    }

    /**
     * 增加所有活动模型
     *
     * @param models
     */
    public void addAllActModels(Vector models) {
        // Clears before copying, so the contents are replaced while the same Vector object stays
        // in place for anyone holding the result of getActModels. Passing that same Vector in
        // clears it first and leaves it empty.
        this.actModels.removeAllElements();
        this.actModels.addAll(models);
    }

    /**
     * 添加活动模型
     *
     * @param actModel
     */
    public void addActModel(NWProcActModel actModel) {
        this.actModels.add(actModel);
    }

    /**
     * 添加一个新的活动模型
     *
     * @return
     */
    public NWProcActModel addNewActModel() {
        // The new model is appended and returned so the caller can fill it in.
        NWProcActModel actModel = new NWProcActModel();
        this.actModels.add(actModel);
        return actModel;
    }

    /**
     * 删除活动模型
     *
     * @param model
     */
    public void deleteActModel(NWProcActModel model) {
        // Vector.remove(Object) drops only the first element equal to the argument and does
        // nothing when none matches.
        actModels.remove(model);
    }

    /**
     * 读取活动模型
     */
    public void readActModels() {
        try {
            NWProcConfigure.getConfig("ResourceFile");
        } catch (Exception ex) {
            // A configuration error is printed and swallowed, so the caller gets no signal that
            // reading failed.
            ex.printStackTrace();
        }
    }

    /**
     * 存盘活动模型
     */
    public void saveActModels() {
    }

    /* 以下是程序资源的相关方法 ************************************************************** */
    public Vector getPrograms() {
        return this.programs;
    }

    /**
     * 根据程序id返回一个程序
     *
     * @param id
     * @return
     */
    public NWProcProgram getProgram(String id) {
        // Linear scan in list order; the first program whose ID equals id wins, and null means
        // none matched. The element's ID is the receiver of equals here, whereas getEvent,
        // getServer and getUser call equals on the argument.
        int size = programs.size();
        for (int i = 0; i < size; i++) {
            NWProcProgram program = (NWProcProgram) programs.elementAt(i);
            if (program.getID().equals(id)) {
                return program;
            }
        }
        return null;
    }

    public void setPrograms(Vector programs) {
        this.programs = programs;
    }

    /**
     * 添加一组程序
     *
     * @param programs
     */
    public void addAllPrograms(Vector programs) {
        this.programs.removeAllElements();
        this.programs.addAll(programs);
    }

    public void addProgram(NWProcProgram program) {
        this.programs.add(program);
    }

    /**
     * 根据标识名返回一个工作流程序
     *
     * @param appName
     * @return
     */
    public NWProcProgram getAppByName(String appName) {
        // Returns the first program whose name attribute equals appName. appName is the receiver
        // of equals, so a null argument throws NullPointerException.
        int size = programs.size();
        for (int i = 0; i < size; i++) {
            NWProcProgram program = (NWProcProgram) programs.elementAt(i);
            if (appName.equals(program.getAttribute("name"))) {
                return program;
            }
        }
        return null;
    }

    /**
     * 添加一个新的程序
     *
     * @return
     */
    public NWProcProgram addNewProgram() {
        NWPropertyInfo info = (NWPropertyInfo) NWPropertyDescription.getInstance().getPropertyInfo(
                "APPLICATION");
        NWProcProgram program = new NWProcProgram(info);
        // Each new program gets a fresh id from the GUID generator before its name is chosen.
        program.setAttribute("id", NWGUIDGenerator.getInstance().getID());
        // 取默认名称
        String name = (String) program.getValue("name");
        String newName = null;
        // The suffix starts at one past the current program count and climbs until getAppByName
        // finds no program with that name. For example, with default name N and three programs, it
        // tries N4, then N5 if N4 is taken, and so on.
        int index = this.programs.size() + 1;

        newName = name + index;

        while (getAppByName(newName) != null) {
            index++;
            newName = name + index;
        }
        program.setValue("name", newName);
        // 建立者
        program.setAttribute("builder", getUserID());
        // 创建时间
        Date curTime = new Date();
        // The build time is stamped in local time, with zero-padded year-month-day fields and a
        // 24-hour clock.
        program.setAttribute("buildtime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(curTime));
        // Appended only after the name search, so the search never matches the new program itself.
        this.programs.add(program);
        return program;
    }

    /**
     * 删除一个程序.
     *
     * @param program
     */
    public void deleteProgram(NWProcProgram program) {
        this.programs.remove(program);
    }

    /**
     * 读取程序资源
     */
    public void readPrograms() {
        if (!logged) {
            connectToServer();
        }
        // Re-tested after connectToServer, so the list is cleared only when logged is true at this
        // point; without a login the current programs are kept.
        if (!logged) {
            return;
        } // 未登录
        try {
            this.programs.removeAllElements();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 存盘程序资源
     */
    public void savePrograms() {
        if (!logged) {
            connectToServer();
        }
        if (!logged) {
            return;
        } // 未登录
        if (!isSaveAllowed()) {
            return;
        }
        // Before saving, each program whose builder is null or empty is stamped with the current
        // user id, while programs that already have a builder keep it.
        int size = this.programs.size();
        NWProcProgram tempProgram = null;
        String builder = null;
        for (int i = 0; i < size; i++) {
            tempProgram = (NWProcProgram) programs.elementAt(i);
            builder = (String) tempProgram.getAttribute("builder");
            if (builder == null || builder.equals("")) {
                tempProgram.setAttribute("builder", getUserID());//建立者为cur user
            }
        }
        boolean result = false;
        try {
            if (result) {
                Vector programs = getPrograms();
                int progCount = programs.size();
                NWProcProgram program = null;
                String strFile = null; // 文件名
                String programId = null; // 程序的id
                String programName = null; // 程序的名称
                for (int i = 0; i < progCount; i++) {
                    program = (NWProcProgram) programs.elementAt(i);
                    strFile = (String) program.getAttribute("appfile");
                    if (strFile == null || strFile.equals("")) {
                        continue;
                    }
                    programId = (String) program.getAttribute("id");
                    programName = (String) program.getAttribute("name");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (result) {
            JOptionPane.showMessageDialog(this,
                    ResourceHandler.getResource("SUCCEED_TO_SAVE"));
        }
    }

    /**
     * 存盘事件资源.<br>
     */
    public void saveEvents() {
        if (!logged) {
            connectToServer();
        }
        // Same guard as savePrograms: one connection attempt, then a quiet return if there is
        // still no login.
        if (!logged) {
            return;
        } // 未登录
        boolean result = false;
        if (result) {
            JOptionPane.showMessageDialog(this,
                    ResourceHandler.getResource("SUCCEED_TO_SAVE"));
        }
    }

    /* 以下是事件资源的相关方法 ************************************************************** */
    public Vector getEvents() {
        return this.events;
    }

    public void setEvents(Vector events) {
        this.events = events;
    }

    /**
     * 添加一组外部事件
     *
     * @param events
     */
    public void addAllEvents(Vector events) {
        // Clears and refills the existing Vector, so holders of getEvents see the new contents.
        this.events.removeAllElements();
        this.events.addAll(events);
    }

    /**
     * 添加一个外部事件
     *
     * @param event
     */
    public void addEvent(NWProcEvent event) {

        this.events.add(event);
    }

    /**
     * 删除一个外部事件
     *
     * @param event
     */
    public void deleteEvent(NWProcEvent event) {
        this.events.remove(event);
    }

    /**
     * 根据标识名找到事件.<br>
     *
     * @param key：事件的标识键
     * @return
     */
    public NWProcEvent getEventByKey(String key) {
        // Returns the first event whose key attribute equals key. key is the receiver of equals,
        // so a null key throws NullPointerException.
        int size = events.size();
        for (int i = 0; i < size; i++) {
            NWProcEvent event = (NWProcEvent) events.elementAt(i);
            if (key.equals(event.getAttribute("key"))) {
                return event;
            }
        }
        return null;
    }

    /**
     * 添加一个新的事件
     *
     * @return
     */
    public NWProcEvent addNewEvent() {

        NWPropertyInfo info = (NWPropertyInfo) NWPropertyDescription.getInstance().getPropertyInfo(
                "EVENT");
        NWProcEvent event = new NWProcEvent(info);
        event.setAttribute("id", NWGUIDGenerator.getInstance().getID());
        String key = (String) event.getValue("key");
        String newKey = null;
        // Same naming scheme as addNewProgram, applied to the key value: with default key K and
        // two events it tries K3, then K4 and onward until getEventByKey finds nothing. Unlike
        // programs, no builder or build time is stamped.
        int index = this.events.size() + 1;

        newKey = key + index;

        while (getEventByKey(newKey) != null) {
            index++;
            newKey = key + index;
        }
        event.setValue("key", newKey);
        this.events.add(event);
        return event;
    }

    /**
     * 根据事件ID找到事件.<br>
     *
     * @param id
     * @return
     */
    public NWProcEvent getEvent(String id) {
        // Returns the first event whose ID equals id, or null. A null id throws
        // NullPointerException.
        int size = events.size();
        for (int i = 0; i < size; i++) {
            NWProcEvent event = (NWProcEvent) events.elementAt(i);
            if (id.equals(event.getID())) {
                return event;
            }
        }
        return null;
    }

    /**
     * 读取事件资源
     */
    public void readEvents() {
        if (!logged) {
            connectToServer();
        }
        // Clears the event list only after a login is confirmed; otherwise the current events
        // stay.
        if (!logged) {
            return;
        } // 未登录
        try {
            this.events.removeAllElements();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /* 读取对外服务的相关方法 ************************************************************** */
    public Vector getServers() {
        return this.servers;
    }

    public void setServers(Vector servers) {
        this.servers = servers;
    }

    public void addAllServers(Vector servers) {
        this.servers.removeAllElements();
        this.servers.addAll(servers);
    }

    public void addServer(NWProcServer server) {
        this.servers.add(server);
    }

    /**
     * 根据对外服务的id找到引用的服务
     *
     * @param id
     * @return
     */
    public NWProcServer getServer(String id) {
        int size = servers.size();
        for (int i = 0; i < size; i++) {
            NWProcServer server = (NWProcServer) servers.elementAt(i);
            if (id.equals(server.getID())) {
                return server;
            }
        }
        return null;
    }

    /**
     * 读取外部服务资源
     */
    public void readServers() {
        // Unlike readPrograms and readEvents, this does not call connectToServer first: without a
        // login it returns at once and keeps the current list.
        if (!logged) {
            return;
        } // 未登录.
        try {
            this.servers.removeAllElements();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /* 以下是用户资源的相关方法 ************************************************************** */
    public Vector getUsers() {
        return this.users;
    }

    public void setUsers(Vector users) {
        this.users = users;
    }

    public void addAllUsers(Vector users) {
        this.users.removeAllElements();
        this.users.addAll(users);
    }

    public void addUser(NWProcUser user) {
        this.users.add(user);
    }

    /**
     * 根据ID得到用户.<br>
     *
     * @param id
     * @return
     */
    public NWProcUser getUser(String id) {
        //根据id，遍历users中的对象
        int size = users.size();
        // Returns the first user whose ID equals id, or null when none does; a null id throws
        // NullPointerException.
        for (int i = 0; i < size; i++) {
            NWProcUser user = (NWProcUser)users.elementAt(i);
            if (id.equals(user.getID())) {
                return user;
            }
        }
        return null;
    }

    /**
     * 读取用户资源
     */
    public void readUsers() {
        // Like readServers, this makes no connection attempt and returns unchanged when not logged
        // in.
        if (!logged) {
            return;
        } // 未登录.
        try {
            this.users.removeAllElements();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 取流程定义工具所连接的服务器类型.<br>
     *
     * @return
     */
    public String getServerID() {
        return serverID;
    }

    /**
     * 获取当前流程定义工具用户的ID.<br>
     *
     * @return
     */
    public String getUserID() {
        // Used as the builder attribute by addNewProgram, savePrograms and promptSaveProcess.
        return userID;
    }

    /**
     * 获取流程列表名称.<br>
     *
     * @param procName
     * @return
     */
    public Vector getProcesses(String procName) {
        Vector retvec = new Vector();
        // 若未登录到服务器则直接返回
        if (!logged) {
            // Returns an empty Vector, not null, when there is no login, so callers can iterate
            // the result directly.
            return retvec;
        }
        try {
            if (procName != "") {
                if (!procName.equals(serverID)) {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retvec;
    }


    public NWProcGraphic getProcess(String procDefID, String version) {
        NWProcGraphic pg = null;
        // 若未登录到服务器则直接返回
        if (!logged) {
            // Returns null without a login, so callers have to handle a null graphic.
            return pg;
        }
        try {
            if (procDefID != "") {
                if (!procDefID.equals(serverID)) {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pg;
    }

    // 提示保存流程
    public void promptSaveProcess() {
        // 若未连接服务器，则直接返回
        if (!logged) {
            connectToServer();
        }
        // Returns quietly, with no message, if the connection attempt did not produce a login.
        if (!logged) {
            return;
        }

        // 停止当前工具
        toolDone();
        // 若未连接服务器，则直接返回
        if (!logged) {
            return;
        }

        // 保存流程图到服务器上
        NWProcGraphic graphic = (NWProcGraphic) view().graphic();
        ((NWProcGraphic) graphic).setAttribute("builder", getUserID());
        // A missing or empty version name is set to the process name before the checks below.
        String versionname = (String) graphic.getValue("versionname");
        if (versionname == null || versionname.equals("")) {
            graphic.setValue("versionname", graphic.getValue("name"));
        }
        boolean countExceeded = false;
        boolean busy = false;

        // 检测是否超过了同时流程版本的总个数
        if (countExceeded) {
            JOptionPane.showMessageDialog(this, ResourceHandler.getResource("PROCDEF_COUNT_EXCCEED"));
            return;
        }
        // 检测流程名称是否重复

        if (busy) {
            JOptionPane.showMessageDialog(this, ResourceHandler.getResource("PROC_NAME_USED"));
            return;
        }

        // 检查是否有未保存的资源
        String savedResInfo = getUnsavedResources(graphic);
        // A non-null, non-empty description of unsaved resources blocks the save and is shown to
        // the user; getUnsavedResources returns an empty string, which lets the save go ahead.
        if (savedResInfo != null && !savedResInfo.equals("")) {

            JOptionPane.showMessageDialog(this, NWStringUtil.format(ResourceHandler
                    .getResource("RES_NOT_SAVED"), savedResInfo));
            return;
        }
        boolean validated = false;

        try {
            // An exception from saveProcess is printed and leaves validated false, so no success
            // message appears, but the frame title below is still refreshed.
            validated = saveProcess(graphic);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // 刷新窗口标题
        this.currentFrame.setTitle(view().graphic().getTitle());

        if (validated) {
            JOptionPane.showMessageDialog(this, ResourceHandler
                    .getResource("SUCCEED_TO_SAVE"));
        }
    }

    /**
     * 读取资源.<br>
     */
    public void readResource() {
        // Clears programs and events only; activity models, servers and users are left as they
        // are.
        if (!logged) {
            return;
        } // 未登录
        try {
            // 清空原有数据
            this.programs.removeAllElements();
            this.events.removeAllElements();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * 连接服务器上获取组织信息.<br>
     */
    public void readOrganization() {
        if (!logged) {
            connectToServer();
        }
        if (!logged) {
            return;
        } // 未登录
    }

    /**
     * 创建选择模式的工具.<br>
     *
     * @return
     */
    protected Tool createSelectionTool() {
        return super.createSelectionTool();
    }

    /**
     * 显示可拖放控件.<br>
     *
     * @param view:
     * @param floating:
     * @param position:
     * @param resizable:
     */
    public void showDockableView(Component view,
                                 boolean floating,
                                 int position,
                                 boolean resizable) {
        // The frame floats on the desktop's palette layer, at its left edge or, for
        // SwingConstants.RIGHT, at the right edge of the default size.
        final JInternalFrame frame = new JInternalFrame();
        frame.setClosable(true);
        frame.setResizable(true);
        // Each call builds a new 200 by 200 frame. The floating and resizable arguments are not
        // read: the frame is always closable and resizable, and only position affects placement.
        frame.setSize(200, 200);
        frame.getContentPane().add(view);
        // Closing the frame hides the view. isPaletteShow, isPropEditorShow and the view-menu
        // commands test that visibility before they open another frame for the same view.
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosed(InternalFrameEvent event) {
                view.setVisible(false);
            }
        });
        view.setVisible(true);
        // With the 800 by 600 default size, a right-side frame starts at x 570, so its 200-pixel
        // width ends 30 pixels before the edge. Overriding defaultSize moves it.
        frame.setLocation(position == SwingConstants.RIGHT ? defaultSize().width - 230 : 0, 0);
        // The palette layer is above JLayeredPane's default layer, so these frames stay on top of
        // frames added at the default layer.
        getDesktop().add(frame, JLayeredPane.PALETTE_LAYER);
        frame.setVisible(true);
    }

    /***************************************************************************
     * 读取配置信息.<br>
     * 从"ProcCfg.xml"中读取
     */
    public void readConfigure() {
        try {
            // The file is named without a directory. A read failure is printed and init carries on
            // with the style and property setup.
            NWProcConfigReader.getInstance().loadConfig("ProcCfg.xml");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***************************************************************************
     * 销毁应用程序.<br>
     */
    public void destroy() {
        super.destroy();
    }

    // 用户点击工具界面完成
    public void toolDone() {
        super.toolDone();
    }

    /**
     * 将一个图形与一个新的窗口相连.<br>
     *
     * @param graphic：Figure图形新实例.
     */
    public void newWindow(Graphic graphic) {
        super.newWindow(graphic);
        // procCount rises here and falls in the frame-closed listener added by
        // createInternalFrame. Because the field is static, the count covers every instance of
        // this class.
        procCount++;
        // 将工具变为默认工具
        setDefaultTool();
    }

    /**
     * 设置默认的工具.<br>
     */
    public void setDefaultTool() {
        // Does nothing until getPaletteView has built the palette and recorded its default
        // component. After that, each new window resets the tool to that component and marks it
        // selected in the palette.
        if (getDefaultPaletteComponent() != null) {
            this.setTool(getDefaultPaletteComponent().tool(),
                    getDefaultPaletteComponent().getName());
            this.setSelected(getDefaultPaletteComponent());
        }
    }

    /** 多窗口桌面只列出流程窗口 (画板、属性编辑器等浮动窗口不在其中). */
    protected FWDesktopPane createDesktop() {
        return new NWDesktopPane();
    }

    /**
     * 新建流程: 缺省标题, 经 openProcess 打开 (受窗口数上限约束).
     */
    public void promptNew() {
        // Ends the active tool, then builds a graphic with a fresh id and the default title. If
        // openProcess refuses it because the window limit is reached, the graphic is dropped
        // without a message.
        toolDone();
        Graphic graphic = createGraphic();
        graphic.setTitle(getDefaultGraphicTitle());
        openProcess(graphic);
    }

    /**
     * 创建菜单.<br>
     * 文件、编辑、视图、窗口菜单; 窗口菜单每次打开时按 refreshWindowCmds 重建窗口列表.
     */
    protected void createMenus(JMenuBar mb) {
        // 文件菜单
        CommandMenu menu = new CommandMenu(ResourceHandler.getResource("FILE"));
        menu.setMnemonic('f');
        // The New command is not stored in a field, so only the menu holds it.
        menu.add(new AbstractCommand(ResourceHandler.getResource("FILE_NEW"), this, false) {
            public void execute() {
                promptNew();
            }
        }, KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK, "com/neusoft/graphics/images/file_new.gif");
        cmdFileOpen = new AbstractCommand(ResourceHandler.getResource("FILE_OPEN"), this, false) {
            public void execute() {
                promptOpen();
            }
        };
        menu.add(cmdFileOpen, KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK, "com/neusoft/graphics/images/file_open.gif");
        cmdFileSave = new AbstractCommand(ResourceHandler.getResource("FILE_SAVE"), this) {
            public void execute() {
                // 已保存或打开过的流程存回原文件, 新流程先选文件
                String title = getGraphicTitle();
                // The graphic's title serves as its file path. A title that names an existing
                // regular file is saved there in the default format; any other title, including
                // null, goes through Save As.
                if (title != null && new File(title).isFile()) {
                    saveGraphic(getStorageFormatManager().getDefaultStorageFormat(), title);
                } else {
                    promptSaveAs();
                }
            }
        };
        menu.add(cmdFileSave, KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK, "com/neusoft/graphics/images/file_save.gif");
        cmdFileSaveAs = new AbstractCommand(ResourceHandler.getResource("FILE_SAVE_AS"), this) {
            public void execute() {
                promptSaveAs();
            }
        };
        menu.add(cmdFileSaveAs);
        cmdFileSaveAsImg = new AbstractCommand(ResourceHandler.getResource("FILE_SAVE_AS_IMAGE"), this) {
            public void execute() {
                saveToImageFile();
            }
        };
        menu.add(cmdFileSaveAsImg);
        menu.addSeparator();
        cmdFileExit = new AbstractCommand(ResourceHandler.getResource("FILE_EXIT"), this, false) {
            public void execute() {
                exit();
            }
        };
        menu.add(cmdFileExit);
        mb.add(menu);

        // 编辑菜单
        menu = new CommandMenu(ResourceHandler.getResource("EDIT"));
        menu.setMnemonic('e');
        cmdEditCut = new CutCommand(ResourceHandler.getResource("EDIT_CUT"), this);
        menu.add(cmdEditCut, KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK, null);
        cmdEditCopy = new CopyCommand(ResourceHandler.getResource("EDIT_COPY"), this);
        menu.add(cmdEditCopy, KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK, null);
        // Overrides newID so that pasted figures get ids from the same GUID generator that gives
        // ids to new processes, programs and events.
        cmdEditPaste = new PasteCommand(ResourceHandler.getResource("EDIT_PASTE"), this) {
            protected String newID() {
                return NWGUIDGenerator.getInstance().getID();
            }
        };
        menu.add(cmdEditPaste, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK, null);
        cmdEditDelete = new DeleteCommand(ResourceHandler.getResource("EDIT_DELETE"), this);
        // Modifier 0 means the bare Delete key triggers this command.
        menu.add(cmdEditDelete, KeyEvent.VK_DELETE, 0, null);
        cmdEditUndo = new UndoCommand(ResourceHandler.getResource("EDIT_UNDO"), this);
        menu.add(cmdEditUndo, KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK, null);
        cmdEditRedo = new RedoCommand(ResourceHandler.getResource("EDIT_REDO"), this);
        menu.add(cmdEditRedo, KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK, null);
        cmdEditSelectAll = new SelectAllCommand(ResourceHandler.getResource("EDIT_SELECT_ALL"), this);
        menu.add(cmdEditSelectAll, KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK, null);
        menu.addSeparator();
        cmdEditUserProp = new AbstractCommand(ResourceHandler.getResource("EDIT_USER_PROPERTY"), this, false) {
            public void execute() {
                // The dialog is owned by this component's frame and placed relative to it.
                NWNewPropertyDialog dialog = new NWNewPropertyDialog(GraphUtil.getOwner(NWProcApplication.this));
                dialog.setLocationRelativeTo(NWProcApplication.this);
                dialog.setVisible(true);
            }
        };
        menu.add(cmdEditUserProp);
        mb.add(menu);

        // 视图菜单
        menu = new CommandMenu(ResourceHandler.getResource("VIEW"));
        menu.setMnemonic('v');
        cmdViewPropEditor = new AbstractCommand(ResourceHandler.getResource("VIEW_PROPERTY"), this, false) {
            public void execute() {
                showPropertyEditor();
            }
        };
        menu.add(cmdViewPropEditor, "com/neusoft/graphics/images/view_property.gif");
        cmdViewPalette = new AbstractCommand(ResourceHandler.getResource("VIEW_PALETTE"), this, false) {
            public void execute() {
                // Opens a new floating palette frame only when the container is hidden, which
                // happens after its previous frame was closed.
                if (!isPaletteShow()) {
                    showDockableView(paletteView, true, SwingConstants.LEFT, true);
                }
            }
        };
        menu.add(cmdViewPalette);
        cmdViewProcRes = new AbstractCommand(ResourceHandler.getResource("VIEW_PROC_RES"), this) {
            public void execute() {
                // The resource tree view is built on first use and bound to this application.
                // After that it is reopened only when its frame has been closed, since closing
                // hides the container.
                if (procResView == null) {
                    procResView = new JTabbedPane(JTabbedPane.BOTTOM);
                    procResView.addTab(ResourceHandler.getResource("VIEW_PROC_RES"),
                            new NWProcFigureTreeView(NWProcApplication.this));
                } else if (procResView.isVisible()) {
                    return;
                }
                showDockableView(procResView, true, SwingConstants.LEFT, true);
            }
        };
        menu.add(cmdViewProcRes);
        menu.addSeparator();
        cmdViewZoomIn = new ZoomInCommand(ResourceHandler.getResource("VIEW_ZOOM_IN"), this);
        menu.add(cmdViewZoomIn, "com/neusoft/graphics/images/view_zoomIn.gif");
        cmdViewZoomOut = new ZoomOutCommand(ResourceHandler.getResource("VIEW_ZOOM_OUT"), this);
        menu.add(cmdViewZoomOut, "com/neusoft/graphics/images/view_zoomOut.gif");
        mb.add(menu);

        // 窗口菜单: 层叠、平铺, 然后是流程窗口列表
        final CommandMenu windowMenu = new CommandMenu(ResourceHandler.getResource("WINDOW"));
        windowMenu.setMnemonic('w');
        cmdWindowCascade = new AbstractCommand(ResourceHandler.getResource("WINDOW_CASCADE"), this) {
            public void execute() {
                ((FWDesktopPane) getDesktop()).cascadeFrames();
            }
        };
        cmdWindowTile = new AbstractCommand(ResourceHandler.getResource("WINDOW_TILE"), this) {
            public void execute() {
                ((FWDesktopPane) getDesktop()).tileFrames();
            }
        };
        windowMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                // The menu is rebuilt from scratch on every opening: cascade and tile first, a
                // separator only if there are frames, then up to ten frame entries and the extra
                // entry when there are more.
                windowMenu.removeAll();
                windowMenu.add(cmdWindowCascade, "com/neusoft/graphics/images/win_cascade.gif");
                windowMenu.add(cmdWindowTile, "com/neusoft/graphics/images/win_tile.gif");
                refreshWindowCmds();
                if (vWindowCmds.size() > 0) {
                    windowMenu.addSeparator();
                }
                for (int i = 0; i < vWindowCmds.size(); i++) {
                    windowMenu.add((Command) vWindowCmds.elementAt(i));
                }
                if (cmdWindowMore != null) {
                    windowMenu.add(cmdWindowMore);
                }
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
        mb.add(windowMenu);
    }

    /***************************************************************************
     * 打开一个存在的流程定义工具.<br>
     *
     * @param graphic
     */
    public void openProcess(Graphic graphic) {
        if (null != graphic) {
            // Stops opening further windows once the static procCount reaches 50. The count is
            // shared by all instances, increased in newWindow and decreased when a process window
            // closes, so closing windows frees a slot.
            if (procCount >= MAX_OPEN_PROC_COUNT) {
                return;
            } // too many windows open.

            // set proper translate position.
            AffineTransform atf = new AffineTransform();
            // Translating by the negated top-left corner of the graphic's bounds puts the
            // drawing's corner at the view origin. For bounds starting at (120, 80), the transform
            // shifts by (-120, -80).
            Rectangle r = graphic.getBounds();
            atf.translate(-r.x, -r.y);
            // The transform and title are applied after newWindow, to the view and frame that are
            // current once the window has been opened.
            newWindow(graphic);
            view().setTransform(atf);
            this.currentFrame.setTitle(graphic.getTitle());
        }
    }

    /**
     * 用户连接服务器登录.<br>
     *
     * @return TRUE:表示连接成功；FALSE：表示连接失败
     */
    public boolean login() {
        return false;
    }

    protected void parseRetLoginStr(String retLoginStr) {

    }

    public void logout() {
    }

    // 用户点击退出
    public void exit() {
        super.exit();
    }

    // 创建内部窗口
    protected FWInternalFrame createInternalFrame(GraphicView view) {

        FWInternalFrame iframe = null;
        String title = null;
        // Falls back to the default title when the view, its graphic or the graphic's title is
        // null.
        if (view != null && view.graphic() != null &&
                view.graphic().getTitle() != null) {
            title = view.graphic().getTitle();
        } else {
            title = getDefaultGraphicTitle();
        }

        // Create the internal frame.
        iframe = new NWProcInternalFrame(title, true, // resizable
                true, // closable
                true, // maximizable
                true); // iconifiable
        iframe.setGraphicView(view);
        // Decrements the shared procCount that newWindow increments, so frames built here count
        // against MAX_OPEN_PROC_COUNT only while they are open.
        iframe.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosed(InternalFrameEvent event) {
                procCount--;
            }
        });
        // Starts at 200 by 200, the same size as the floating tool frames.
        iframe.setSize(200, 200);
        // Beside the palette frame (200 wide at the desktop's left), not under it.
        iframe.setLocation(200, 0);

        // Add all the listeners.
        for (Enumeration elements = mdiListeners.elements(); elements.
                hasMoreElements(); ) {
            // Every listener in mdiListeners is also attached to each new frame, so those
            // listeners receive its activation and closing events.
            iframe.addInternalFrameListener(
                    (InternalFrameListener) elements.nextElement());
        }

        fireViewCreatedEvent(view);
        return iframe;
    }

    public void internalFrameClosing(InternalFrameEvent e) {
    }

    protected void setGraphicTitle(String title) {
        // Writes to the graphic of the current view; the Save command later reads this title back
        // as a file path.
        this.view().graphic().setTitle(title);
    }

    protected String getGraphicTitle() {
        return this.view().graphic().getTitle();
    }

    public void figureSelectionChanged(GraphicView view) {
    }

    public Graphic selectGraphicByID(String procDefID) {
        // Searches all desktop frames for a process frame whose graphic id attribute equals
        // procDefID. On a match the user decides: Yes closes that frame and returns null so the
        // caller can reload it; No selects the frame and returns its graphic. With no match, or
        // when selection is vetoed, null is returned. A null procDefID throws
        // NullPointerException.
        JInternalFrame[] iframes = ((FWDesktopPane) getDesktop()).
                getAllFrames();
        for (JInternalFrame iframe : iframes) {
            if (iframe instanceof NWProcInternalFrame) {
                NWProcGraphic graphic = (NWProcGraphic) ((NWProcInternalFrame) iframe).
                        getGraphic();
                String id = (String) graphic.getAttribute("id");
                if (procDefID.equals(id)) {
                    if (JOptionPane.showConfirmDialog(this,
                            ResourceHandler.getResource("CONFIRM_RELOAD"),
                            ResourceHandler.getResource("CONFIRM_DLG_TITLE"),
                            JOptionPane.YES_NO_OPTION)
                            == JOptionPane.YES_OPTION) {
                        try {
                            // setClosed can be vetoed with an exception; the exception is printed
                            // and null is still returned.
                            iframe.setClosed(true);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return null;
                    } else {

                        try {
                            iframe.setSelected(true);
                            return graphic;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Disconnects a graphic and an view.
     * 将Graphic和GraphicView图例解除
     *
     * @param view the gui representation of the graphic
     */
    protected void fireViewDestroyingEvent(GraphicView view) {
        // *注意*：GraphicView是Graphic的观察者
        view.graphic().removeGraphicChangeListener(view);
        // The view stops listening to its graphic before the base class handles destruction, while
        // view.graphic() still reaches that graphic.
        super.fireViewDestroyingEvent(view);
    }

    /**
     * 保存一个新/已经存在的流程定义到文件.<br>
     *
     * @param format：存储格式
     * @param title：标题.
     */
    protected void saveGraphic(StorageFormat format, String title) {
        super.saveGraphic(format, title);
        // 窗口标题随保存的文件名改变
        if (currentFrame != null && view().graphic() != null) {
            currentFrame.setTitle(view().graphic().getTitle());
        }
    }

    /**
     * 装载流程定义文件.<br>
     *
     * @param format：存储格式
     * @param title： 流程定义文件的标题
     */
    public void loadGraphic(StorageFormat format, String title) {
        super.loadGraphic(format, title);
    }

    /**
     * 打开流程定义文件.<br>
     * 建立菜单、工具栏、桌面、画板和属性编辑器.
     */
    public void open() {
        super.open();
    }

    /**
     * 取得默认大小.<br>
     *
     * @return
     */
    protected Dimension defaultSize() {
        // showDockableView uses this width to place right-side frames, so changing it moves them.
        return new Dimension(800, 600);
    }

    /////////////////////////////////////////////////
    // 以下是本应用程序特有的功能
    /////////////////////////////////////////////////
    public void saveToImageFile() {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle(ResourceHandler.getResource("FILE_SAVE_AS_IMAGE"));
        fileChooser.setFileFilter(new FileNameExtensionFilter("JPEG (*.jpg)", "jpg", "jpeg"));
        // Cancelling the dialog does nothing. The filter only narrows the listing: a name that
        // does not end in .jpg or .jpeg, in any letter case, gets .jpg appended, so report becomes
        // report.jpg while Map.JPEG is kept as it is.
        if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            String path = fileChooser.getSelectedFile().getAbsolutePath();
            if (!path.toLowerCase().endsWith(".jpg") && !path.toLowerCase().endsWith(".jpeg")) {
                path += ".jpg";
            }
            ((NWProcGraphicView) view()).saveToImageFile(path);
        }
    }

    /***************************************************************************
     * 储存用户定义的控件到画板中.<br>
     */
    public void storeCustomPalette() {

    }

    /***************************************************************************
     * 从操作界面中暂存对资源的新增、删除、修改操作.<br>
     */
    public void saveResource() {
    }

    ////////////////////////////////////////////////////////////
    // 验证相关方法
    ////////////////////////////////////////////////////////////
    /**
     * 程序标识名是否存在？
     *
     * @param id
     * @param appName: 程序标识名
     * @return
     */
    public boolean isAppNameExists(String id, String appName) {
        // Compares the name value of every program except the one with the given id, so keeping a
        // program's own current name is not reported as a clash. id is the receiver of equals, so
        // a null id throws NullPointerException.
        int size = programs.size();
        for (int i = 0; i < size; i++) {
            NWProcProgram tempProgram = (NWProcProgram) programs.elementAt(i);
            if (!id.equals(tempProgram.getID())) {
                if (appName.equals(tempProgram.getValue("name"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 事件标识名是否存在？
     *
     * @param id
     * @param eventKey : 事件标识名
     * @return
     */
    public boolean isEventKeyExists(String id, String eventKey) {
        // Same rule as isAppNameExists, applied to event keys: the event with the given id is
        // skipped, and any other event with an equal key value makes the result true.
        int size = events.size();
        for (int i = 0; i < size; i++) {
            NWProcEvent tempEvent = (NWProcEvent) events.elementAt(i);
            if (!id.equals(tempEvent.getID())) {
                if (eventKey.equals(tempEvent.getValue("key"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 事件参数名称是否重复
     *
     * @param id
     * @param varName：参数名称
     * @return
     */
    public boolean isEventVarNameExists(String id, String varName) {
        // 找到事件参数所属的事件
        NWProcEvent event = findEventOwningVar(id);
        // Only the variables of the event that owns id are compared, so names are checked within
        // that one event. If no event holds a variable with this id, findEventOwningVar returns
        // null and this line throws NullPointerException, so id must name an existing variable.
        Vector vars = event.getVars();
        int size = vars.size();
        for (int i = 0; i < size; i++) {
            NWProcEventVar var = (NWProcEventVar) vars.elementAt(i);
            if (!id.equals(var.getID())) {
                if (varName.equals(var.getValue("name"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 找到事件参数所属的事件.<br>
     *
     * @param id
     * @return
     */
    NWProcEvent findEventOwningVar(String id) {
        // Returns the first event whose getVar finds id, or null when no event does.
        NWProcEvent event = null;
        int size = events.size();
        for (int i = 0; i < size; i++) {
            event = (NWProcEvent) events.elementAt(i);
            if (event.getVar(id) != null) {
                return event;
            }
        }
        return null;
    }

    ////////////////////////////////////////////////////////////
    // 流程定义
    ////////////////////////////////////////////////////////////

    public PaletteView getPaletteView() {
        // Built once from the palette file: one prototype per node kind and a link.
        if (paletteView == null) {
            try {
                // A read failure is printed and null is returned, leaving paletteView null so the
                // next call tries again.
                paletteGraphic = new XMLStorageFormat().restore(null, paletteFileName);
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
            NWProcPaletteView view = new NWProcPaletteView(this, paletteGraphic, this, createSelectionTool());
            // Records the palette's default component, which setDefaultTool applies whenever a new
            // window opens.
            defaultPaletteComponent = view.getDefaultPaletteComponent();
            paletteView = new JTabbedPane(JTabbedPane.BOTTOM);
            paletteView.addTab(ResourceHandler.getResource("VIEW_PALETTE"), new JScrollPane(view));
        }
        // The PaletteView is taken from the first tab's scroll pane viewport instead of a field,
        // so that tab has to remain the JScrollPane that wraps the palette.
        return (PaletteView) ((JScrollPane) paletteView.getComponentAt(0)).getViewport().getView();
    }

    //////////////////
    // 服务器相关方法

    //////////////////
    protected void connectToServer() {
    }

    protected void disconnectFromServer() {
        logout();
    }

    protected void readAllResource() {

    }

    public void promptNewByWizard() {

    }

    protected void setView(GraphicView v) {
        // Moves this application's graphic-change subscription from the old view's graphic to the
        // new one, for interactive views only, so a non-interactive view does not report here.
        // Listeners are told of the switch after fView has been updated.
        GraphicView oldView = fView;
        if (oldView != null && oldView.isInteractive()) {
            oldView.graphic().removeGraphicChangeListener(this);
        }

        fView = v;
        if (fView != null && fView.isInteractive()) {
            fView.graphic().addGraphicChangeListener(this);
        }
        fireViewSelectionChangedEvent(oldView, view());
    }

    public void graphicInvalidated(GraphicChangeEvent e) {
        e.isModelChanged();
    }

    public void graphicRequestUpdate(GraphicChangeEvent e) {
    }

    /**
     * 获取未保存的资源信息
     *
     * @param proc
     * @return
     */
    private String getUnsavedResources(NWProcGraphic proc) {
        return "";
    }

    /**
     * 是否已登录服务器.<br>
     *
     * @return
     */
    public boolean hasLogin() {
        return logged;
    }

    /**
     * 是否允许保存.<br>
     */
    boolean isSaveAllowed() {
        return true;
    }

    protected void open(GraphicView view) {

    }

    /***************************************************************************
     * 创建内容面板.<br>
     *
     * @param mb
     */
    protected void createContentPane(JComponent mb) {
        // The order matters: the property editor exists before the toolbar commands are made, and
        // getPaletteView must run before showDockableView because it is what builds paletteView.
        contentPane = new JPanel(new BorderLayout());
        contentPane.add(mb, BorderLayout.CENTER);
        // The passed component fills the centre of the panel, and the toolbar is later added to
        // the north of the same panel.
        add(contentPane, BorderLayout.CENTER);
        // 创建属性编辑器
        createPropertyEditor();

        //创建面板按钮(工具栏).
        JToolBar actionPalette = createActionPalette();
        // 创建命令
        createActions(actionPalette);
        contentPane.add(actionPalette, BorderLayout.NORTH);
        // 画板与属性编辑器浮在桌面上
        getPaletteView();
        showDockableView(paletteView, true, SwingConstants.LEFT, true);
        // Shows the editor created above through its tabbed container on the right side of the
        // desktop.
        showPropertyEditor(true, SwingConstants.RIGHT, true);
    }

    /**
     * 画板中选择某个控件时的处理方法.<br>
     * @param component
     */
    public void paletteUserSelected(PaletteComponent component) {
        super.paletteUserSelected(component);
    }

    /**
     * 在画板中鼠标进入某个控件.<br>
     * 在状态条上显示当前画板控件的类型.
     * @param component
     * @param inside
     */
    public void paletteUserOver(PaletteComponent component, boolean inside) {
        // Both branches show the component's name, so after the pointer leaves a palette control
        // its name stays on the status line.
        if (inside) { // 进入画板
            showStatus(component.getName(), 0);
        } else { // 未进入画板
            showStatus(component.getName(), 0);
        }
    }

    protected PaletteComponent getDefaultPaletteComponent() {
        return defaultPaletteComponent;
    }

    /***************************************************************************
     * 创建流程图形.
     * @return
     */
    protected Graphic createGraphic() {
        // Uses the PROCESS property description when it has been loaded, and an empty property set
        // otherwise; the new graphic then gets a fresh GUID as its id value.
        NWPropertyInfo proInfo = (NWPropertyInfo) NWPropertyDescription.getInstance().getPropertyInfo(
                "PROCESS");
        NWFigureProperties figureProperties = null;
        if (proInfo == null) {
            figureProperties = new NWFigureProperties();
        } else {
            figureProperties = new NWFigureProperties(proInfo);
        }
        // 创建流程实例
        Graphic graphic = null;
        graphic = new NWProcGraphic(figureProperties);
        // 创建流程id
        if (graphic != null) {
            graphic.setValue("id", NWGUIDGenerator.getInstance().getID());

        }

        return graphic;
    }

    /**
     * 保存流程.<br>
     * 将流程保存的操作封装成统一的方法,供其它程序调用
     *
     * @param graphic
     * @return
     */
    public boolean saveProcess(NWProcGraphic graphic) throws Exception {
        return true;
    }

    /**
     * These getters return the command fields directly; a field assigned in createMenus is null
     * until that method has run.
     */
    public Command getCmdFileNewWizard() {
        return cmdFileNewWizard;
    }

    public Command getCmdFileOpen() {
        return cmdFileOpen;
    }

    public Command getCmdFileSave() {
        return cmdFileSave;
    }

    public Command getCmdFileSaveAs() {
        return cmdFileSaveAs;
    }

    public Command getCmdFileConnToSvr() {
        return cmdFileConnToSvr;
    }

    public Command getCmdFileDisconnFromSvr() {
        return cmdFileDisconnFromSvr;
    }

    public Command getCmdFileLoadFromSvr() {
        return cmdFileLoadFromSvr;
    }

    public Command getCmdFileSaveToSvr() {
        return cmdFileSaveToSvr;
    }

    public Command getCmdFileSaveAsImg() {
        return cmdFileSaveAsImg;
    }

    public Command getCmdFileValidationCheck() {
        return cmdFileValidationCheck;
    }

    public Command getCmdFilePrint() {
        return cmdFilePrint;
    }

    public Command getCmdFileExit() {
        return cmdFileExit;
    }

    public Command getCmdEditCut() {
        return cmdEditCut;
    }

    public Command getCmdEditCopy() {
        return cmdEditCopy;
    }

    public Command getCmdEditPaste() {
        return cmdEditPaste;
    }

    public Command getCmdEditDelete() {
        return cmdEditDelete;
    }

    public Command getCmdEditUndo() {
        return cmdEditUndo;
    }

    public Command getCmdEditRedo() {
        return cmdEditRedo;
    }

    public Command getCmdEditSelectAll() {
        return cmdEditSelectAll;
    }

    public Command getCmdEditUserProp() {
        return cmdEditUserProp;
    }

    public Command getCmdAlignLeft() {
        return cmdAlignLeft;
    }

    public Command getCmdAlignRight() {
        return cmdAlignRight;
    }

    public Command getCmdAlignTop() {
        return cmdAlignTop;
    }

    public Command getCmdAlignBottom() {
        return cmdAlignBottom;
    }

    public Command getCmdViewPropEditor() {
        return cmdViewPropEditor;
    }

    public Command getCmdViewPalette() {
        return cmdViewPalette;
    }

    public Command getCmdViewCheck() {
        return cmdViewCheck;
    }

    public Command getCmdViewProcRes() {
        return cmdViewProcRes;
    }

    public Command getCmdViewRes() {
        return cmdViewRes;
    }

    public Command getCmdViewZoomIn() {
        return cmdViewZoomIn;
    }

    public Command getCmdViewZoomOut() {
        return cmdViewZoomOut;
    }

    public Command getCmdWindowCascade() {
        return cmdWindowCascade;
    }

    public Command getCmdWindowTile() {
        return cmdWindowTile;
    }

    /**
     * Returns the live Vector that refreshWindowCmds clears and refills, not a copy.
     */
    public Vector getVWindowCmds() {
        return vWindowCmds;
    }

    public Command getCmdWindowMore() {
        return cmdWindowMore;
    }

    public boolean isPropEditorShow() {
        // False before the container is built and after its floating frame closes, because the
        // close listener hides it.
        if (propertyEditorView != null && propertyEditorView.isVisible()) {
            return true;
        }
        return false;
    }

    public boolean isPaletteShow() {
        if (paletteView != null && paletteView.isVisible()) {
            return true;
        }
        return false;
    }

    public void refreshWindowCmds() {
        cmdWindowMore = null;
        vWindowCmds.removeAllElements();

        JInternalFrame[] frames = ((FWDesktopPane) getDesktop()).
                getAllFrames();

        for (int i = 0; i < frames.length; i++) {
            final JInternalFrame frame = frames[i];
            // Each frame gets a command labelled with its zero-based index and title, for example
            // 0. followed by the title. Choosing it brings the frame forward, then selects,
            // maximizes and shows it.
            Command cmd = new AbstractCommand(i + ". " + frame.getTitle(),
                    this) {
                public void execute() {
                    frame.moveToFront();
                    try {
                        frame.setSelected(true);
                        // setSelected and setMaximum can be vetoed with PropertyVetoException; a
                        // veto is printed and the remaining steps in the try block are skipped.
                        frame.setMaximum(true);
                        frame.setVisible(true);
                    } catch (PropertyVetoException ex) {
                        ex.printStackTrace();
                    }
                }

                public boolean isExecutable() {
                    return true;
                }
            };

            vWindowCmds.add(cmd);
            // After the tenth entry is added (i is 9), the loop stops and adds the extra command
            // only if there are more than ten frames. With exactly ten frames all ten are listed
            // and no extra command is made; with fifteen, entries 0 to 9 appear plus the extra
            // one.
            if (i == (10 - 1) && frames.length > 10) {
                cmdWindowMore = new AbstractCommand(ResourceHandler.getResource(
                        "MENU_OTHER_PROCESS_WINDOWS"), this) {
                    public void execute() {
                        // 选择窗口的对话框 (列出全部流程窗口)
                        WindowMenu menu = new WindowMenu(name(), (FWDesktopPane) getDesktop(),
                                NWProcApplication.this);
                        // doMoreChildMenu is an inner class of WindowMenu, so it is created
                        // through a WindowMenu instance with the qualified new syntax.
                        menu.new doMoreChildMenu().setVisible(true);
                    }
                };
                break;
            }

        }
    }

    /**
     * 设置流程版本的有效性.<br>
     * 将流程版本设置为处于生效状态
     *
     * @param procDefID：流程定义ID
     * @param versionName：版本名称
     */
    public void setProcActiveVersion(String procDefID, String versionName) {
        if (!logged) {
            return;
        } // 未登录
    }

    /**
     * 判断流程中的版本名称是否存在.<br>
     * 判断流程ID中的版本名称是否存在
     *
     * @param procDefID
     * @param versionName
     * @return
     */
    public boolean isProcVersionNameExists(String procDefID,
                                           String versionName) {
        boolean result = false;
        // 未登录
        if (!logged) {
            // Without a login the answer is false, meaning the version name is treated as unused.
            return result;
        }
        return result;
    }

    /**
     * 删除一个流程定义版本.<br>
     *
     * @param procDefID
     * @param versionName
     */
    public void removeProcVersion(String procDefID, String versionName) {
        if (!logged) {
            return;
        } // 未登录
    }

    /**
     * 取得工作流程的版本列表.<br>
     *
     * @param procDefID
     * @param versionName
     * @return
     */
    public Vector getProcVersions(String procDefID, String versionName) {
        Vector procVerVec = new Vector();
        if (!logged) {
            // Returns an empty Vector, not null, when there is no login.
            return procVerVec;
        } // 未登录
        try {
            if (procDefID != "") {
                if (!procDefID.equals(serverID)) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return procVerVec;
    }

    /**
     * 取得工作流程的版本.<br>
     *
     * @param procDefID
     * @param versionName
     * @param nodeDefID
     * @return
     */
    public NWProcGraphic getProcVersion(String procDefID, String versionName,
                                        String nodeDefID) {
        NWProcGraphic pg = null;
        if (!logged) {
            // Returns null without a login, so callers have to check before using the graphic.
            return pg;
        } // 未登录
        try {
            if (procDefID != "") {
                if (!procDefID.equals(serverID)) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pg;
    }

}
