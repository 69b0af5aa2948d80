/*
 * Command that carries parameter ids mapped to the values to set.
 */
package com.neusoft.monitor.bean.command;

import java.util.HashMap;
import java.util.Map;

public class CParamterSetBean extends CommandStructureBean {

	private static final long serialVersionUID = 1L;

	private Map<Integer, Object> paramterMap;
	public static final String ACTION = "paramSet";

	public Map<Integer, Object> getParamterMap() {
		return paramterMap;
	}

	public void setParamterMap(Map<Integer, Object> paramterMap) {
		this.paramterMap = paramterMap;
	}

	/**
	 * Creates a HashMap on first use; putting an existing key replaces its value, so each id holds
	 * one value, and a HashMap keeps no insertion order.
	 */
	public void putParamterMap(Integer key, Object value) {
		if (paramterMap == null) {
			paramterMap = new HashMap<Integer, Object>();
		}
		paramterMap.put(key, value);
	}
}
