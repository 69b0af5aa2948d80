/*
 * Carries two battery parameters for a terminal control request, a series count and a production
 * date string, each paired with a fixed one-byte identifier that the getters expose alongside the
 * value.
 */
package com.neusoft.monitor.bean;

public class BatteryInfoParamBean extends TerminalControlParamBean {

	private static final long serialVersionUID = 1L;
	
	/**
	 * These identifiers are static constants shared by every instance and have no setters.
	 */
	private static final byte batterySeqSendId = 0x01;
	private static final byte batProDateSendId = 0x02;

	private int battSeq;
	private String battProductDate;
	

	public int getBattSeq() {
		return battSeq;
	}

	public void setBattSeq(int battSeq) {
		this.battSeq = battSeq;
	}

		public String getBattProductDate() {
		return battProductDate;
	}

	public void setBattProductDate(String battProductDate) {
		this.battProductDate = battProductDate;
	}

    /**
     * @return the batterySeqSendId
     */
    public byte getBatteryseqsendid() {
      return batterySeqSendId;
    }

    /**
     * @return the batProDateSendId
     */
    public byte getBatprodatesendid() {
      return batProDateSendId;
    }
	
	
}
