package com.neusoft.uniflow.procdef;

import com.neusoft.graphics.util.Iconkit;
import com.neusoft.graphics.util.ResourceHandler;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The class provides the statements for application initialize
 *
 */
public class NWProcMain extends NWProcApplication {
	private static NWProcMain instance = null;

	/**
	 * Constructor
	 */
	private NWProcMain() {
		super(ResourceHandler.getResource("PROC_DEF_TOOL_NAME"));

	}

	/**
	 *Static constructor method
	 *@return NWProcMain - An instance of NWProcMain
	 */
	public static NWProcMain createInstance() {
		// The instance is built on the first call only; later calls return that same object. The
		// check is unsynchronized, so concurrent first calls could build two instances.
		if (instance == null) {
			instance = new NWProcMain();
		}
		return instance;
	}
	
	/**
	 *Static access method
	 *@return NWProcMain - An instance of NWProcMain
	 */
	public static NWProcMain getInstance(){
		// Returns null until createInstance has been called once.
		return instance;
	}

	public static void initInstance() {
	}

	/**
	 * 启动流程定义工具: 先读入界面文字 (模型类的静态常量要用), 再建立编辑器, 放入窗口, 打开一个新流程.
	 */
	public static void main(String[] args) {
		ResourceHandler.getInstance().loadResource("com/neusoft/graphics/resources/resource.xml", null);
		ResourceHandler.getInstance().loadResource("com/neusoft/uniflow/resources/resource.xml", null);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				NWProcMain app = createInstance();
				JFrame frame = new JFrame(ResourceHandler.getResource("PROC_DEF_TOOL_NAME"));
				frame.setIconImage(Iconkit.instance().loadImageResource(IMAGES + "workflow.gif"));
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				app.open();
				frame.setContentPane(app);
				frame.pack();
				frame.setVisible(true);
				app.promptNew();
			}
		});
	}

}
