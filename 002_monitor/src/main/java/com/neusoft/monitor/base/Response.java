/*
 * Declares a serializable response carrying a sequence ID, a return code, a status description and
 * an arbitrary payload object.
 */
package com.neusoft.monitor.base;

import java.io.Serializable;

public interface Response extends Serializable {

	// 响应ID
	long getSeq();

	void setSeq(long seq);

	// 返回调用码
	void setCode(int code);

	int getCode();

	// 状态描述
	void setDescription(String description);

	String getDescription();

	// 传递对象
	void setData(Object data);

	Object getData();
}
