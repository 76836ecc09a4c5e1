/*
 * Read-only series entry filled by Gson. It has no setters, so values are exactly as received, and
 * makeCode, vehicle and desc are separate text fields.
 */
package com.cydaza.model;

import java.io.Serializable;

/**
 * 车系信息，由 CarBrandInfo.setInfo 读取。
 */
public class FamilyBody implements Serializable {

	private String img;
	private String brand;
	private String family;
	private String makeCode;
	private String vehicle;
	private String desc;
	private String makeDesc;

	public String getImg() {
		return img;
	}

	public String getBrand() {
		return brand;
	}

	public String getFamily() {
		return family;
	}

	public String getMakeCode() {
		return makeCode;
	}

	public String getVehicle() {
		return vehicle;
	}

	public String getDesc() {
		return desc;
	}

	public String getMakeDesc() {
		return makeDesc;
	}
}
