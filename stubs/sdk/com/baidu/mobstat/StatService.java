// Plain stand-in for the Baidu statistics SDK's StatService (not the SDK itself): pages and events are only logged.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
	private static final String TAG = "StatService";

	public static void onResume(Context context) {
		Log.d(TAG, "page start: " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "page end: " + context.getClass().getName());
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d(TAG, "event: " + eventId + " label: " + label + " in " + context.getClass().getName());
	}
}
