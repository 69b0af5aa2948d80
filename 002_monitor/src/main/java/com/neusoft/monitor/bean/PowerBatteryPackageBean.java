/*
 * Decodes one power battery pack record from a big-endian byte stream in the constructor, reading
 * the fields in a fixed order. Rated energy, rated voltage and the series count each pass through
 * RegisterInfoLimitValueEnum.getLimitValue before they are stored. The production date is kept as
 * its three raw bytes and is also converted to a long by DateTimeUtils.bbatime2UTCYMR.
 */
package com.neusoft.monitor.bean;

import com.neusoft.monitor.base.BigendianByteArray;
import com.neusoft.monitor.contants.RegisterInfoLimitValueEnum;
import com.neusoft.monitor.util.DateTimeUtils;

import java.io.Serializable;

public class PowerBatteryPackageBean implements Serializable {

    private static final long serialVersionUID = 1L;
    

    /**
     * Unlike the other fields this one is protected; it holds the first byte of the record.
     */
    protected int serial;
    
    //动力电池编码
    private String battProduceCode;
    
    //动力电池类型代码
    private int battTypeCode;
    
    //额定容量
    private int ratedEnergy;
    
    //额定电压
    private int ratedVol;
    
    //生产日期
    private byte[] battProductDate;
    private long lbattProductDate;
    
    //动力电池串联组串数
    private int battSeq;

    /**
     * Consumes 20 bytes in total (1 serial, 4 code, 1 type, 2 energy, 2 voltage, 3 date, 2 series
     * count and 5 skipped), so every read must stay in this order and length for the stream to end
     * at the next record.
     */
    public PowerBatteryPackageBean(BigendianByteArray data) {
    	
    	serial = data.readByte();
        
        this.battProduceCode =  new String(data.read(4));
        
        this.battTypeCode = data.readByte();
        
        // Energy and voltage are adjacent in the stream, so both words are read before either
        // limit is applied.
        int energy = data.readWord();
        
        int vol = data.readWord();
        
        //额定容量
        ratedEnergy = RegisterInfoLimitValueEnum.getLimitValue(RegisterInfoLimitValueEnum.RatedEnergy, energy);
        
        
        //额定电压
        ratedVol = RegisterInfoLimitValueEnum.getLimitValue(RegisterInfoLimitValueEnum.RatedVol, vol);
        
        battProductDate = data.read(3);
        
        // The date is converted only when exactly three bytes came back; otherwise
        // lbattProductDate stays 0.
        if(battProductDate!=null&&battProductDate.length ==3)
        	lbattProductDate =  DateTimeUtils.bbatime2UTCYMR(battProductDate);
        
        
        int seq = data.readWord();
        battSeq =  RegisterInfoLimitValueEnum.getLimitValue(RegisterInfoLimitValueEnum.BattSeq, seq);
        
        // Reads and discards five trailing bytes so that the stream position moves past the whole
        // record.
        data.read(5);

    }
    
    
    
	public int getSerial() {
		return serial;
	}

	public void setSerial(int serial) {
		this.serial = serial;
	}


	public long getLbattProductDate() {
		return lbattProductDate;
	}

	public void setLbattProductDate(long lbattProductDate) {
		this.lbattProductDate = lbattProductDate;
	}

	public String getBattProduceCode() {
		return battProduceCode;
	}

	public void setBattProduceCode(String battProduceCode) {
		this.battProduceCode = battProduceCode;
	}

	public int getBattTypeCode() {
		return battTypeCode;
	}

	public void setBattTypeCode(int battTypeCode) {
		this.battTypeCode = battTypeCode;
	}

	public int getRatedEnergy() {
		return ratedEnergy;
	}

	public void setRatedEnergy(int ratedEnergy) {
		this.ratedEnergy = ratedEnergy;
	}

	public int getRatedVol() {
		return ratedVol;
	}

	public void setRatedVol(int ratedVol) {
		this.ratedVol = ratedVol;
	}

	public byte[] getBattProductDate() {
		return battProductDate;
	}

	public void setBattProductDate(byte[] battProductDate) {
		this.battProductDate = battProductDate;
	}

	public int getBattSeq() {
		return battSeq;
	}

	public void setBattSeq(int battSeq) {
		this.battSeq = battSeq;
	}	

	

    
}
