/*
 * A single text field; splitting the name from the factor at the underscore is left to callers.
 */
package com.cydaza.model;

import java.io.Serializable;

/**
 * 颜色，格式为 "名称_系数"。
 */
public class Colors implements Serializable {

	private String color;

	public String getColor() {
		return color;
	}
}
