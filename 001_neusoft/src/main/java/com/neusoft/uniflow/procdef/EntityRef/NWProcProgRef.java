package com.neusoft.uniflow.procdef.EntityRef;

/**
 * 流程中引用外部程序定义对象
 */
public class NWProcProgRef {
	/**
	 * Only the ID of the referenced program is stored.
	 */
	String progID;

	/**
	 * @return Returns the progID.
	 */
	public String getProgID() {
		return (progID);
	}

	/**
	 * @param progID
	 *            The progID to set.
	 */
	public void setProgID(String progID) {
		this.progID = progID;
	}
}
