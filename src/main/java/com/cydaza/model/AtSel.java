/*
 * Read-only row filled by Gson from the reply. Every field, including mileage and price, is kept
 * as the server's text and never parsed here.
 */
package com.cydaza.model;

import java.io.Serializable;

/**
 * 在售车源一条。
 */
public class AtSel implements Serializable {

	private String publishDate;
	private String dealerName;
	private String regDate;
	private String mileage;
	private String color;
	private String price;

	public String getPublishDate() {
		return publishDate;
	}

	public String getDealerName() {
		return dealerName;
	}

	public String getRegDate() {
		return regDate;
	}

	public String getMileage() {
		return mileage;
	}

	public String getColor() {
		return color;
	}

	public String getPrice() {
		return price;
	}
}
