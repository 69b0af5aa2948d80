package com.neusoft.uniflow.procdef;

import com.neusoft.graphics.util.ResourceHandler;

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

}
