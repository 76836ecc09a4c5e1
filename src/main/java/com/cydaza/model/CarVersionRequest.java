/*
 * Write-only request body with three string fields; any field left unset stays null when Gson
 * serialises it.
 */
package com.cydaza.model;

import java.io.Serializable;

/**
 * 版本检查请求（服务 11008）。
 */
public class CarVersionRequest implements Serializable {

	private String version;
	private String type;
	private String uuUserId;

	public void setVersion(String version) {
		this.version = version;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUuUserId(String uuUserId) {
		this.uuUserId = uuUserId;
	}
}
