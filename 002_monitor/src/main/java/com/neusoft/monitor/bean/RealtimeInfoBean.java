/*
 * Holds one realtime vehicle report and flattens it into a key/value map. The report covers
 * per-pack cell voltages and probe temperatures, driving and motor values, charging, GPS position,
 * fault counts and event times. Callers fill the fields through the setters. getMap then writes
 * each value into the map inherited from AsyncStructure, under key names that often differ from
 * the field names, and returns that map. The constructor sets the inherited forward value to
 * "saverealtime", so every instance carries that destination. Some fields, such as the raw pedal
 * travels, hasErrorData and errorTime, have accessors but no map key.
 */
package com.neusoft.monitor.bean;

import com.neusoft.monitor.base.AsyncStructure;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds state only in its own fields. The two pack maps are stored and handed out by reference, so
 * a caller that keeps one of them sees later changes made through this bean, and the bean sees the
 * caller's changes.
 */
public class RealtimeInfoBean extends AsyncStructure {
    /**
     * Fixed serialization version. If instances are serialized, changing this value makes earlier
     * serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The constructor assigns this string to forward. Compare against the constant rather than
     * repeating the literal.
     */
    public static final String FORWARD = "saverealtime";

    // 电池包总数
    private int batteryTotal;
    // 每个电池包中单体电池电压值
    // 键：电池包序列；值：各个单体电池电压值列表
    private Map<String, List<Double>> volPackageMap = new HashMap<String, List<Double>>();
    // 探针总数
    private int probeTotal;
    // 每个电池包中探针的温度值
    // 键：电池包序列；值：电池包温度值列表
    private Map<String, List<Integer>> tempPackageMap = new HashMap<String, List<Integer>>();
    /**
     * 车速
     */
    private float cspeed;
    /**
     * 累计里程
     */
    private float mileage;
    /**
     * 档位
     */
    private int gear;
    /** 制动总开关 */
    private int brakeFlag;
    /** 驱动总开关 */
    private int driveFlag;
    /**
     * 加速踏板行程值(FF正值) 若数据异常，该字段填0xFF
     */
    private int accelPedalTravel;
    /**
     * 加速踏板行程值BBA2
     */
    private int accelPedalTravelBBA2;
    /**
     * 制动踏板行程值(FF正值) 若数据异常，该字段填0xFF
     */
    private int brakePedalTravel;
    /**
     * 制动踏板行程值BBA2
     */
    private int brakePedalTravelBBA2;
    /**
     * 扭矩(F600负值)
     */
    private float motorTorque;
    /**
     * 内置城市ID
     */
    private int cityId;
    /**
     * 充电状态
     */
    private int chargeStatus;
    /**
     * 电机控制器温度(FF正值)
     */
    private int machineControlTemperature;
    /**
     * 电机转速(FFF正值)
     */
    private int machineTurning;
    /**
     * 电机温度 若数据异常，该字段填0xFF
     */
    private int machineTemperature;
    /**
     * 电机电压
     */
    private float machineVoltage;
    /**
     * 电机电流(FFF负值)
     */
    private float machineElectric;
    /**
     * 空调温度
     */
    private int airconditionerTemperature;
    /**
     * 校验码
     */
    private int crc;
    /**
     * 经纬度使用的GPS数据类型
     */
    private PointBean pointBean;
    /**
     * 有无故障 1 有 2 无
     */
    private int hasErrorData;
    /**
     * Paired with hasErrorData. getMap exports neither field, so both reach other code only
     * through their getters.
     */
    private long errorTime;
    /**
     * 车辆速度
     */
    private float gspeed;
    /**
     * 车辆方向
     */
    private int direction;
    /**
     * GPS定位状态位
     */
    private int positionStatus;
    /**
     * Kept as text and exported unchanged under the key "psign".
     */
    private String reportFlags;

    /**
     * Exported as "pftotal".
     */
    private int powerBattFaultTotal;
    /**
     * Exported as "eftotal".
     */
    private int machineFaultTotal;
    /**
     * Exported under the key spelled "oftoatl". Readers of the map must use that exact spelling.
     */
    private int otherFaultTotal;
    /**
     * Exported under its own name, "warndetect".
     */
    private int warndetect;

    // 力矩BBA2,非国标
    private float motorTorqueBBA2;
    /**
     * Exported under its own name. Being a String, it goes into the map exactly as set, with no
     * parsing.
     */
    private String KL_status;
    /**
     * Exported as "HV_ready". Still 0 if never set.
     */
    private int HV_ready;
    /**
     * Text value exported under "DummyMessage".
     */
    private String DummyMessage;
    /**
     * Exported under its own name, spelling included.
     */
    private int emergencyPowOffSigal;
    /**
     * Exported under its own name, spelling included.
     */
    private int cellActivationSigal;

