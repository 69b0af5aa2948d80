/*
 * Holds a reference to a flow participant as a type code string plus a participant ID. The
 * constants pair each code from "0" to "8" with a display name. The names are read from
 * ResourceHandler once, when the class is initialized. No method here converts between a code and
 * its name, so callers that need a label must pick the matching constant themselves.
 */
package com.neusoft.uniflow.procdef.EntityRef;

import com.neusoft.graphics.util.ResourceHandler;

import java.util.Vector;

/**
 * 用于描述流程中引用的角色对象
 */
public class NWProcParticipantRef {
	/**
	 * 参与者类型:人员
	 */
	public static final String PARTICIPANT_TYPE_PERSONNEL_VAL = "0";

	/**
	 * 参与者类型:角色
	 */
	public static final String PARTICIPANT_TYPE_ROLE_VAL = "1";

	/**
	 * 参与者类型:流程实例创建者
	 */
	public static final String PARTICIPANT_TYPE_INSTCREATOR_VAL = "2";

	/**
	 * 参与者类型:父流程创建者
	 */
	public static final String PARTICIPANT_TYPE_SUPERINSTCREATOR_VAL = "3";

	/**
	 * 参与者类型:上一流程参与者
	 */
	public static final String PARTICIPANT_TYPE_LASTPARTICIPANT_VAL = "4";

	/**
	 * 参与者类型:父流程参与者
	 */
	public static final String PARTICIPANT_TYPE_SUPERLASTPARTICIPANT_VAL = "5";

	/**
	 * 参与者类型:脚本
	 */
	public static final String PARTICIPANT_TYPE_SCRIPT_VAL = "6";

	/**
	 * 参与者类型:活动参与者
	 */
	public static final String PARTICIPANT_TYPE_ACTPARTICIPANT_VAL = "7";

	/**
	 * 参与者类型:变量
	 */
	public static final String PARTICIPANT_TYPE_VAR_VAL = "8";

	// 各种参与者类型的中文名称表示----开始
	/**
	 * 参与者类型:人员
	 */
	public static final String PARTICIPANT_TYPE_PERSONNEL_NAME = ResourceHandler
			.getResource("PARTICIPANT_TYPE_PERSONNEL_NAME");
	/**
	 * 参与者类型:角色
	 */
	public static final String PARTICIPANT_TYPE_ROLE_NAME = ResourceHandler
			.getResource("PARTICIPANT_TYPE_ROLE_NAME");

	/**
	 * 参与者类型:流程实例创建者
	 */
	public static final String PARTICIPANT_TYPE_INSTCREATOR_NAME = ResourceHandler
			.getResource("PARTICIPANT_TYPE_INSTCREATOR_NAME");

	/**
	 * 参与者类型:父流程实例创建者
	 */
	public static final String PARTICIPANT_TYPE_SUPERINSTCREATOR_NAME = ResourceHandler
			.getResource("PARTICIPANT_TYPE_SUPERINSTCREATOR_NAME");

	/**
	 * 参与者类型:上一流程参与者
	 */
	public static final String PARTICIPANT_TYPE_LASTPARTICIPANT_NAME = ResourceHandler
			.getResource("PARTICIPANT_TYPE_LASTPARTICIPANT_NAME");

	/**
	 * 参与者类型:父流程参与者
	 */
	public static final String PARTICIPANT_TYPE_SUPERLASTPARTICIPANT_NAME = ResourceHandler
			.getResource("PARTICIPANT_TYPE_SUPERLASTPARTICIPANT_NAME");

	/**
	 * 参与者类型:脚本
	 */
	public static final String PARTICIPANT_TYPE_SCRIPT_NAME = ResourceHandler
			.getResource("PARTICIPANT_TYPE_SCRIPT_NAME");

	/**
	 * 参与者类型:活动参与者
	 */
	public static final String PARTICIPANT_TYPE_ACTPARTICIPANT_NAME = ResourceHandler
			.getResource("PARTICIPANT_TYPE_ACTPARTICIPANT_NAME");

	/**
	 * 参与者类型:变量
	 */
	public static final String PARTICIPANT_TYPE_VAR_NAME = ResourceHandler
			.getResource("PARTICIPANT_TYPE_VAR_NAME");

	// 各种参与者类型中文表示----结束

	/**
	 * 参与者类型
	 */
	String ptcptType;

	/**
	 * 参与者ID
	 */
	String ptcptID;

	/**
	 * @return Returns the ptcptType.
	 */
	public String getPtcptType() {
		return (ptcptType);
	}

	/**
	 * @param ptcptType
	 *            The ptcptType to set.
	 */
	public void setPtcptType(String ptcptType) {
		// Any string is stored as given; nothing checks it against the PARTICIPANT_TYPE_*_VAL
		// codes "0" to "8".
		this.ptcptType = ptcptType;
	}

	/**
	 * @return Returns the ptcptID.
	 */
	public String getPtcptID() {
		return (ptcptID);
	}

	/**
	 * @param ptcptID
	 *            The ptcptID to set.
	 */
	public void setPtcptID(String ptcptID) {
		this.ptcptID = ptcptID;
	}

	/**
	 * Returns the localized "NULL_VALUE" resource no matter what ptcptType and ptcptID hold, so
	 * every instance has the same string form.
	 */
	public String toString() {
		return ResourceHandler.getResource("NULL_VALUE");
	}

	/**
	 * 解析参与者引用定义，当前总是返回null
	 * 
	 * @param ptps
	 * @return null
	 */
	public static Vector parseParticipants(String ptps) {
		// The ptps argument is not read at all.
		return null;
	}
}
