/*
 * Read-only pair of a city id and a city name, both kept as text.
 */
package com.cydaza.model;

import java.io.Serializable;

/**
 * 城市（服务 11006）；CityActivity 经 SysState.StringToModel 读回其数组。
 */
public class CityResult implements Serializable {

	private String zoneID;
	private String zoneName;

	public String getZoneID() {
		return zoneID;
	}

	public String getZoneName() {
		return zoneName;
	}
}
