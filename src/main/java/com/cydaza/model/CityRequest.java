/*
 * Request body carrying only the id of the province whose cities are wanted.
 */
package com.cydaza.model;

import java.io.Serializable;

/**
 * 城市请求（服务 11006）。
 */
public class CityRequest implements Serializable {

	private String provinceID;

	public void setProvinceID(String provinceID) {
		this.provinceID = provinceID;
	}
}
