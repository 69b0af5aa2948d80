/*
 * Maps four-digit area codes to city ids; findCityId scans the constants in order and returns 0
 * when no code matches, such as for "0009" or null.
 */
package com.neusoft.monitor.contants;

public enum CityEnum {

	SY("0001", 1), BJ("0002", 2), SH("0003", 3), SZ("0004", 4), Other("0005", 5);

	public String areaId;
	public int cityId;

	private CityEnum(String areaId, int cityId) {
		this.areaId = areaId;
		this.cityId = cityId;
	}

	public static int findCityId(String areaId) {
		int cityId = 0;
		for (CityEnum city : CityEnum.values()) {
			if (city.areaId.equals(areaId)) {
				cityId = city.cityId;
				break;
			}
		}
		return cityId;
	}
}
