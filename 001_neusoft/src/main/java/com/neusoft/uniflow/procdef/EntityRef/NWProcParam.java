/*
 * Models one parameter mapping between a variable of the calling flow (invokerVar) and one of the
 * called flow (invokeeVar), with an int direction. The two static parsers turn semicolon-separated
 * entry strings into Vectors of these objects. The two static lookups translate between the string
 * direction codes and their localized names, which are read from ResourceHandler.
 */
package com.neusoft.uniflow.procdef.EntityRef;

import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.graphics.util.StringUtil;

import java.util.Vector;

/**
 * 流程参数实体的定义
 */
public class NWProcParam {

	/**
	 * 参数传递方向,输入
	 */
	public static final String PARAM_TRANSDIRECTION_IN_VAL = "0";

	/**
	 * 参数传递方向,输出
	 */
	public static final String PARAM_TRANSDIRECTION_OUT_VAL = "1";

	/**
	 * 参数传递方向,输入输出
	 */
	public static final String PARAM_TRANSDIRECTION_INOUT_VAL = "2";

	/**
	 * 参数传递方向,输入
	 */
	public static final String PARAM_TRANSDIRECTION_IN_NAME = ResourceHandler
			.getResource("PARAM_TRANSDIRECTION_IN_NAME");

	/**
	 * 参数传递方向,输出
	 */
	public static final String PARAM_TRANSDIRECTION_OUT_NAME = ResourceHandler
			.getResource("PARAM_TRANSDIRECTION_OUT_NAME");

	/**
	 * 参数传递方向输入输出
	 */
	public static final String PARAM_TRANSDIRECTION_INOUT_NAME = ResourceHandler
			.getResource("PARAM_TRANSDIRECTION_INOUT_NAME");

	/**
	 * 参数传递方向，默认为输入参数
	 */
	int transDirection;

	/**
	 * 调用流程中变量实例名称
	 */
	String invokerVar;

	/**
	 * 被调用流程中变量实例名称
	 */
	String invokeeVar;

	/**
	 * @return Returns the transDirection.
	 */
	public int getTransDirection() {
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
	 * @return Returns the invokerVar.
	 */
	public String getInvokerVar() {
		return (invokerVar);
	}

	/**
	 * @param invokerVar
	 *            The invokerVar to set.
	 */
	public void setInvokerVar(String invokerVar) {
		this.invokerVar = invokerVar;
	}

	/**
	 * @return Returns the invokeeVar.
	 */
	public String getInvokeeVar() {
		return (invokeeVar);
	}

	/**
	 * @param invokeeVar
	 *            The invokeeVar to set.
	 */
	public void setInvokeeVar(String invokeeVar) {
		this.invokeeVar = invokeeVar;
	}

	/**
	 * 通过参数的传递方向值获取参数传递方向中文描述
	 * 
	 * @param drct
	 * @return
	 */
	public static String getTransDrctNameByVal(String drct) {
		String cnVal = "";
		// drct must not be null, since equals is called on it. Any code other than "0" or "1"
		// falls through to the in-out name, so "5" yields PARAM_TRANSDIRECTION_INOUT_NAME.
		if (drct.equals(PARAM_TRANSDIRECTION_IN_VAL))
			cnVal = PARAM_TRANSDIRECTION_IN_NAME;
		else if (drct.equals(PARAM_TRANSDIRECTION_OUT_VAL))
			cnVal = PARAM_TRANSDIRECTION_OUT_NAME;
		else
			cnVal = PARAM_TRANSDIRECTION_INOUT_NAME;
		return cnVal;
	}

	/**
	 * 通过参数的传递方向中文描述获取参数传递方向值
	 * 
	 * @param drct
	 * @return
	 */
	public static String getTransValByName(String drct) {
		String val = "";
		// Reverse of the lookup above. A name that matches neither the in name nor the out name,
		// including a name not taken from these constants, maps to "2".
		if (drct.equals(PARAM_TRANSDIRECTION_IN_NAME))
			val = PARAM_TRANSDIRECTION_IN_VAL;
		else if (drct.equals(PARAM_TRANSDIRECTION_OUT_NAME))
			val = PARAM_TRANSDIRECTION_OUT_VAL;
		else
			val = PARAM_TRANSDIRECTION_INOUT_VAL;
		return val;
	}

	/**
	 * 解析事件参数 解析格式： 智能流程参数名称,事件变量参数名称;...;智能流程参数名称,事件变量参数名称;
	 * 
	 * @param eparams
	 * @return
	 */
	public static Vector parseEventParams(String eparams) {
		// Null or empty input returns null rather than an empty Vector, so callers must check for
		// null.
		if (eparams == null || eparams.equals(""))
			return null;
		Vector eParams = new Vector();

		String[] paramStr = StringUtil.split(eparams, ";");
		for (String ps : paramStr) {
			// Each entry needs at least two comma-separated parts, or param[1] throws; any further
			// parts are ignored. For "a,b;c,d" this yields two objects, a to b and c to d, each
			// keeping the default direction 0.
			String[] param = StringUtil.split(ps, ",");
			String invokerVar = param[0];
			String invokeeVar = param[1];
			NWProcParam p = new NWProcParam();
			p.setInvokerVar(invokerVar);
			p.setInvokeeVar(invokeeVar);
			eParams.add(p);
		}
		return eParams;

	}

	/**
	 * 解析子流程参数 解析格式： 智能流程参数名称,事件变量参数名称,参数传递方向;...;智能流程参数名称,事件变量参数名称,参数传递方向;
	 * 
	 * @param sparams
	 * @return
	 */
	public static Vector parseSubprocParams(String sparams) {
		if (sparams == null || sparams.equals(""))
			return null;
		Vector eParams = new Vector();

		String[] paramStr = StringUtil.split(sparams, ";");
		for (String ps : paramStr) {
			String[] param = StringUtil.split(ps, ",");
			String invokerVar = param[0];
			String invokeeVar = param[1];
			// Entries here need a third part, a numeric direction code. "x,y,2" gives invokerVar
			// x, invokeeVar y and transDirection 2, while a non-numeric code makes Integer.valueOf
			// throw NumberFormatException.
			String drctn = param[2];
			NWProcParam p = new NWProcParam();
			p.setInvokerVar(invokerVar);
			p.setInvokeeVar(invokeeVar);
			p.setTransDirection(Integer.valueOf(drctn));
			eParams.add(p);
		}
		return eParams;
	}

}