    /**
     * Exported under "continueVoyage".
     */
    private int continueVoyage;

    /**
     * 其他故障报警标志
     */
    private String otherFaultAlarmFlags;
    /**
     * 其他故障总数
     */
    private int otherFaultdetect;

    /**
     * 点火时间 hhmmss
     */
    private long ignitionTime;
    /**
     * 熄火时间 hhmmss
     */
    private long flameoutTime;
    /**
     * 充电枪接入 hhmmss
     */
    private long chargePilePullTime;
    /**
     * 充电枪拨出 hhmmss
     */
    private long chargePilePolationTime;
    /**
     * 充电开始时间 hhmmss
     */
    private long chargeBeginTime;
    /**
     * 充电结束时间 hhmmss
     */
    private long chargeEndTime;
    /**
     * 制动踏板状态 0x00=无动作，0x01=有动作
     */
    private int brakeBedalState;
    /**
     * 逆变器状态 00H=正常，01H=停机
     */
    private int inverterStatus;
    /**
     * 车辆控制器状态 00H=OFF，01H=ON
     */
    private int vehicleStatus;
    /**
     * 电池单体最高温度0~254℃，0xFE，无效 0xFF，无法检测
     */
    private int battCellHighTemp;
    /**
     * 电池单体最低温度 0~254℃，0xFE，无效 0xFF，无法检测
     */
    private int battCellLowTemp;
    /**
     * 逆变器温度 -40~85℃（偏移量40℃）0xFE，无效 0xFF，无法检测
     */
    private int inverterTemperature;
    /**
     * 液体燃料消耗 液体燃料消耗0~20000L 0xFFFE，无效 0xFFFF，无法检测
     */
    private int liquidFuelConsumption;
    /**
     * 驱动电机温度 -40~85℃（偏移量40℃）0xFE，无效 0xFF，无法检测
     */
    private int driveMotorTemperature;
    /**
     * 高压漏电状态
     */
    private int HVLeakageStatus;

    /** 高位电池电压 **/
    private String singleBattHighVolValue; // 单体电池电压最高值
    /**
     * Like the high value, stored as a String and exported as "battsminpower" with no numeric
     * conversion.
     */
    private String singleBattLowVolValue; // 单体电池电压最低值

    /**
     * Exported as "maxmpowerseq".
     */
    private int highVolPowerBattSerial; // 最高电压电池包序号
    /**
     * Exported as "maxspowerseq". Read together with highVolPowerBattSerial to locate a single
     * cell.
     */
    private int highVolSingleBattSerial; // 最高电压电池单体序号
    /**
     * Exported as "minmpowerseq".
     */
    private int lowVolPowerBattSerial; // 最低电压电池包序号
    /**
     * Exported as "minspowerseq".
     */
    private int lowVolSingleBattSerial; // 最低电压电池单体序号

    /** 温度 **/
    private int highTempPowerBattSerial; // 最高电池包温度序号
    /**
     * Exported as "maxtempprobeseq".
     */
    private int highTempProbeSerial; // 最高探针温度序号
    /**
     * Exported as "maxtempnum".
     */
    private int highTemperatureValue; // 最高温度值
    /**
     * Exported as "mintempmpowerseq".
     */
    private int lowTempPowerBattSerial; // 最低电池包温度序号
    /**
     * Exported as "mintempprobeseq".
     */
    private int lowTempProbeSerial; // 最低探针温度序号
    /**
     * Exported as "mintempnum".
     */
    private int lowTemperatureValue; // 最低温度值

    /** 电池总电压 **/
    private float totalVoltage;

    /** 电池总电流 **/
    private float totalElectric;

    /** 剩余SOC **/
    private float SOC;

    /** 剩余电量 **/
    private float dumpEnergy;

    /** 绝缘电阻 **/
    private int lationResistance;

    /** 故障相同电压序号 **/
    private int sameHighVolNum;
    /**
     * Exported under its own name, as are the two probe counters below.
     */
    private int sameLowVolNum;
    /**
     * Exported as "sameHighProbeNum".
     */
    private int sameHighProbeNum;
    /**
     * Exported as "sameLowProbeNum".
     */
    private int sameLowProbeNum;

    /** 动力电池组最高温度 **/
    private int powerBattTemperature;
    /**
     * 驱动电机的数据
     */
    
