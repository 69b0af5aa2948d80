/*
 * Async record that carries a terminal's status report string: the constructor sets the forward
 * key to "savevehiclewarn", and getMap adds the report under "statusinfo".
 */
package com.neusoft.monitor.bean;

import com.neusoft.monitor.base.AsyncStructure;

import java.util.Map;

public class CommunicationStatusBean extends AsyncStructure {

	private static final long serialVersionUID = 1L;
	
	public static final String FORWARD = "savevehiclewarn";
	
	private String reportFlags;
	private int statusFlags;  
	
	/**
	 * Writes reportFlags into the map from super.getMap() and then returns a second super.getMap()
	 * call; statusFlags is not put into the map.
	 */
	@Override
	public Map<String, Object> getMap() {
		super.getMap().put("statusinfo", reportFlags);
		return super.getMap();
	}
	
	/**
	 * The text names recogn and seq twice, once before the bracketed part and once inside it.
	 */
	public String toString(){
        return "recogn=" + recogn + ", seq=" + seq + " + collectiontime= " + time +", receiveTime= " + receiveTime + ", CommunicationStatus [statusinfo=" + 
                this.reportFlags + ", recogn=" + recogn + ", seq=" + seq + "]";
	}

    public CommunicationStatusBean() {
        forward = FORWARD;
    }

	/**
	 * @return the reportFlags
	 */
	public String getReportFlags() {
		return reportFlags;
	}

	/**
	 * @param reportFlags the reportFlags to set
	 */
	public void setReportFlags(String reportFlags) {
		this.reportFlags = reportFlags;
	}

	/**
	 * @return the statusFlags
	 */
	public int getStatusFlags() {
		return statusFlags;
	}

	/**
	 * @param statusFlags the statusFlags to set
	 */
	public void setStatusFlags(int statusFlags) {
		this.statusFlags = statusFlags;
	}	

	
}
