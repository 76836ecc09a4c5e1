/*
 * Write-only request body for deal records. Unlike AtSelRequest, it names makeCode, vehicleKey and
 * zoneId instead of make, file, zone and province.
 */
package com.cydaza.model;

import java.io.Serializable;

/**
 * 成交实例请求（服务 11018），分页。
 */
public class HasSelReuest implements Serializable {

	private String brand;
	private String family;
	private String makeCode;
	private String vehicleKey;
	private String year;
	/**
	 * page and pagesize pick the slice of results; int fields left unset are sent as 0.
	 */
	private int page;
	private int pagesize;
	private int zoneId;

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setFamily(String family) {
		this.family = family;
	}

	public void setMakeCode(String makeCode) {
		this.makeCode = makeCode;
	}

	public void setVehicleKey(String vehicleKey) {
		this.vehicleKey = vehicleKey;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}
}
