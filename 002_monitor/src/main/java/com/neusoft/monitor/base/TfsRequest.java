/*
 * Mutable holder for one request: sequence number, timeout, forward target, payload and a map of
 * common fields, each with a plain getter and setter and no checks, so unset fields stay zero or
 * null.
 */
package com.neusoft.monitor.base;

import java.util.Map;

/**
 * 请求的公共结构: 请求ID、超时时间、转发目的地、传递对象和公共请求结构.
 */
public class TfsRequest implements Request {
	private static final long serialVersionUID = 1L;

	// 请求ID
	protected long seq;

	// 请求超时时间
	protected int timeout;

	// 转发目的地
	protected String forward;

	// 传递对象
	protected Object data;

	// 公共请求结构
	protected Map<String, Object> map;

	public long getSeq() {
		return seq;
	}

	public void setSeq(long seq) {
		this.seq = seq;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setForward(String forward) {
		this.forward = forward;
	}

	public String getForward() {
		return forward;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	/**
	 * Returns the stored map itself, so changes a caller makes show in the request.
	 */
	public Map<String, Object> getMap() {
		return map;
	}

	public void setMap(Map<String, Object> map) {
		this.map = map;
	}
}