    private String warningLevel;//告警等级   00 无故障 01 1级告警 02 2级告警 03 3级告警  
    /**
     * Exported as "chargeCurrent".
     */
    private float chargeCurrent;//充电直流电流
    /**
     * An int, unlike chargeCurrent, which is a float. Exported under the key spelled
     * "chargeVolage".
     */
    private int chargeVolage;//充电直流电压
    /**
     * Kept separate from crc. The two go to the distinct keys "crcMotor" and "crc".
     */
    private int crcMotor;//驱动电机校验码 

    /**
     * Sets forward so that any code reading the inherited field sees "saverealtime" as soon as the
     * bean exists.
     */
    public RealtimeInfoBean() {
        forward = FORWARD;
    }

    /**
     * Calls super.getMap() for every put and returns whatever super.getMap() gives afterwards. The
     * entries therefore accumulate only because the parent returns the same map each time. Every
     * call writes the current field values again, overwriting earlier values under the same keys.
     * Unset numeric fields go in as 0 and unset Strings as null.
     */
    @Override
    public Map<String, Object> getMap() {
        // Each value is put under the exported key, not under the field name. Consumers of the map
        // must use the keys written here.
        super.getMap().put("batteryTotal", getBatteryTotal());
        // Derived from the map's size rather than batteryTotal. For example, a map with keys "1"
        // and "2" gives 2 even if batteryTotal is 3. A null map set through setVolPackageMap
        // throws NullPointerException here.
        super.getMap().put("volPackageNum", getVolPackageMap().size());
        // Puts the map object itself, not a copy, so later edits to the pack map show through this
        // entry.
        super.getMap().put("volPackageData", getVolPackageMap());
        super.getMap().put("probeTotal", getProbeTotal());
        // Counted the same way as volPackageNum, from tempPackageMap's size. A null map throws
        // NullPointerException here.
        super.getMap().put("tempPackageNum", getTempPackageMap().size());
        super.getMap().put("tempPackageData", getTempPackageMap());
        super.getMap().put("cspeed", cspeed);
        super.getMap().put("mileage", mileage);
        super.getMap().put("gear", gear);
        // The BBA2 accelerator value goes under "speedmileage" and again under its own name
        // further down. accelPedalTravel itself is never exported.
        super.getMap().put("speedmileage", accelPedalTravelBBA2);
        // Likewise, the BBA2 brake value goes under both "brakingmileage" and
        // "brakePedalTravelBBA2". brakePedalTravel is never exported.
        super.getMap().put("brakingmileage", brakePedalTravelBBA2);
        super.getMap().put("chargingstate", chargeStatus);
        super.getMap().put("emotorct", machineControlTemperature);
        super.getMap().put("emotors", machineTurning);
        super.getMap().put("emotort", machineTemperature);
        super.getMap().put("emotorvoltage", machineVoltage);
        super.getMap().put("emotorelectrical", machineElectric);
        super.getMap().put("airtemperature", airconditionerTemperature);
        // brakeFlag and driveFlag go out under "brakingeffective" and "driveeffective".
        super.getMap().put("brakingeffective", brakeFlag);
        super.getMap().put("driveeffective", driveFlag);
        super.getMap().put("crc", crc);
        super.getMap().put("maxmpowerseq", highVolPowerBattSerial);
        super.getMap().put("maxspowerseq", highVolSingleBattSerial);
        // A String value. The maximum cell voltage reaches the map as the text that was set.
        super.getMap().put("battsmaxpower", singleBattHighVolValue);
        super.getMap().put("minmpowerseq", lowVolPowerBattSerial);
        super.getMap().put("minspowerseq", lowVolSingleBattSerial);
        super.getMap().put("battsminpower", singleBattLowVolValue);

        super.getMap().put("maxtempmpowerseq", highTempPowerBattSerial);
        super.getMap().put("maxtempprobeseq", highTempProbeSerial);
        super.getMap().put("maxtempnum", highTemperatureValue);
        super.getMap().put("mintempmpowerseq", lowTempPowerBattSerial);
        super.getMap().put("mintempprobeseq", lowTempProbeSerial);
        super.getMap().put("mintempnum", lowTemperatureValue);

        /** 动力电池组最高温 **/
        super.getMap().put("powerTem", powerBattTemperature);

        // totalVoltage is exported under the key spelled "cotalpower", and totalElectric under
        // "cotalelectric".
        super.getMap().put("cotalpower", totalVoltage);
        super.getMap().put("cotalelectric", totalElectric);
        // The field SOC becomes the lowercase key "soc".
        super.getMap().put("soc", SOC);
        super.getMap().put("dumpenergy", dumpEnergy);
        // lationResistance is exported as "resistance".
        super.getMap().put("resistance", lationResistance);

        super.getMap().put("sameHighVolNum", sameHighVolNum);
        super.getMap().put("sameLowVolNum", sameLowVolNum);
        super.getMap().put("sameHighProbeNum", sameHighProbeNum);
        super.getMap().put("sameLowProbeNum", sameLowProbeNum);
        // Written whether or not a point is present, so the state key exists even when the
        // coordinates are skipped.
        super.getMap().put("positionstate", positionStatus);
        // With no pointBean, the four position keys are not written in this call.
        if (null != pointBean) {
            super.getMap().put("lon", pointBean.getLongitude());// 经度
            super.getMap().put("lat", pointBean.getLatitude());// 纬度
            // Despite its name, the "longitude" key holds the east/west flag, while "lon" holds
            // the number. "latitude" likewise holds the north/south flag.
            super.getMap().put("longitude", pointBean.getLonFlag());// 东西经标志
            super.getMap().put("latitude", pointBean.getLatFlag());// 南北纬标志
        }
        // gspeed goes out separately from cspeed, which is exported as "cspeed" above, so the map
        // carries both speeds.
        super.getMap().put("gspeed", gspeed);
        super.getMap().put("direction", direction);
        // reportFlags goes out as "psign".
        super.getMap().put("psign", reportFlags);
        super.getMap().put("pftotal", powerBattFaultTotal);
        super.getMap().put("eftotal", machineFaultTotal);
        // The key spelling "oftoatl" comes from this put.
        super.getMap().put("oftoatl", otherFaultTotal);
        super.getMap().put("warndetect", warndetect);
        super.getMap().put("motorTorque", motorTorque);
        super.getMap().put("cityId", cityId);
        // This and the next put repeat values already stored under "speedmileage" and
        // "brakingmileage", so each BBA2 pedal value appears under two keys.
        super.getMap().put("accelPedalTravelBBA2", accelPedalTravelBBA2);
        super.getMap().put("brakePedalTravelBBA2", brakePedalTravelBBA2);

        super.getMap().put("motorTorqueBBA2", motorTorqueBBA2);
        super.getMap().put("KL_status", KL_status);
        super.getMap().put("HV_ready", HV_ready);
        // The field's capitalised name is used as the key.
        super.getMap().put("DummyMessage", DummyMessage);

        super.getMap().put("emergencyPowOffSigal", emergencyPowOffSigal);
        super.getMap().put("cellActivationSigal", cellActivationSigal);
        super.getMap().put("continueVoyage", continueVoyage);

        // The six event times go out as raw longs. If a value is hhmmss as the field notes say,
        // 93015 stands for 09:30:15, with the leading zero lost in the number.
        super.getMap().put("ignitionTime", ignitionTime);
        super.getMap().put("flameoutTime", flameoutTime);
        super.getMap().put("chargePilePullTime", chargePilePullTime);
        super.getMap().put("chargePilePolationTime", chargePilePolationTime);
        super.getMap().put("chargeBeginTime", chargeBeginTime);
        super.getMap().put("chargeEndTime", chargeEndTime);
        super.getMap().put("brakeBedalState", brakeBedalState);
        super.getMap().put("inverterStatus", inverterStatus);
        super.getMap().put("vehicleStatus", vehicleStatus);
        super.getMap().put("battCellHighTemp", battCellHighTemp);
        super.getMap().put("battCellLowTemp", battCellLowTemp);
        super.getMap().put("inverterTemperature", inverterTemperature);
        super.getMap().put("liquidFuelConsumption", liquidFuelConsumption);
        super.getMap().put("driveMotorTemperature", driveMotorTemperature);
        super.getMap().put("otherFaultAlarmFlags", otherFaultAlarmFlags);
        // otherFaultAlarmFlags and otherFaultdetect sit apart from otherFaultTotal, which goes out
        // as "oftoatl".
        super.getMap().put("otherFaultdetect", otherFaultdetect);
        
        /**
         * 驱动电机的数据
         */
        super.getMap().put("warningLevel", warningLevel);//告警等级
        super.getMap().put("chargeCurrent", chargeCurrent);//充电直流电流
        super.getMap().put("chargeVolage", chargeVolage);//充电直流电压
        super.getMap().put("HVLeakageStatus", HVLeakageStatus);//高压漏电状态
        // The motor check code goes under its own key, apart from "crc".
        super.getMap().put("crcMotor", crcMotor); // CRC校验
        
        // Returns the parent's map after all puts, including the entries written by the parent or
        // on earlier calls.
        return super.getMap();
    }

