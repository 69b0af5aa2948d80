/*
 * Holds one row of a GPRS connection history export: a sequence number, the connect time and
 * position, and the disconnect time and position. toString writes these as a comma-separated line,
 * and getHead gives the matching English or Chinese header.
 */
package com.neusoft.monitor.bean;

public class GPRSHistoryBean {

	private int no;
	private String connecttime;
	private double connectlon;
	private double connectlat;
	private String disconnecttime;
	private double disconnectlon;
	private double disconnectlat;

	/**
	 * Both headers have seven columns in the order toString writes them, so the headers and
	 * toString must change together.
	 */
	private static final String head_en = "No.,Connect_time,Connect_Longitude,Connect_Latitude,Disconnect_time,Disconnect_Longitude,Disconnect_Latitude";
	private static final String head_zh = "序号,连接时间,连接经度,连接纬度,断开连接时间,断开经度,断开纬度";

	private static final String comma = ",";

	public static String getHead(boolean isEn) {
		return isEn ? head_en : head_zh;
	}

	/**
	 * Times are printed as given, and a null time prints as "null". Coordinates use Java's default
	 * double text, so 121.5 prints as "121.5", while a very small value switches to exponent form,
	 * such as "1.0E-4".
	 */
	public String toString() {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(no + comma + connecttime + comma + connectlon + comma
				+ connectlat + comma + disconnecttime + comma + disconnectlon+ comma +disconnectlat);
		return sBuffer.toString();
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public String getConnecttime() {
		return connecttime;
	}

	public void setConnecttime(String connecttime) {
		this.connecttime = connecttime;
	}

	public double getConnectlon() {
		return connectlon;
	}

	public void setConnectlon(double connectlon) {
		this.connectlon = connectlon;
	}

	public double getConnectlat() {
		return connectlat;
	}

	public void setConnectlat(double connectlat) {
		this.connectlat = connectlat;
	}

	public String getDisconnecttime() {
		return disconnecttime;
	}

	public void setDisconnecttime(String disconnecttime) {
		this.disconnecttime = disconnecttime;
	}

	public double getDisconnectlon() {
		return disconnectlon;
	}

	public void setDisconnectlon(double disconnectlon) {
		this.disconnectlon = disconnectlon;
	}

	public double getDisconnectlat() {
		return disconnectlat;
	}

	public void setDisconnectlat(double disconnectlat) {
		this.disconnectlat = disconnectlat;
	}

}
