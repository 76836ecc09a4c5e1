/*
 * Orders rows by letter using String.compareTo, so the order follows UTF-16 code units and a null
 * letter throws NullPointerException.
 */
package com.cydaza.price.util;

import com.cydaza.model.ProVinceResult;

import java.util.Comparator;

/**
 * 按拼音首字母（服务器给出的 letter）排列省份。
 */
public class PinyinComparator implements Comparator<ProVinceResult> {

	@Override
	public int compare(ProVinceResult lhs, ProVinceResult rhs) {
		return lhs.getLetter().compareTo(rhs.getLetter());
	}
}
