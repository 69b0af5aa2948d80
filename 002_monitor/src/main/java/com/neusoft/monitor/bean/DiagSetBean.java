package com.neusoft.monitor.bean;

import com.neusoft.monitor.contants.SendTypeEnum;

/**
 * Self-check settings: one boolean per module, each with its own public send id, between fixed
 * begin and end marker bytes.
 */
public class DiagSetBean extends TerminalControlParamBean {


	private static final long serialVersionUID = 1L;
	
	private static final byte begin = 0x01; 
	private boolean fram;
	private boolean sdCard;
	private boolean gps;
	private boolean gprs;
	private boolean reset;
	private static final byte end = 0x0F;
	
	
	/**
	 * Send ids are public so callers can match them without an instance; resetSendId is 0x08, not
	 * the next value after 0x05.
	 */
	public static final byte framSendId = 0x02;
	public static final byte sdCardSendId = 0x03;
	public static final byte gpsSendId = 0x04;
	public static final byte gprsSendId = 0x05;
	public static final byte resetSendId = 0x08;
	
	private SendTypeEnum type;
	
    public byte getBegin() {
        return begin;
    }

	/**
	 * @return the gps
	 */
	public boolean isGps() {
		return gps;
	}

	/**
	 * @param gps the gps to set
	 */
	public void setGps(boolean gps) {
		this.gps = gps;
	}

	/**
	 * @return the gprs
	 */
	public boolean isGprs() {
		return gprs;
	}

	/**
	 * @param gprs the gprs to set
	 */
	public void setGprs(boolean gprs) {
		this.gprs = gprs;
	}

	/**
	 * @return the reset
	 */
	public boolean isReset() {
		return reset;
	}

	/**
	 * @param reset the reset to set
	 */
	public void setReset(boolean reset) {
		this.reset = reset;
	}

	/**
	 * @return the end
	 */
	public byte getEnd() {
		return end;
	}

	/**
	 * @return the fram
	 */
	public boolean isFram() {
		return fram;
	}

	/**
	 * @param fram the fram to set
	 */
	public void setFram(boolean fram) {
		this.fram = fram;
	}

	/**
	 * @return the sdCard
	 */
	public boolean isSdCard() {
		return sdCard;
	}

	/**
	 * @param sdCard the sdCard to set
	 */
	public void setSdCard(boolean sdCard) {
		this.sdCard = sdCard;
	}

	/**
	 * @return the type
	 */
	public SendTypeEnum getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(SendTypeEnum type) {
		this.type = type;
	}
	
	
}
