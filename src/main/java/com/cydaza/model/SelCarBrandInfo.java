/*
 * Write-only record of the chosen brand and series, holding names, ids and the icon as separate
 * strings. It has no getters; its values leave the object by being serialised.
 */
package com.cydaza.model;

import java.io.Serializable;

/**
 * 选中的品牌车系，由 CarBrandInfo.set 填入。
 */
public class SelCarBrandInfo implements Serializable {

	private String selBrand;
	private String selBrandId;
	private String selKind;
	private String selKindId;
	private String selBrandIcon;

	public void setSelBrand(String selBrand) {
		this.selBrand = selBrand;
	}

	public void setSelBrandId(String selBrandId) {
		this.selBrandId = selBrandId;
	}

	public void setSelKind(String selKind) {
		this.selKind = selKind;
	}

	public void setSelKindId(String selKindId) {
		this.selKindId = selKindId;
	}

	public void setSelBrandIcon(String selBrandIcon) {
		this.selBrandIcon = selBrandIcon;
	}
}
