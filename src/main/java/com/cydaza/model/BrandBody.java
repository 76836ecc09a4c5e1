/*
 * Brand entry filled by Gson. Only key has a setter, so the group letter can be reassigned after
 * parsing while brand and img stay as received.
 */
package com.cydaza.model;

import java.io.Serializable;

/**
 * 品牌（服务 11002）；key 为分组字母。
 */
public class BrandBody implements Serializable {

	private String key;
	private String brand;
	private String img;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getBrand() {
		return brand;
	}

	public String getImg() {
		return img;
	}
}
