/*
 * Describes the layout of a coding-value block: each constant gives an address, a size in bytes, a
 * one-letter type code, a unit label and a scale factor cal, and can hold one decoded value. For
 * most constants the address plus the size equals the next constant's address, for example 0x05
 * plus 4 is 0x09, though gaps occur after vehicle_type, CSC_11_DATAMON and check_bit. find turns
 * an address into its constant, setData stores a value on it, and toString prints that value as
 * one comma-separated row under the getHead header.
 */
package com.neusoft.monitor.contants;

import java.util.HashMap;
import java.util.Map;

public enum CodingValueFileEnum {

	// S：字符串，B：单字节，W：双字节，T：时间，D：long，I：字符串数据，A：地址
	hardware_id_device(0x00, 5, "S", "-", 0),
	terminal_number_Manufacturer_code(0x05, 4, "S", "-", 0),
	Terminal_batch_number(0x09, 6, "S", "-", 0),
	terminal_Serial_number(0x0F, 2, "W", "-", 0),
	bootloader_version(0x11, 5, "S", "-", 0),
	software_version(0x16, 5, "S", "-", 0),
	coding_version(0x1B, 5, "S", "-", 0),
	imei_number(0x20, 15, "S", "-", 0),
	sim_card_number(0x2F, 20, "S", "-", 0),
	SW_version_number_Client(0x43, 15, "S", "-", 0),
	HW_number_Client(0x52, 15, "S", "-", 0),
	BK_battery_number(0x61, 14, "S", "-", 0),
	vehicle_type(0x6F, 1, "B", "-", 0),
	region_type(0xC8, 1, "B", "-", 0),
	switch_to_standby(0xC9, 2, "W", "s", 0),
	total_number_of_power_battery_pack_temperature_probes(0xCB, 2, "W", "-", 0),
	total_number_of_power_battery_packs(0xCD, 1, "B", "-", 0),
	Total_number_of_power_battery_cells(0xCE, 2, "W", "-", 0),
	battery_producer(0xD0, 4, "S", "-", 0),
	battery_type(0xD4, 1, "B", "-", 0),
	rated_energy(0xD5, 2, "W", "Kmh", 0.1f),
	rated_voltage(0xD7, 2, "W", "v", 0.1f),
	battery_production_date(0xD9, 3, "T", "-", 0),
	battery_serial_number(0xDC, 2, "W", "-", 0),
	total_number_of_probes_belong_this_pack(0xDE, 2, "W", "-", 0),
	CSC_00_DATAMON(0xE0, 8, "I", "-", 0),
	CSC_01_DATAMON(0xE8, 8, "I", "-", 0),
	CSC_02_DATAMON(0xF0, 8, "I", "-", 0),
	CSC_03_DATAMON(0xF8, 8, "I", "-", 0),
	CSC_04_DATAMON(0x100, 8, "I", "-", 0),
	CSC_05_DATAMON(0x108, 8, "I", "-", 0),
	CSC_06_DATAMON(0x110, 8, "I", "-", 0),
	CSC_07_DATAMON(0x118, 8, "I", "-", 0),
	CSC_08_DATAMON(0x120, 8, "I", "-", 0),
	CSC_09_DATAMON(0x128, 8, "I", "-", 0),
	CSC_10_DATAMON(0x130, 8, "I", "-", 0),
	CSC_11_DATAMON(0x138, 8, "I", "-", 0),
	number_plate(0x190, 10, "S", "-", 0),
	VIN_Number(0x19A, 17, "S", "-", 0),
	frequency_send_message1(0x1AB, 2, "W", "s", 0.1f),
	frequency_send_message_warning1(0x1AD, 2, "W", "s", 0.1f),
	frequency_savelocalmedia(0x1AF, 2, "W", "ms", 0),
	TimeOutForRegisting(0x1B1, 1, "B", "s", 0),
	RetryNumForRegisting(0x1B2, 1, "B", "-", 0),
	TimeOutForReportRealTimeInfo(0x1B3, 2, "W", "s", 0),
	RetryNumForReportRealTimeInfo(0x1B5, 2, "W", "-", 0),
	TimeOutForSearch(0x1B7, 2, "W", "s", 0),
	frequence_heartbeat(0x1B9, 1, "B", "s", 0),
	gov_broadcast_adress(0x1BA, 6, "A", "-", 0),
	gov_broadcast_port(0x1C0, 2, "W", "-", 0),
	ent_broadcast_adress(0x1C2, 6, "A", "-", 0),
	ent_broadcast_port(0x1C8, 2, "W", "-", 0),
	rs232_baudrate(0x1CA, 4, "D", "-", 0),
	isolation_value_OK(0x1CE, 2, "W", "Kohm", 0),
	isolation_value_NOK(0x1D0, 2, "W", "Kohm", 0),
	Battery_post_high_temperature_warning_threshold(0x1D2, 1, "B", "\u02daC", 0),
	SOC_low_warning_threshold(0x1D3, 1, "B", "%", 0),
	Cell_overvoltage_warning_threshold(0x1D4, 1, "B", "v", 0.1f),
	Cell_undervoltage_warning_threshold(0x1D5, 1, "B", "v", 0.1f),
	SOC_too_low_warning_threshold(0x1D6, 1, "B", "%", 0),
	SOC_too_high_warning_threshold(0x1D7, 1, "B", "%", 0),
	can_gps_signal(0x1D8, 1, "B", "-", 0),
	register_serial_no(0x1D9, 2, "W", "-", 0),
	debug_mode_write_debug_file(0x1DB, 1, "B", "-", 0),
	RTM_Status(0x1DC, 1, "B", "-", 0),
	kcan_time_before_off(0x1DD, 6, "T", "-", 0),
	rtm_local_time1(0x1E3, 6, "T", "-", 0),
	rtm_local_time2(0x1E9, 6, "T", "-", 0),
	check_bit(0x1EF, 1, "B", "-", 0),

