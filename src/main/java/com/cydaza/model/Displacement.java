/*
 * Read-only wrapper around one displacement value kept as text.
 */
package com.cydaza.model;

import java.io.Serializable;

/**
 * 排量（服务 11017）。
 */
public class Displacement implements Serializable {

	private String displacement;

	public String getDisplacement() {
		return displacement;
	}
}
