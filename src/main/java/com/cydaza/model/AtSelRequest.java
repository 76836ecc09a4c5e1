/*
 * Write-only request body; Gson sends its fields as they are set, and int fields that are never
 * set keep 0.
 */
package com.cydaza.model;

import java.io.Serializable;

/**
 * 在售车源请求（服务 11019），分页。
 */
public class AtSelRequest implements Serializable {

	private String brand;
	private String family;
	private String make;
	private String file;
	private String year;
	/**
	 * page and pagesize together select the slice of results; the total used for paging comes back
	 * in AtSelResult.totalCount.
	 */
	private int page;
	private int pagesize;
	private int zone;
	private String province;

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setFamily(String family) {
		this.family = family;
	}

	public void setMake(String make) {
		this.make = make;
	}

	public void setFile(String file) {
		this.file = file;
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

	public void setZone(int zone) {
		this.zone = zone;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
