/*
 * Read-only holder that Gson fills from the reply; list is null when the reply omits it.
 */
package com.cydaza.model;

import java.io.Serializable;
import java.util.List;

/**
 * 在售车源一页及总数。
 */
public class AtSelResult implements Serializable {

	private int totalCount;
	private List<AtSel> list;

	public int getTotalCount() {
		return totalCount;
	}

	public List<AtSel> getList() {
		return list;
	}
}
