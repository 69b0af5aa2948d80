/*
 * Defines a serializable message carrying a sequence number and a client identifier through
 * asynchronous flows, with a shared AtomicLong SEQ starting at zero.
 */
package com.neusoft.monitor.base;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 可在异步流中传递的消息结构
 */
public interface AsyncInfo extends Serializable {

	public static AtomicLong SEQ = new AtomicLong(0);

	long getSeq();

	void setSeq(long seq);
	
	/**
	 * @return 注册到接入服务的客户唯一标识
	 */
	String getRecogn();
	
	void setRecogn(String msign);
}
