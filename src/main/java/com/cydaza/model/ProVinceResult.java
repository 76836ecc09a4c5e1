/*
 * Mutable row shared by provinces and hot cities. For hot cities built by
 * PullParseService.getHots, letter stays null, which matters to any code that compares rows by
 * letter.
 */
package com.cydaza.model;

import java.io.Serializable;

/**
 * 省份（服务 11015）或热门城市行；letter 为拼音首字母或分组标题。
 */
public class ProVinceResult implements Serializable {

	private String name;
	private String letter;
	private String provinceId;
	private String zoneId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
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
