/*
 * Holds the values of one registration record: a sequence number, vehicle and device identifiers,
 * software, boot, coding-value and hardware version strings, a checksum, fault and alarm flags,
 * city, timing periods, an enterprise monitor endpoint and a list of power battery packs. Each
 * instance field is private and reachable only through a plain getter and setter pair, so the bean
 * itself does no parsing, validation or defaulting. Callers fill it field by field, and anything
 * left unset reads as zero for int and long fields and null for references. These fields sit on
 * top of whatever AsyncStructure carries.
 */
package com.neusoft.monitor.bean;

import com.neusoft.monitor.base.AsyncStructure;

import java.util.List;

/**
 * The class holds storage only, so any rule between fields, such as the pack count matching the
 * pack list, must be kept by the code that fills it.
 */
public class RegisterBean extends AsyncStructure {

	private static final long serialVersionUID = 1L;

	/**
	 * Exposed as a fixed key for other code; this class never reads it.
	 */
	public static final String FORWARD = "register";

	private int registerSeq;
	private String vno;

	private String rtmdevice;
	private int rtmLifecyle;
	/**
	 * The software, boot and coding-value version strings are stored unchanged; the bean neither
	 * parses nor compares them.
	 */
	private String swVersion;
	private String bootVersion;
	private String codingvalueVersion;
	/**
	 * 校验和
	 */
	private int checkSum;

	/**
	 * 是否有故障信息更新
	 */
	private int hasErrorData;

	/**
	 * 故障信息更新时间
	 */
	private long errorTime;

	/**
	 * 是否是正常状态（未报警）
	 */
	private int normal;

	/**
	 * 城市Id
	 */
	private int cityId;

	/**
	 * 定义诊断超时时间
	 */
	private int diagtimeout;

	/**
	 * Kept apart from tPowerBatteryPackages, and setting one never updates the other, so a reader
	 * cannot assume it equals the list size.
	 */
	private int powerBattPackageNum;
	/**
	 * Starts null and stays null unless settPowerBatteryPackages is called, so readers must handle
	 * a missing list.
	 */
	private List<PowerBatteryPackageBean> tPowerBatteryPackages;

	/**
	 * 终端本地存储周期
	 */
	private int terminalLocalStoragePeriod;
	/**
	 * 信息上报周期
	 */
	private int infoReportPeriod;
	/**
	 * 信息报警周期
	 */
	private int infoWarningPeriod;
	/**
	 * 企业监控平台IP地址
	 */
	private String enterpriseMonitorIp;
	/**
	 * 企业监控平台端口
	 */
	private int enterpriseMonitorPost;

	private String hardwareVersion;
	private int heartbeatPeriod;
	private int responseTimeout;

	/**
	 * Stored as given, with no length check, so a string of any length is accepted.
	 */
	private String vinOfLastSeven;

	private int messageType;

	/**
	 * These are separate fields from swVersion and hardwareVersion; setting one pair leaves the
	 * other pair untouched.
	 */
	private String swVersionBDNT;
	private String hardwareVersionBDNT;

