/*
 * Async record holding a list of error entries of any type; the list starts empty with an initial
 * capacity of 25 and can be replaced whole through the setter.
 */
package com.neusoft.monitor.bean;

import com.neusoft.monitor.base.AsyncStructure;

import java.util.ArrayList;
import java.util.List;

public class ErrorStatusInfoBean extends AsyncStructure {

    private static final long serialVersionUID = 1L;
    
    private List<Object> eFiles=new ArrayList<Object>(25);

	public List<Object> geteFiles() {
		return eFiles;
	}

	public void seteFiles(List<Object> eFiles) {
		this.eFiles = eFiles;
	}
    
    
}
