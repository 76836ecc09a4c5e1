/*
 * Request body holding only the vehicle key of the car to compare.
 */
package com.cydaza.model;

import java.io.Serializable;

public class CarCompareRequest implements Serializable{
	private String vehicleKey;

	public String getVehicleKey() {
		return vehicleKey;
	}

	public void setVehicleKey(String vehicleKey) {
		this.vehicleKey = vehicleKey;
	}
	
	
}
