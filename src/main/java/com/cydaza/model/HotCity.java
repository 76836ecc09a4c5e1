/*
 * Mutable city record holding a name, a province id and a zone id, all as text. Being Serializable
 * lets it travel whole through an Intent extra.
 */
package com.cydaza.model;

import java.io.Serializable;

/**
 * 热门城市（assets/hotcities.xml），作为 Intent 附加数据传递。
 */
public class HotCity implements Serializable {

	private String name;
	private String provinceId;
	private String zoneId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}
}
