/*
 * Declares a serializable request carrying a sequence ID, a timeout, a forward destination, an
 * arbitrary payload object and a common key-value map.
 */
package com.neusoft.monitor.base;

import java.io.Serializable;
import java.util.Map;

public interface Request extends Serializable {

	// 请求ID
	long getSeq();

	void setSeq(long seq);

	// 请求超时时间
	int getTimeout();

	void setTimeout(int timeout);

	// 转发目的地
	void setForward(String forward);

	String getForward();

	// 传递对象
	void setData(Object data);

	Object getData();

	// 公共请求结构
	Map<String, Object> getMap();

	void setMap(Map<String, Object> map);
}
