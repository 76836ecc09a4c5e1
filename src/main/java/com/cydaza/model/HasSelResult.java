/*
 * One page of deal records with a total count; list is null when the reply lacks it.
 */
package com.cydaza.model;

import java.io.Serializable;
import java.util.List;

/**
 * 成交实例一页及总数。
 */
public class HasSelResult implements Serializable {

	private int totalCount;
	private List<HasSel> list;

	public int getTotalCount() {
		return totalCount;
	}

	public List<HasSel> getList() {
		return list;
	}
}
