/*
 * Mutable row used by the compare table and the detail page. islightBoolean defaults to false, and
 * CarDetailFragment never reads it.
 */
package com.cydaza.model;

import java.io.Serializable;

/**
 * 对比表的一行：参数名、值及是否高亮（值不同）。
 */
public class CompareBody implements Serializable {

	private String name;
	/**
	 * The literal string null here marks a group title row in CarDetailFragment.toHtml.
	 */
	private String value;
	private boolean islightBoolean;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean getIslightBoolean() {
		return islightBoolean;
	}

	public void setIslightBoolean(boolean islightBoolean) {
		this.islightBoolean = islightBoolean;
	}
}