	last_gps_collection_time(0x273, 6, "T", "-", 0),
	last_gps_position_status(0x279, 1, "B", "-", 0),
	/**
	 * Longitude is scaled like latitude, from millionths of a degree to degrees.
	 */
	last_gps_longitude(0x27A, 4, "D", "°", 0.000001f),
	last_gps_latitude(0x27E, 4, "D", "°", 0.000001f),
	last_gpsdirection(0x282, 2, "W", "°", 0.000001f);

	/**
	 * Public and not final, so other code can add to it or replace it and so change what find
	 * returns.
	 */
	public static Map<Integer, CodingValueFileEnum> map = new HashMap<Integer, CodingValueFileEnum>();

	public final int address;
	public final int size;
	/**
	 * type, unit and cal are public and not final, so reassigning them changes how every later
	 * toString renders that constant.
	 */
	public String type;
	/**
	 * The value lives on the enum constant, which exists once per class loader, so all callers
	 * share it and decoding a second block overwrites what the first one set.
	 */
	private Object data;
	public String unit;
	public float cal;

	private final static String head_en = "CodingValue_Name,Value,Unit";

	private final static String head_zh = "";

	private final static String comma = ",";

	/**
	 * Chooses the header row for the rows toString builds; the English header names the same three
	 * columns in the same order.
	 */
	public static String getHead(boolean isEn) {
		if (isEn) {
			return head_en;
		} else {
			return head_zh;
		}
	}

	/**
	 * The cast must match the type code: Short for B, Long for D, Integer for W and String for the
	 * rest. A wrong class throws ClassCastException, and null data throws NullPointerException on
	 * unboxing for B, D and W.
	 */
	@Override
	public String toString() {
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(name());
		if ("B".equals(type)) {
			short sh = (Short) data;
			// One branch is float, so the conditional always yields a float and prints a fraction
			// even when cal is 0; a B value of 30 gives 30.0, and with cal 0.1 a W value of 3500
			// gives 350.0.
			sbBuffer.append(comma + (cal != 0 ? sh * cal : sh));
		} else if ("D".equals(type)) {
			long l = (Long) data;
			// The long is converted to float, which keeps about seven significant digits; with cal
			// 0.000001, a value of 123456789 prints as roughly 123.4568.
			sbBuffer.append(comma + (cal != 0 ? l * cal : l));
		} else if ("S".equals(type)) {
			sbBuffer.append(comma + (String) data);
		} else if ("W".equals(type)) {
			int i = (Integer) data;
			sbBuffer.append(comma + (cal != 0 ? i * cal : i));
		} else if ("T".equals(type)) {
			sbBuffer.append(comma + (String) data);
		} else if ("I".equals(type)) {
			sbBuffer.append(comma + (String) data);
		} else if ("A".equals(type)) {
			sbBuffer.append(comma+ (String)data);
		}
		sbBuffer.append(comma + unit);
		return sbBuffer.toString();
	}

	private CodingValueFileEnum(int address, int size, String type, String unit, float cal) {
		this.address = address;
		this.size = size;
		this.type = type;
		this.unit = unit;
		this.cal = cal;
	}

	static {
		// Filled here rather than in the constructor because an enum constructor may not use this
		// non-constant static field; the addresses are all distinct, so each constant gets its own
		// key.
		for (CodingValueFileEnum item : CodingValueFileEnum.values()) {
			map.put(item.address, item);
		}
	}

	/**
	 * Returns null for an address that no constant uses, such as 0x70.
	 */
	public static CodingValueFileEnum find(int address) {
		return map.get(address);
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

}
