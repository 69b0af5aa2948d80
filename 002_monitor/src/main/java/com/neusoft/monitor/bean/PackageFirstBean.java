package com.neusoft.monitor.bean;

import com.neusoft.monitor.base.AsyncStructure;
import com.neusoft.monitor.base.BigendianByteArray;

/**
 * First packet of an upgrade transfer; the constructor reads only packageNum, updateType and
 * fileLength.
 */
public class PackageFirstBean extends AsyncStructure {

	private static final long serialVersionUID = 1L;
	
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
     * 数据包总数。 
     * 2字节。
     */
    private int packageNum;
    
    

    /**
     * 升级类型。 
     * 1字节。
     */
    private int updateType;
    
    /**
     * 数据包总长度。 
     * 4字节。
     */
    private long fileLength;
    
    
    /**
     * 校验和。 
     */
    private int checksum;
    
    //////手动增加的业务数据/////////

    private boolean checksumerror;
    private boolean ack;    

    /**
     * Reads big-endian fields in wire order: 2-byte word, 1 byte, then 4-byte dword, 7 bytes in
     * total. Reordering these lines shifts every later field.
     */
    public PackageFirstBean(BigendianByteArray data) {
    	
    	this.packageNum = data.readWord();
    	
    	this.updateType = data.readByte();
    	
    	// Held in a long so the full unsigned 4-byte range fits.
    	this.fileLength = data.readDWord();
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
	 * @return the packageNum
	 */
	public int getPackageNum() {
		return packageNum;
	}

	/**
	 * @param packageNum the packageNum to set
	 */
	public void setPackageNum(int packageNum) {
		this.packageNum = packageNum;
	}

	/**
	 * @return the updateType
	 */
	public int getUpdateType() {
		return updateType;
	}

	/**
	 * @param updateType the updateType to set
	 */
	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	/**
	 * @return the fileLength
	 */
	public long getFileLength() {
		return fileLength;
	}

	/**
	 * @param fileLength the fileLength to set
	 */
	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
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
