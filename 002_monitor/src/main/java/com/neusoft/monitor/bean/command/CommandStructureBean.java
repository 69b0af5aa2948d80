/*
 * Serializable base for command beans, holding the fields every command shares: a command id, a
 * long sequence number, an identifier, encryption and check codes, a creation time and an ACK
 * flag, each with a plain getter and setter.
 */
package com.neusoft.monitor.bean.command;

import java.io.Serializable;

/**
 * CParamterQueryBean, CParamterSetBean, CTerminalControlBean and CTerminalDataCollectBean extend
 * it, each adding an ACTION string; all fields here default to 0 or null until set.
 */
public class CommandStructureBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int commandID;

	private long seq;
	/**
	 * 唯一标识
	 */
	private String recogn;
	/**
	 * 加密方式
	 */
	private int encrypt;
	/**
	 * 效验码
	 */
	private int check;

	/**
	 * 数据创建命令时间
	 */
	private long time;

	/**
	 * ACK标记
	 */
	private int ackFlag;

	public int getCommandID() {
		return commandID;
	}

	public void setCommandID(int commandID) {
		this.commandID = commandID;
	}

	public long getSeq() {
		return seq;
	}

	public void setSeq(long seq) {
		this.seq = seq;
	}

	public String getRecogn() {
		return recogn;
	}

	public void setRecogn(String recogn) {
		this.recogn = recogn;
	}

	public int getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(int encrypt) {
		this.encrypt = encrypt;
	}

	public int getCheck() {
		return check;
	}

	public void setCheck(int check) {
		this.check = check;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getAckFlag() {
		return ackFlag;
	}

	public void setAckFlag(int ackFlag) {
		this.ackFlag = ackFlag;
	}
}
