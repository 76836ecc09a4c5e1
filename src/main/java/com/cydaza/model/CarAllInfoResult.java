/*
 * Response wrapper for a car's full information. It carries generic file-list data of type T,
 * chosen by the caller, along with the description, family, makecode and vehicle year strings that
 * identify the car.
 */
package com.cydaza.model;

import java.io.Serializable;

public class CarAllInfoResult <T> implements Serializable{
	/**
	 * Typed by the caller; if T is not Serializable, serializing the wrapper will fail.
	 */
	private T carFileList;
	private String desc;
	private String family;
	private String makecode;
	private String vehicleYear;

	public T getCarFileList() {
		return carFileList;
	}

	public void setCarFileList(T carFileList) {
		this.carFileList = carFileList;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getFamily() {
		return family;
	}

	public void setFamily(String family) {
		this.family = family;
	}

	public String getMakecode() {
		return makecode;
	}

	public void setMakecode(String makecode) {
		this.makecode = makecode;
	}

	public String getVehicleYear() {
		return vehicleYear;
	}

	public void setVehicleYear(String vehicleYear) {
		this.vehicleYear = vehicleYear;
	}
}
