/*
 * Request body carrying only the brand; set it before serialising.
 */
package com.cydaza.model;

import java.io.Serializable;

/**
 * 车系请求（服务 11003）。
 */
public class CarFamilyRequest implements Serializable {

	private String brand;

	public void setBrand(String brand) {
		this.brand = brand;
	}
}
