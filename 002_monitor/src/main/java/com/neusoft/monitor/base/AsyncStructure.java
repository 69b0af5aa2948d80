/*
 * Describes one received device message: recogn names the sender, and the message also holds a
 * command ID, ack and encryption flags, raw time bytes, a collection time and an optional
 * historical payload. getMap exposes it to the inherited request structure by building the map
 * from recogn, time and receive time under the keys vin, collecttime and receivetime.
 */
package com.neusoft.monitor.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 远程请求信息描述
 */
public class AsyncStructure extends TfsRequest implements AsyncInfo {
	private static final long serialVersionUID = 1L;

	/** 设备ID */
	protected String recogn;

	/** 命令ID */
	private int commandID;

	/** 是否需要应答标志 */
	private int ackFlag;

	/** 加密标志 */
	private int encrypt;

	/** 原始时间字节 */
	private byte[] bTime;

	// 存放到HashMap的数据对象
	public long time;

	/**
	 * Defaults to the object's creation time in milliseconds; setReceiveTime can override it.
	 */
	public long receiveTime = System.currentTimeMillis();

	@Override
	public Map<String, Object> getMap() {
		// The map is built only while it is null, so later changes to recogn or time are not
		// reflected unless setMap(null) clears it first.
		if (map == null) {
			map = new HashMap<String, Object>();
			map.put("vin", getRecogn());
			map.put("collecttime", getTime());
			map.put("receivetime", getReceiveTime());
		}
		return map;
	}

	@Override
	public void setMap(Map<String, Object> map) {
		this.map = map;
	}

	// 历史数据的数据体
	public byte[] historicalData;

	public byte[] getHistoricalData() {
		return historicalData;
	}

	public void setHistoricalData(byte[] historicalData) {
		this.historicalData = historicalData;
	}

	public long getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public int getCommandID() {
		return commandID;
	}

	public void setCommandID(int commandID) {
		this.commandID = commandID;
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

	public int getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(int encrypt) {
		this.encrypt = encrypt;
	}

	public byte[] getbTime() {
		return bTime;
	}

	public void setbTime(byte[] bTime) {
		this.bTime = bTime;
	}

	@Override
	public String getRecogn() {
		return recogn;
	}

	@Override
	public void setRecogn(String recogn) {
		this.recogn = recogn;
	}
}
