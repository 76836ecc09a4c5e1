// Plain stand-in for the Baidu map SDK's MKSearch (not the SDK itself): init keeps the manager and the listener.
package com.baidu.mapapi.search;

import com.baidu.mapapi.BMapManager;

public class MKSearch {
	private BMapManager manager;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		// The listener is kept but never called, because this stub runs no search, unlike the SDK,
		// which delivers each search result through it, such as onGetAddrResult after a reverse
		// geocode.
		this.listener = listener;
		return manager != null;
	}
}
