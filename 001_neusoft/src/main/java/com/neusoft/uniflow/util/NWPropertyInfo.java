package com.neusoft.uniflow.util;

import com.neusoft.graphics.gui.PropertyInfo;

/**
 * Property set that also exposes per-property level, length limit, extra attributes and name-value
 * pairs.
 */
public interface NWPropertyInfo extends PropertyInfo{

	/**
	 * Removes a property by name.
	 */
	void removeProperty(String propertyName);

	/**
	 * <p>
	 * Description:设置属性相关的附加值
	 * </p>
	 * 
	 * @param propertyName
	 * @param value
	 */
	void setAttribute(String propertyName, Object value);
	
	/**
	 * <p>
	 * Description:获取属性相关的附加值
	 * </p>
	 * 
	 * @param propertyName
	 */
	Object getAttribute(String propertyName);

	/**
	 * <p>
	 * Description:返回属性级别
	 * </p>
	 * 
	 * @param propertyName
	 * @return
	 */
	int getLevel(String propertyName);

	/**
	 * <p>
	 * Description:返回属性所关联的名值对
	 * </p>
	 * 
	 * @param propertyName
	 * @return
	 */
	NWNameValuePair[] getNameValuePairs(String propertyName);

	/**
	 * <p>
	 * Description:返回属性最大长度，-1表示不限
	 * </p>
	 * 
	 * @param propertyName
	 * @return
	 */
	int getMaxLen(String propertyName);

	
}
