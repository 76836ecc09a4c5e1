// Plain stand-in for the Baidu map SDK's MKGeocoderAddressComponent (not the SDK itself): the city of an address.
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
	public String city;
}
