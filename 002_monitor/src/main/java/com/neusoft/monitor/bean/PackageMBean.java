package com.neusoft.monitor.bean;

import com.neusoft.monitor.base.AsyncStructure;
import com.neusoft.monitor.base.BigendianByteArray;

/**
 * Either a self-check report or a file data packet, chosen by diagFlag in the constructor.
 */
public class PackageMBean extends AsyncStructure {

	private static final long serialVersionUID = 1L;
	 
  //自检
    /**
     * RTM编号。 
     * 14字节。
     */
	
    private String rtmNum;
    /**
     * 识别时间。 
     * 20字节。
     */
    private String testTime;
  
    /**
     * LED指示灯。 
     * 1字节。
     */
    
    private int led;
    
    /**
     * FRAM。 
     * 1字节。
     */
    
    private int fram;
    
    /**
     * SD 。 
     * 1字节。
     */
    
    private int sd;
    
    /**
     * GPS。 
     * 1字节。
     */
    
    private int gps;
    
    
    /**
     * GPRS。 
     * 1字节。
     */
    
    private int gprs;
    
    /**
     * 复位模块。 
     * 1字节。
     */
    
    private int reset; 
    
    /**
     * CAN。 
     * 1字节。
     */
    
    private int can;
    
    
    /**
     * 服务器通讯连接情况。 
     * 1字节。
     */
    
    private int serverCommunicatio;
    
  //数据传输
    /**
     * 升级包总长度。 
     */
    private int length;
    
    /**
     * CMM设备类型。 
     */
    private int CMMType;
    
    
    /**
     * 数据包序列号。 
     */
    private int packageNo;

    /**
     * 数据。 
     */
    private byte[] filedata;
    
    /**
     * 24位校验和。 
     * 3字节。
     */
    private int checksum;
    
    
    //////手动增加的业务数据/////////
    
    private boolean checksumerror;
    private boolean ack;

	/**
	 * length is the payload length, including a trailing 3-byte checksum that is not read here.
	 */
	public PackageMBean(BigendianByteArray data, int length, boolean diagFlag) {
		
		this.length = length;
		
		// Self-check layout: 14-byte RTM number, 20-byte time, then eight 1-byte module states, 42
		// bytes in total; fields left unread stay at their defaults.
		if(diagFlag)
		{
			// Decoded with the platform default charset.
			this.rtmNum = new String(data.read(14));
			
			this.testTime = new String(data.read(20));
			
			this.led = data.readByte();
			
			this.fram = data.readByte();
			
			this.sd = data.readByte();
			
			this.gps = data.readByte();
			
			this.gprs = data.readByte();
			
			this.reset = data.readByte();
			
			this.can = data.readByte();
			
			this.serverCommunicatio = data.readByte();	
		}
		else
		{
			// Leaves out the 3 checksum bytes, e.g. length 259 reads 256 bytes; a length below 3
			// gives a negative count.
			this.filedata = data.read(this.length - 3);
			
		}
		
    }

	/**
	 * @return the rtmNum
	 */
	public String getRtmNum() {
		return rtmNum;
	}

	/**
	 * @param rtmNum the rtmNum to set
	 */
	public void setRtmNum(String rtmNum) {
		this.rtmNum = rtmNum;
	}

	/**
	 * @return the testTime
	 */
	public String getTestTime() {
		return testTime;
	}

	/**
	 * @param testTime the testTime to set
	 */
	public void setTestTime(String testTime) {
		this.testTime = testTime;
	}

	/**
	 * @return the led
	 */
	public int getLed() {
		return led;
	}

	/**
	 * @param led the led to set
	 */
	public void setLed(int led) {
		this.led = led;
	}

	/**
	 * @return the fram
	 */
	public int getFram() {
		return fram;
	}

	/**
	 * @param fram the fram to set
	 */
	public void setFram(int fram) {
		this.fram = fram;
	}

	/**
	 * @return the sd
	 */
	public int getSd() {
		return sd;
	}

	/**
	 * @param sd the sd to set
	 */
	public void setSd(int sd) {
		this.sd = sd;
	}

	/**
	 * @return the gps
	 */
	public int getGps() {
		return gps;
	}

	/**
	 * @param gps the gps to set
	 */
	public void setGps(int gps) {
		this.gps = gps;
	}

	/**
	 * @return the gprs
	 */
	public int getGprs() {
		return gprs;
	}

	/**
	 * @param gprs the gprs to set
	 */
	public void setGprs(int gprs) {
		this.gprs = gprs;
	}

	/**
	 * @return the reset
	 */
	public int getReset() {
		return reset;
	}

	/**
	 * @param reset the reset to set
	 */
	public void setReset(int reset) {
		this.reset = reset;
	}

	/**
	 * @return the can
	 */
	public int getCan() {
		return can;
	}

	/**
	 * @param can the can to set
	 */
	public void setCan(int can) {
		this.can = can;
	}

	/**
	 * @return the serverCommunicatio
	 */
	public int getServerCommunicatio() {
		return serverCommunicatio;
	}

	/**
	 * @param serverCommunicatio the serverCommunicatio to set
	 */
	public void setServerCommunicatio(int serverCommunicatio) {
		this.serverCommunicatio = serverCommunicatio;
	}

	

	/**
	 * @return the length
	 */
	public int getLength() {
		return length;
	}

	/**
	 * @param length the length to set
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * @return the cMMType
	 */
	public int getCMMType() {
		return CMMType;
	}

	/**
	 * @param cMMType the cMMType to set
	 */
	public void setCMMType(int cMMType) {
		CMMType = cMMType;
	}

	/**
	 * @return the packageNo
	 */
	public int getPackageNo() {
		return packageNo;
	}

	/**
	 * @param packageNo the packageNo to set
	 */
	public void setPackageNo(int packageNo) {
		this.packageNo = packageNo;
	}

	/**
	 * @return the filedata
	 */
	public byte[] getFiledata() {
		return filedata;
	}

	/**
	 * @param filedata the filedata to set
	 */
	public void setFiledata(byte[] filedata) {
		this.filedata = filedata;
	}

	/**
	 * @return the checksum
	 */
	public int getChecksum() {
		return checksum;
	}

	/**
	 * @param checksum the checksum to set
	 */
	public void setChecksum(int checksum) {
		this.checksum = checksum;
	}

	/**
	 * @return the checksumerror
	 */
	public boolean isChecksumerror() {
		return checksumerror;
	}

	/**
	 * @param checksumerror the checksumerror to set
	 */
	public void setChecksumerror(boolean checksumerror) {
		this.checksumerror = checksumerror;
	}

	/**
	 * @return the ack
	 */
	public boolean isAck() {
		return ack;
	}

	/**
	 * @param ack the ack to set
	 */
	public void setAck(boolean ack) {
		this.ack = ack;
	}

	
    
    
}
