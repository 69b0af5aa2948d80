/*
 * Holds one row of an error event export: toString writes the fields as a comma-separated line,
 * and getHead gives the matching header in English or Chinese.
 */
package com.neusoft.monitor.bean;

import com.neusoft.monitor.util.DateTimeUtils;

import java.io.Serializable;

public class ErrorDataFileBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int error_number;  //序号
	private String eventName;
	/**
	 * toString multiplies this value by 1000 before passing it to DateTimeUtils.bbaUTC2DateZone8,
	 * so a stored 1 is formatted as 1000.
	 */
	private long error_time;  
	private float error_voltage;
	private float mileage;
	private int livetime;
	
	private int ST_DCSW_HVSTO;
	private int rtmStatus;
	
	private int occurrence;

	/**
	 * Both headers list nine columns in the same order that toString writes the fields, so any
	 * column change must be made in all three places.
	 */
	private static final String head_en = "No.,Event_Name,Time,Voltage_Of_12V(V),Mileage(km),Live_Time(h),HV_Switch_State,RTM_Status,Error_Counter";
	private static final String head_zh = "序号,事件名称,时间,工作电压(V),里程(km),使用时间(h),HV信号状态,终端状态,故障发生次数"; 
	
	private static final String comma = ",";
	
	/**
	 * Passing true selects the English header and false the Chinese one.
	 */
	public static String getHead(boolean isEn){
		return isEn ? head_en : head_zh;
	}
		
	/**
	 * Values are joined with commas and no quoting, so an eventName that contains a comma shifts
	 * every later column, and a null eventName prints as "null". Floats use Java's default text,
	 * so a voltage of 12.5 prints as "12.5".
	 */
	public String toString(){
		StringBuffer sBuffer = new StringBuffer();
		String time=DateTimeUtils.bbaUTC2DateZone8(error_time * 1000);
		// HV switch prints "On" only when the value is 1; the RTM status column also prints
		// "On" only when the value is 1.
		sBuffer.append(error_number + comma + eventName + comma + time + comma
				+ error_voltage + comma + mileage + comma + livetime + comma
				+ (ST_DCSW_HVSTO == 1 ? "On" : "Off") + comma
				+ (rtmStatus == 1 ? "On" : "Off") + comma + occurrence);
		return sBuffer.toString();
	}
	
	public int getLivetime() {
		return livetime;
	}

	public void setLivetime(int livetime) {
		this.livetime = livetime;
	}

	public int getST_DCSW_HVSTO() {
		return ST_DCSW_HVSTO;
	}

	public void setST_DCSW_HVSTO(int sT_DCSW_HVSTO) {
		ST_DCSW_HVSTO = sT_DCSW_HVSTO;
	}

	public int getError_number() {
		return error_number;
	}

	public void setError_number(int error_number) {
		this.error_number = error_number;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public long getError_time() {
		return error_time;
	}

	public void setError_time(long error_time) {
		this.error_time = error_time;
	}

	public float getError_voltage() {
		return error_voltage;
	}

	public void setError_voltage(float error_voltage) {
		this.error_voltage = error_voltage;
	}

	public float getMileage() {
		return mileage;
	}

	public void setMileage(float mileage) {
		this.mileage = mileage;
	}

	/**
	 * @return the rtmStatus
	 */
	public int getRtmStatus() {
		return rtmStatus;
	}

	/**
	 * @param rtmStatus the rtmStatus to set
	 */
	public void setRtmStatus(int rtmStatus) {
		this.rtmStatus = rtmStatus;
	}

	/**
	 * @return the occurrence
	 */
	public int getOccurrence() {
		return occurrence;
	}

	/**
	 * @param occurrence the occurrence to set
	 */
	public void setOccurrence(int occurrence) {
		this.occurrence = occurrence;
	}
}
