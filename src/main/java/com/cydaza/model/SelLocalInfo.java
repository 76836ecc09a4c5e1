/*
 * Holds the chosen province and city with their ids and travels between screens as a Parcelable;
 * init copies another instance field by field. writeToParcel and CREATOR must use the same four
 * fields in the same order, because the parcel holds them by position and not by name.
 */
package com.cydaza.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选中的地区（省份、城市及其 id），以 "key_localinfo_sel" 在 Intent 中传回。
 */
public class SelLocalInfo implements Parcelable {

	private String selCity;
	private String selCityId;
	private String selProvince;
	private String selProvinceId;

	public SelLocalInfo() {
	}

	/**
	 * 复制 info 的全部字段；info 为 null 时不变。
	 */
	public void init(SelLocalInfo info) {
		if (info == null)
			return;
		// Null fields in info are copied too, so init overwrites with null rather than keeping the
		// old values.
		selCity = info.selCity;
		selCityId = info.selCityId;
		selProvince = info.selProvince;
		selProvinceId = info.selProvinceId;
	}

	public String getSelCity() {
		return selCity;
	}

	public void setSelCity(String selCity) {
		this.selCity = selCity;
	}

	public String getSelCityId() {
		return selCityId;
	}

	public void setSelCityId(String selCityId) {
		this.selCityId = selCityId;
	}

	public void setSelProvince(String selProvince) {
		this.selProvince = selProvince;
	}

	public String getSelProvinceId() {
		return selProvinceId;
	}

	public void setSelProvinceId(String selProvinceId) {
		this.selProvinceId = selProvinceId;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is city, city id, province, province id; change it only together with
		// createFromParcel.
		dest.writeString(selCity);
		dest.writeString(selCityId);
		dest.writeString(selProvince);
		dest.writeString(selProvinceId);
	}

	public static final Parcelable.Creator<SelLocalInfo> CREATOR = new Parcelable.Creator<SelLocalInfo>() {
		public SelLocalInfo createFromParcel(Parcel source) {
			SelLocalInfo info = new SelLocalInfo();
			info.selCity = source.readString();
			info.selCityId = source.readString();
			info.selProvince = source.readString();
			info.selProvinceId = source.readString();
			return info;
		}

		public SelLocalInfo[] newArray(int size) {
			return new SelLocalInfo[size];
		}
	};
}
