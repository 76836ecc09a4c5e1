// Plain stand-in for the Baidu map SDK's BMapManager (not the SDK itself): the vendor's key check always succeeds.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private Context context;
	private MKGeneralListener listener;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		// The listener is only stored and never called, so no network or key state ever reaches
		// it, unlike the SDK, which reports these through it.
		this.listener = listener;
		return true;
	}
}
