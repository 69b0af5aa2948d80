/*
 * Serializable value holder for one GPS fix: longitude and latitude as doubles plus two int
 * hemisphere flags, set and read through plain accessors with no range or flag checks.
 */
package com.neusoft.monitor.bean;

import java.io.Serializable;

/**
 * GPS定位点: 经纬度及东西经、南北纬标志.
 */
public class PointBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized points readable while the class shape stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	// 经度
	private double longitude;
	// 纬度
	private double latitude;
	// 东西经标志
	private int lonFlag;
	// 南北纬标志
	private int latFlag;

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public int getLonFlag() {
		return lonFlag;
	}

	public void setLonFlag(int lonFlag) {
		this.lonFlag = lonFlag;
	}

	public int getLatFlag() {
		return latFlag;
	}

	public void setLatFlag(int latFlag) {
		this.latFlag = latFlag;
	}
}
