// Plain stand-in for the Baidu location SDK's BDLocation (not the SDK itself): a fix's latitude and longitude.
package com.baidu.location;

public class BDLocation {
	private double latitude;
	private double longitude;

	public BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return "BDLocation[latitude=" + latitude + ", longitude=" + longitude + "]";
	}
}
