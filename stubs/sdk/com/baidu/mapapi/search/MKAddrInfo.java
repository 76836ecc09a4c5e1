// Plain stand-in for the Baidu map SDK's MKAddrInfo (not the SDK itself): an address and its parts.
package com.baidu.mapapi.search;

public class MKAddrInfo {
	public String strAddr;
	public MKGeocoderAddressComponent addressComponents = new MKGeocoderAddressComponent();
}