	public int getRegisterSeq() {
		return registerSeq;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getDiagtimeout() {
		return diagtimeout;
	}

	public void setDiagtimeout(int diagtimeout) {
		this.diagtimeout = diagtimeout;
	}

	public String getRtmdevice() {
		return rtmdevice;
	}

	public void setRtmdevice(String rtmdevice) {
		this.rtmdevice = rtmdevice;
	}

	public int getNormal() {
		return normal;
	}

	public void setNormal(int normal) {
		this.normal = normal;
	}

	public void setRegisterSeq(int registerSeq) {
		this.registerSeq = registerSeq;
	}

	public String getVno() {
		return vno;
	}

	public void setVno(String vno) {
		this.vno = vno;
	}

	public int getPowerBattPackageNum() {
		return powerBattPackageNum;
	}

	public void setPowerBattPackageNum(int powerBattPackageNum) {
		this.powerBattPackageNum = powerBattPackageNum;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing elements through the
	 * result changes this bean.
	 */
	public List<PowerBatteryPackageBean> gettPowerBatteryPackages() {
		return tPowerBatteryPackages;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list also show
	 * up here.
	 */
	public void settPowerBatteryPackages(List<PowerBatteryPackageBean> tPowerBatteryPackages) {
		this.tPowerBatteryPackages = tPowerBatteryPackages;
	}

	public int getRtmLifecyle() {
		return rtmLifecyle;
	}

	public void setRtmLifecyle(int rtmLifecyle) {
		this.rtmLifecyle = rtmLifecyle;
	}

	public String getSwVersion() {
		return swVersion;
	}

	public void setSwVersion(String swVersion) {
		this.swVersion = swVersion;
	}

	public int getHasErrorData() {
		return hasErrorData;
	}

	public void setHasErrorData(int hasErrorData) {
		this.hasErrorData = hasErrorData;
	}

	public long getErrorTime() {
		return errorTime;
	}

	public void setErrorTime(long errorTime) {
		this.errorTime = errorTime;
	}

	public String getBootVersion() {
		return bootVersion;
	}

	public void setBootVersion(String bootVersion) {
		this.bootVersion = bootVersion;
	}

	public String getCodingvalueVersion() {
		return codingvalueVersion;
	}

	public void setCodingvalueVersion(String codingvalueVersion) {
		this.codingvalueVersion = codingvalueVersion;
	}

	public int getTerminalLocalStoragePeriod() {
		return terminalLocalStoragePeriod;
	}

	public void setTerminalLocalStoragePeriod(int terminalLocalStoragePeriod) {
		this.terminalLocalStoragePeriod = terminalLocalStoragePeriod;
	}

	public int getInfoReportPeriod() {
		return infoReportPeriod;
	}

	public void setInfoReportPeriod(int infoReportPeriod) {
		this.infoReportPeriod = infoReportPeriod;
	}

	public int getInfoWarningPeriod() {
		return infoWarningPeriod;
	}

	public void setInfoWarningPeriod(int infoWarningPeriod) {
		this.infoWarningPeriod = infoWarningPeriod;
	}

	public String getEnterpriseMonitorIp() {
		return enterpriseMonitorIp;
	}

	public void setEnterpriseMonitorIp(String enterpriseMonitorIp) {
		this.enterpriseMonitorIp = enterpriseMonitorIp;
	}

	public int getEnterpriseMonitorPost() {
		return enterpriseMonitorPost;
	}

	public void setEnterpriseMonitorPost(int enterpriseMonitorPost) {
		this.enterpriseMonitorPost = enterpriseMonitorPost;
	}

	public String getHardwareVersion() {
		return hardwareVersion;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	public int getHeartbeatPeriod() {
		return heartbeatPeriod;
	}

	public void setHeartbeatPeriod(int heartbeatPeriod) {
		this.heartbeatPeriod = heartbeatPeriod;
	}

	public int getResponseTimeout() {
		return responseTimeout;
	}

	public void setResponseTimeout(int responseTimeout) {
		this.responseTimeout = responseTimeout;
	}

	public int getCheckSum() {
		return checkSum;
	}

	public void setCheckSum(int checkSum) {
		this.checkSum = checkSum;
	}

	public String getVinOfLastSeven() {
		return vinOfLastSeven;
	}

	public void setVinOfLastSeven(String vinOfLastSeven) {
		this.vinOfLastSeven = vinOfLastSeven;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getSwVersionBDNT() {
		return swVersionBDNT;
	}

	public void setSwVersionBDNT(String swVersionBDNT) {
		this.swVersionBDNT = swVersionBDNT;
	}

	public String getHardwareVersionBDNT() {
		return hardwareVersionBDNT;
	}

	public void setHardwareVersionBDNT(String hardwareVersionBDNT) {
		this.hardwareVersionBDNT = hardwareVersionBDNT;
	}

}
