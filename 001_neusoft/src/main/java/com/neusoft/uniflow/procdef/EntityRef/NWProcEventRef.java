package com.neusoft.uniflow.procdef.EntityRef;

import com.neusoft.graphics.util.ResourceHandler;

import java.util.Vector;

/**
 * 流程中的引用的定义事件
 */
public class NWProcEventRef {

	/**
	 * 事件的传递方向,发送
	 */
	public static final String EVENT_TRANSDIRESTION_SEND_VAL = "0";

	/**
	 * 事件的传递方向，接受
	 */
	public static final String EVENT_TRANSDIRECTION_RECEIVE_VAL = "1";

	/**
	 * 事件的传递方向,发送
	 */
	public static final String EVENT_TRANSDIRECTION_SEND_NAME = "Send";

	/**
	 * 事件的传递方向，接受
	 */
	public static final String EVENT_TRANSDIRECTION_RECEIVE_NAME = "Receive";
	/**
	 * 事件不需要回应
	 */
	public static final String EVENT_NEEDRESPONSE_NO_VAL = "0";

	/**
	 * 事件需要回应
	 */
	public static final String EVENT_NEEDRESPONSE_YES_VAL = "1";

	/**
	 * Display names come from the resource bundle at class load, while the _VAL codes stay fixed
	 * strings.
	 */
	public static final String EVENT_NEEDRESPONSE_NO_NAME = ResourceHandler
			.getResource("EVENT_NEEDRESPONSE_NO_NAME");

	public static final String EVENT_NEEDRESPONSE_YES_NAME = ResourceHandler
			.getResource("EVENT_NEEDRESPONSE_YES_NAME");

	/**
	 * 事件定义的ID
	 */
	String eventID;

	/**
	 * 事件传递方向
	 */
	int transDirection;

	/**
	 * 事件值
	 */
	String eventValue;

	/**
	 * 事件是否需要回应
	 */
	int needResponse;

	/**
	 * 参数列表
	 */
	Vector params = new Vector();

	/**
	 * @return Returns the eventID.
	 */
	public String getEventID() {
		return (eventID);
	}

	/**
	 * @param eventID
	 *            The eventID to set.
	 */
	public void setEventID(String eventID) {
		this.eventID = eventID;
	}

	/**
	 * @return Returns the transDirection.
	 */
	public int getTransDirection() {
		// Stored as an int, while the direction constants are strings "0" and "1"; callers must
		// convert between them.
		return (transDirection);
	}

	/**
	 * @param transDirection
	 *            The transDirection to set.
	 */
	public void setTransDirection(int transDirection) {
		this.transDirection = transDirection;
	}

	/**
	 * @return Returns the eventValue.
	 */
	public String getEventValue() {
		return (eventValue);
	}

	/**
	 * @param eventValue
	 *            The eventValue to set.
	 */
	public void setEventValue(String eventValue) {
		this.eventValue = eventValue;
	}

	/**
	 * @return Returns the needResponse.
	 */
	public int getNeedResponse() {
		// Same int form as transDirection; compare against EVENT_NEEDRESPONSE_*_VAL after
		// conversion.
		return (needResponse);
	}

	/**
	 * @param needResponse
	 *            The needResponse to set.
	 */
	public void setNeedResponse(int needResponse) {
		this.needResponse = needResponse;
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
		// params is initialized to an empty Vector when the object is constructed.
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
