/*
 * Write-only holder of the service code; Gson reads the field directly when serialising.
 */
package com.cydaza.message.header;

/**
 * 请求头，只带服务码（如 11002 品牌列表）。
 */
public class AutoRequestMessageHeader {

	private int service;

	public void setService(int service) {
		this.service = service;
	}
}
