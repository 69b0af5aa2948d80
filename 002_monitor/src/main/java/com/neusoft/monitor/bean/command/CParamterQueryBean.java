/*
 * Command that carries a list of parameter ids to query.
 */
package com.neusoft.monitor.bean.command;

import java.util.ArrayList;
import java.util.List;

public class CParamterQueryBean extends CommandStructureBean {

	private static final long serialVersionUID = 1L;

	private List<Integer> paramterIDs;
	public static final String ACTION = "paramQuery";

	public List<Integer> getParamterIDs() {
		return paramterIDs;
	}

	public void setParamterIDs(List<Integer> paramterIDs) {
		this.paramterIDs = paramterIDs;
	}

	/**
	 * Creates an ArrayList on first use, so ids can be added without calling setParamterIDs first;
	 * duplicates and null are kept as given.
	 */
	public void addParamterIDs(Integer id) {
		if (paramterIDs == null) {
			paramterIDs = new ArrayList<Integer>();
		}
		paramterIDs.add(id);
	}

}