    /**
     * The value behind the "cityId" key.
     */
    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    /**
     * The value behind the "motorTorque" key. The BBA2 torque goes out separately.
     */
    public float getMotorTorque() {
        return motorTorque;
    }

    public void setMotorTorque(float motorTorque) {
        this.motorTorque = motorTorque;
    }

    public int getWarndetect() {
        return warndetect;
    }

    public void setWarndetect(int warndetect) {
        this.warndetect = warndetect;
    }

    public float getCspeed() {
        return cspeed;
    }

    public void setCspeed(float cspeed) {
        this.cspeed = cspeed;
    }

    public int getHasErrorData() {
        return hasErrorData;
    }

    public void setHasErrorData(int hasErrorData) {
        this.hasErrorData = hasErrorData;
    }

    /**
     * Never placed in the map, so this getter is the only way to read the value.
     */
    public long getErrorTime() {
        return errorTime;
    }

    public void setErrorTime(long errorTime) {
        this.errorTime = errorTime;
    }

    public int getPositionStatus() {
        return positionStatus;
    }

    public void setPositionStatus(int positionStatus) {
        this.positionStatus = positionStatus;
    }

    /**
     * Returns the stored reference. getMap reads longitude, latitude and both flags from it.
     */
    public PointBean getPointBean() {
        return pointBean;
    }

