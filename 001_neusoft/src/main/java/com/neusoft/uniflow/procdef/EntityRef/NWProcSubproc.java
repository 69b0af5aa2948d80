package com.neusoft.uniflow.procdef.EntityRef;

import java.util.Vector;

/**
 * 流程中包含的子流程定义 流程处于的服务器 被引用流程ID 流程参数列表
 */
public class NWProcSubproc {
	String serverID;

	String procID;

	/**
	 * Initialized here, so the add and remove methods can be called on a new instance.
	 */
	Vector params = new Vector();

	/**
	 * @return Returns the serverID.
	 */
	public String getServerID() {
		return (serverID);
	}

	/**
	 * @param serverID
	 *            The serverID to set.
	 */
	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	/**
	 * @return Returns the procID.
	 */
	public String getProcID() {
		return (procID);
	}

	/**
	 * @param procID
	 *            The procID to set.
	 */
	public void setProcID(String procID) {
		this.procID = procID;
	}

	/**
	 * @return Returns the params.
	 */
	public Vector getParams() {
		return (params);
	}

	/**
	 * 添加参数
	 * 
	 * @param param
	 */
	public void addParam(NWProcParam param) {
		params.add(param);
	}

	/**
	 * 直接添加参数列表
	 * 
	 * @param ps
	 */
	public void addParams(Vector ps) {
		params.addAll(ps);
	}

	/**
	 * 删除全部的参数
	 */
	public void removeAllParams() {
		params.removeAllElements();
	}
}
