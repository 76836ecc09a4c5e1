// Plain stand-in for the Baidu map SDK's MKBusLineResult (not the SDK itself): no search of this kind is made.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
