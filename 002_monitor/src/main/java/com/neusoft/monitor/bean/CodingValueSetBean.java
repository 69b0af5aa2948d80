/*
 * Holds settable terminal values (a city code, a GPS signal value, a vno string and a period),
 * each paired with a fixed one-byte identifier, plus begin and end marker bytes, integer bounds
 * and a send type. Only the four values and the type can be changed; the markers, identifiers and
 * bounds are static constants read through instance getters.
 */
package com.neusoft.monitor.bean;

import com.neusoft.monitor.contants.SendTypeEnum;

public class CodingValueSetBean extends TerminalControlParamBean {
	
	private static final long serialVersionUID = 1L;
	
	private static final byte begin = 0x01;
	private int terminalCity;
	private static final byte end = 0x0f;
	private static final byte tmnCitySendId = 0x07;
	private static final byte gpsSignSendId = 0x02;
	private static final byte vnoSendId = 0x0B;
	private int gps_signal;
	private String vno;
	private int period;
	
	private static final byte periodSendId = 0x08;
	
	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	/**
	 * @return the periodSendId
	 */
	public byte getPeriodsendid() {
		return periodSendId;
	}

	/**
	 * The bounds are 0 as the shared minimum, 4 as the city maximum, 3 as the GPS signal maximum
	 * and 8 as the vno length; this class only stores them and does not check the setters against
	 * them.
	 */
	private static final int min = 0x0;
	private static final int cityMax = 0x04;
	private static final int gpsSignMax = 0x03;
	private static final int vnoLength = 0x08;	
	private SendTypeEnum type;

	
	
	public byte getBegin() {
		return begin;
	}
	
	public int getTerminalCity() {
		return terminalCity;
	}
	public void setTerminalCity(int terminalCity) {
		this.terminalCity = terminalCity;
	}

	public int getGps_signal() {
		return gps_signal;
	}

	public void setGps_signal(int gps_signal) {
		this.gps_signal = gps_signal;
	}

	public String getVno() {
		return vno;
	}

	public void setVno(String vno) {
		this.vno = vno;
	}

		public byte getEnd() {
		return end;
	}

		public byte getTmncitysendid() {
		return tmnCitySendId;
	}

		public byte getGpssignsendid() {
		return gpsSignSendId;
	}

		public byte getVnosendid() {
		return vnoSendId;
	}

		public static long getSerialversionuid() {
		return serialVersionUID;
	}

		public int getMin() {
		return min;
	}

		public int getCitymax() {
		return cityMax;
	}

		public int getGpssignmax() {
		return gpsSignMax;
	}

		public int getVnolength() {
		return vnoLength;
	}

	public SendTypeEnum getType() {
		return type;
	}

	public void setType(SendTypeEnum type) {
		this.type = type;
	}
	
	
}