    /**
     * Setting null makes getMap skip the four position keys.
     */
    public void setPointBean(PointBean pointBean) {
        this.pointBean = pointBean;
    }

    public float getGspeed() {
        return gspeed;
    }

    public void setGspeed(float gspeed) {
        this.gspeed = gspeed;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getBatteryTotal() {
        return batteryTotal;
    }

    public void setBatteryTotal(int batteryTotal) {
        this.batteryTotal = batteryTotal;
    }

    /**
     * Returns the live map. Entries added through it appear in the next getMap result.
     */
    public Map<String, List<Double>> getVolPackageMap() {
        return volPackageMap;
    }

    /**
     * Stores the given reference as is. Passing null makes getMap throw NullPointerException when
     * it takes the size.
     */
    public void setVolPackageMap(Map<String, List<Double>> volPackageMap) {
        this.volPackageMap = volPackageMap;
    }

    public int getProbeTotal() {
        return probeTotal;
    }

    public void setProbeTotal(int probeTotal) {
        this.probeTotal = probeTotal;
    }

    /**
     * Returns the live temperature map. getMap counts it for "tempPackageNum".
     */
    public Map<String, List<Integer>> getTempPackageMap() {
        return tempPackageMap;
    }

    /**
     * Stored without copying. Null here breaks getMap the same way as for the voltage map.
     */
    public void setTempPackageMap(Map<String, List<Integer>> tempPackageMap) {
        this.tempPackageMap = tempPackageMap;
    }

    public int getGear() {
        return gear;
    }

    public void setGear(int gear) {
        this.gear = gear;
    }

    public int getBrakeFlag() {
        return brakeFlag;
    }

    public void setBrakeFlag(int brakeFlag) {
        this.brakeFlag = brakeFlag;
    }

    public int getDriveFlag() {
        return driveFlag;
    }

    public void setDriveFlag(int driveFlag) {
        this.driveFlag = driveFlag;
    }

    /**
     * The raw accelerator travel. getMap exports only the BBA2 variant, so this value stays out of
     * the map.
     */
    public int getAccelPedalTravel() {
        return accelPedalTravel;
    }

    public void setAccelPedalTravel(int accelPedalTravel) {
        this.accelPedalTravel = accelPedalTravel;
    }

    /**
     * The raw brake travel. Also absent from the map, where only the BBA2 value is exported.
     */
    public int getBrakePedalTravel() {
        return brakePedalTravel;
    }

    public void setBrakePedalTravel(int brakePedalTravel) {
        this.brakePedalTravel = brakePedalTravel;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public int getMachineControlTemperature() {
        return machineControlTemperature;
    }

    public void setMachineControlTemperature(int machineControlTemperature) {
        this.machineControlTemperature = machineControlTemperature;
    }

    public int getMachineTurning() {
        return machineTurning;
    }

    public void setMachineTurning(int machineTurning) {
        this.machineTurning = machineTurning;
    }

    public int getMachineTemperature() {
        return machineTemperature;
    }

    public void setMachineTemperature(int machineTemperature) {
        this.machineTemperature = machineTemperature;
    }

    public float getMachineVoltage() {
        return machineVoltage;
    }

    public void setMachineVoltage(float machineVoltage) {
        this.machineVoltage = machineVoltage;
    }

    public float getMachineElectric() {
        return machineElectric;
    }

    public void setMachineElectric(float machineElectric) {
        this.machineElectric = machineElectric;
    }

    public int getAirconditionerTemperature() {
        return airconditionerTemperature;
    }

    public void setAirconditionerTemperature(int airconditionerTemperature) {
        this.airconditionerTemperature = airconditionerTemperature;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public int getCrc() {
        return crc;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public int getHighVolPowerBattSerial() {
        return highVolPowerBattSerial;
    }

    public void setHighVolPowerBattSerial(int highVolPowerBattSerial) {
        this.highVolPowerBattSerial = highVolPowerBattSerial;
    }

    public int getHighVolSingleBattSerial() {
        return highVolSingleBattSerial;
    }

    public void setHighVolSingleBattSerial(int highVolSingleBattSerial) {
        this.highVolSingleBattSerial = highVolSingleBattSerial;
    }

    public int getLowVolPowerBattSerial() {
        return lowVolPowerBattSerial;
    }

    public void setLowVolPowerBattSerial(int lowVolPowerBattSerial) {
        this.lowVolPowerBattSerial = lowVolPowerBattSerial;
    }

    public int getLowVolSingleBattSerial() {
        return lowVolSingleBattSerial;
    }

    public void setLowVolSingleBattSerial(int lowVolSingleBattSerial) {
        this.lowVolSingleBattSerial = lowVolSingleBattSerial;
    }

    public int getHighTempPowerBattSerial() {
        return highTempPowerBattSerial;
    }

    public void setHighTempPowerBattSerial(int highTempPowerBattSerial) {
        this.highTempPowerBattSerial = highTempPowerBattSerial;
    }

    public int getHighTempProbeSerial() {
        return highTempProbeSerial;
    }

    public void setHighTempProbeSerial(int highTempProbeSerial) {
        this.highTempProbeSerial = highTempProbeSerial;
    }

    public int getHighTemperatureValue() {
        return highTemperatureValue;
    }

    public void setHighTemperatureValue(int highTemperatureValue) {
        this.highTemperatureValue = highTemperatureValue;
    }

    public int getLowTempPowerBattSerial() {
        return lowTempPowerBattSerial;
    }

    public void setLowTempPowerBattSerial(int lowTempPowerBattSerial) {
        this.lowTempPowerBattSerial = lowTempPowerBattSerial;
    }

    public int getLowTempProbeSerial() {
        return lowTempProbeSerial;
    }

    public void setLowTempProbeSerial(int lowTempProbeSerial) {
        this.lowTempProbeSerial = lowTempProbeSerial;
    }

    public int getLowTemperatureValue() {
        return lowTemperatureValue;
    }

    public void setLowTemperatureValue(int lowTemperatureValue) {
        this.lowTemperatureValue = lowTemperatureValue;
    }

    public float getTotalVoltage() {
        return totalVoltage;
    }

    public void setTotalVoltage(float totalVoltage) {
        this.totalVoltage = totalVoltage;
    }

    public float getTotalElectric() {
        return totalElectric;
    }

    public void setTotalElectric(float totalElectric) {
        this.totalElectric = totalElectric;
    }

    /**
     * Read from the field whose name is all capitals. In the map it appears as "soc".
     */
    public float getSOC() {
        return SOC;
    }

    /**
     * The parameter's name differs from the field by case, so a plain assignment reaches the field
     * without "this".
     */
    public void setSOC(float sOC) {
        SOC = sOC;
    }

    public float getDumpEnergy() {
        return dumpEnergy;
    }

    public void setDumpEnergy(float dumpEnergy) {
        this.dumpEnergy = dumpEnergy;
    }

    /**
     * Supplies the map key "resistance".
     */
    public int getLationResistance() {
        return lationResistance;
    }

    public void setLationResistance(int lationResistance) {
        this.lationResistance = lationResistance;
    }

    public int getSameHighVolNum() {
        return sameHighVolNum;
    }

    public void setSameHighVolNum(int sameHighVolNum) {
        this.sameHighVolNum = sameHighVolNum;
    }

    public int getSameLowVolNum() {
        return sameLowVolNum;
    }

    public void setSameLowVolNum(int sameLowVolNum) {
        this.sameLowVolNum = sameLowVolNum;
    }

    public int getSameHighProbeNum() {
        return sameHighProbeNum;
    }

    public void setSameHighProbeNum(int sameHighProbeNum) {
        this.sameHighProbeNum = sameHighProbeNum;
    }

    public int getSameLowProbeNum() {
        return sameLowProbeNum;
    }

    public void setSameLowProbeNum(int sameLowProbeNum) {
        this.sameLowProbeNum = sameLowProbeNum;
    }

    /**
     * Supplies the map key "psign".
     */
    public String getReportFlags() {
        return reportFlags;
    }

    public void setReportFlags(String reportFlags) {
        this.reportFlags = reportFlags;
    }

    public int getPowerBattFaultTotal() {
        return powerBattFaultTotal;
    }

    public void setPowerBattFaultTotal(int powerBattFaultTotal) {
        this.powerBattFaultTotal = powerBattFaultTotal;
    }

    public int getMachineFaultTotal() {
        return machineFaultTotal;
    }

    public void setMachineFaultTotal(int machineFaultTotal) {
        this.machineFaultTotal = machineFaultTotal;
    }

    public int getOtherFaultTotal() {
        return otherFaultTotal;
    }

    public void setOtherFaultTotal(int otherFaultTotal) {
        this.otherFaultTotal = otherFaultTotal;
    }

    public int getPowerBattTemperature() {
        return powerBattTemperature;
    }

    public void setPowerBattTemperature(int powerBattTemperature) {
        this.powerBattTemperature = powerBattTemperature;
    }

    public float getMotorTorqueBBA2() {
        return motorTorqueBBA2;
    }

    public void setMotorTorqueBBA2(float motorTorqueBBA2) {
        this.motorTorqueBBA2 = motorTorqueBBA2;
    }

    /**
     * Backs the "KL_status" key.
     */
    public String getKL_status() {
        return KL_status;
    }

    /**
     * The parameter is named kL_status, so the assignment needs no "this" to reach KL_status.
     */
    public void setKL_status(String kL_status) {
        KL_status = kL_status;
    }

    public int getHV_ready() {
        return HV_ready;
    }

    public void setHV_ready(int hV_ready) {
        HV_ready = hV_ready;
    }

    public String getDummyMessage() {
        return DummyMessage;
    }

    public void setDummyMessage(String dummyMessage) {
        DummyMessage = dummyMessage;
    }

    /**
     * Feeds both "speedmileage" and "accelPedalTravelBBA2" in getMap.
     */
    public int getAccelPedalTravelBBA2() {
        return accelPedalTravelBBA2;
    }

    public void setAccelPedalTravelBBA2(int accelPedalTravelBBA2) {
        this.accelPedalTravelBBA2 = accelPedalTravelBBA2;
    }

    /**
     * Feeds both "brakingmileage" and "brakePedalTravelBBA2" in getMap.
     */
    public int getBrakePedalTravelBBA2() {
        return brakePedalTravelBBA2;
    }

    public void setBrakePedalTravelBBA2(int brakePedalTravelBBA2) {
        this.brakePedalTravelBBA2 = brakePedalTravelBBA2;
    }

    public int getEmergencyPowOffSigal() {
        return emergencyPowOffSigal;
    }

    public void setEmergencyPowOffSigal(int emergencyPowOffSigal) {
        this.emergencyPowOffSigal = emergencyPowOffSigal;
    }

    public int getCellActivationSigal() {
        return cellActivationSigal;
    }

    public void setCellActivationSigal(int cellActivationSigal) {
        this.cellActivationSigal = cellActivationSigal;
    }

    public int getContinueVoyage() {
        return continueVoyage;
    }

    public void setContinueVoyage(int continueVoyage) {
        this.continueVoyage = continueVoyage;
    }

    public String getOtherFaultAlarmFlags() {
        return otherFaultAlarmFlags;
    }

    public void setOtherFaultAlarmFlags(String otherFaultAlarmFlags) {
        this.otherFaultAlarmFlags = otherFaultAlarmFlags;
    }

    public int getOtherFaultdetect() {
        return otherFaultdetect;
    }

    public void setOtherFaultdetect(int otherFaultdetect) {
        this.otherFaultdetect = otherFaultdetect;
    }

    /**
     * Returns the text exported as "battsmaxpower".
     */
    public String getSingleBattHighVolValue() {
        return singleBattHighVolValue;
    }

    public void setSingleBattHighVolValue(String singleBattHighVolValue) {
        this.singleBattHighVolValue = singleBattHighVolValue;
    }

    /**
     * Returns the text exported as "battsminpower".
     */
    public String getSingleBattLowVolValue() {
        return singleBattLowVolValue;
    }

    public void setSingleBattLowVolValue(String singleBattLowVolValue) {
        this.singleBattLowVolValue = singleBattLowVolValue;
    }

    /**
     * Returns the raw long exported as "ignitionTime". No conversion happens here.
     */
    public long getIgnitionTime() {
        return ignitionTime;
    }

    public void setIgnitionTime(long ignitionTime) {
        this.ignitionTime = ignitionTime;
    }

    public long getFlameoutTime() {
        return flameoutTime;
    }

    public void setFlameoutTime(long flameoutTime) {
        this.flameoutTime = flameoutTime;
    }

    public long getChargePilePullTime() {
        return chargePilePullTime;
    }

    public void setChargePilePullTime(long chargePilePullTime) {
        this.chargePilePullTime = chargePilePullTime;
    }

    public long getChargePilePolationTime() {
        return chargePilePolationTime;
    }

    public void setChargePilePolationTime(long chargePilePolationTime) {
        this.chargePilePolationTime = chargePilePolationTime;
    }

    public long getChargeBeginTime() {
        return chargeBeginTime;
    }

    public void setChargeBeginTime(long chargeBeginTime) {
        this.chargeBeginTime = chargeBeginTime;
    }

    public long getChargeEndTime() {
        return chargeEndTime;
    }

    public void setChargeEndTime(long chargeEndTime) {
        this.chargeEndTime = chargeEndTime;
    }

    public int getBrakeBedalState() {
        return brakeBedalState;
    }

    public void setBrakeBedalState(int brakeBedalState) {
        this.brakeBedalState = brakeBedalState;
    }

    public int getInverterStatus() {
        return inverterStatus;
    }

    public void setInverterStatus(int inverterStatus) {
        this.inverterStatus = inverterStatus;
    }

    public int getVehicleStatus() {
        return vehicleStatus;
    }

    public void setVehicleStatus(int vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    /**
     * Returned as set. Any special marker values mentioned in the field note are not checked by
     * this class.
     */
    public int getBattCellHighTemp() {
        return battCellHighTemp;
    }

    public void setBattCellHighTemp(int battCellHighTemp) {
        this.battCellHighTemp = battCellHighTemp;
    }

    public int getBattCellLowTemp() {
        return battCellLowTemp;
    }

    public void setBattCellLowTemp(int battCellLowTemp) {
        this.battCellLowTemp = battCellLowTemp;
    }

    /**
     * Returned as set. No offset is subtracted anywhere in this class.
     */
    public int getInverterTemperature() {
        return inverterTemperature;
    }

    public void setInverterTemperature(int inverterTemperature) {
        this.inverterTemperature = inverterTemperature;
    }

    public int getLiquidFuelConsumption() {
        return liquidFuelConsumption;
    }

    public void setLiquidFuelConsumption(int liquidFuelConsumption) {
        this.liquidFuelConsumption = liquidFuelConsumption;
    }

    public int getDriveMotorTemperature() {
        return driveMotorTemperature;
    }

    public void setDriveMotorTemperature(int driveMotorTemperature) {
        this.driveMotorTemperature = driveMotorTemperature;
    }

    /**
     * Backs the "warningLevel" key, kept as the string given.
     */
    public String getWarningLevel() {
        return warningLevel;
    }

    public void setWarningLevel(String warningLevel) {
        this.warningLevel = warningLevel;
    }

    /**
     * Backs the "chargeCurrent" key.
     */
    public float getChargeCurrent() {
        return chargeCurrent;
    }

    public void setChargeCurrent(float chargeCurrent) {
        this.chargeCurrent = chargeCurrent;
    }

    /**
     * Backs the key spelled "chargeVolage".
     */
    public int getChargeVolage() {
        return chargeVolage;
    }

    public void setChargeVolage(int chargeVolage) {
        this.chargeVolage = chargeVolage;
    }

    /**
     * Backs the "HVLeakageStatus" key.
     */
    public int getHVLeakageStatus() {
        return HVLeakageStatus;
    }

    /**
     * The parameter is named hVLeakageStatus, so the field is assigned directly.
     */
    public void setHVLeakageStatus(int hVLeakageStatus) {
        HVLeakageStatus = hVLeakageStatus;
    }

    /**
     * Backs the "crcMotor" key, separate from the value returned by getCrc.
     */
    public int getCrcMotor() {
        return crcMotor;
    }

    /**
     * Only stores the value. Nothing in this class checks it against the data.
     */
    public void setCrcMotor(int crcMotor) {
        this.crcMotor = crcMotor;
    }
}
