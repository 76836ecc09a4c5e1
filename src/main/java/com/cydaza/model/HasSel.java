/*
 * Read-only deal record filled by Gson. Dates, distance and price stay as text, so any sorting or
 * arithmetic needs parsing by the caller.
 */
package com.cydaza.model;

import java.io.Serializable;

/**
 * 成交实例一条。
 */
public class HasSel implements Serializable {

	private String tradeTime;
	private String dealerName;
	private String cardTime;
	private String distance;
	private String color;
	private String price;

	public String getTradeTime() {
		return tradeTime;
	}

	public String getDealerName() {
		return dealerName;
	}

	public String getCardTime() {
		return cardTime;
	}

	public String getDistance() {
		return distance;
	}

	public String getColor() {
		return color;
	}

	public String getPrice() {
		return price;
	}
}
