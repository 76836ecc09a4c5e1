/*
 * Static helpers shared by the whole app. Logging is off until SetDebug(true), and every debug
 * overload ends in the char-and-message version, which logs under the single static TAG. The
 * network helper here uses HttpUtil.queryStringForGet, the same GET path that MessageTool uses.
 */
package com.cydaza.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.cydaza.price.util.HttpUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 通用工具：日志、屏幕换算、网络与存储检查、快捷方式、版本号、打开网页、GPS 反查城市。
 */
public class Tools {
	private static String TAG = "Tools";
	private static boolean isDebug = false;

	/** 逆地理编码服务地址，后接 lat=..&lng=..&key=.. */
	public static String GEOCODER_URL = "http://market.example:6666/geocoder?";

	public static void SetTAG(String tag) {
		TAG = tag;
	}

	public static void SetDebug(boolean debug) {
		isDebug = debug;
	}

	public static void debug(String msg) {
		debug('d', msg);
	}

	public static void debug(String tag, String msg) {
		debug('d', tag, msg);
	}

	public static void debug(char level, String msg) {
		if (!isDebug)
			return;
		switch (level) {
		case 'e':
			Log.e(TAG, msg);
			break;
		case 'w':
			Log.w(TAG, msg);
			break;
		case 'i':
			Log.i(TAG, msg);
			break;
		case 'v':
			Log.v(TAG, msg);
			break;
		// Any level character other than e, w, i or v logs at debug level.
		default:
			Log.d(TAG, msg);
			break;
		}
	}

	public static void debug(char level, String tag, String msg) {
		// The tag argument is not an Android log tag but a prefix of the message, for example
		// debug('d', "NET", "x") logs "NET: x" under TAG.
		debug(level, tag + ": " + msg);
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.5 gives
		// 15.5, truncated to 15, while 3 dp at 1.5 gives 4.5 + 0.5 = 5.0, which is 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo returns null, which counts as offline.
		return info != null && info.isConnected();
	}

	public static boolean CheckSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 为启动界面在桌面添加快捷方式，并记下 key_addshortcut=true。
	 */
	public static void addShortCut(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context
				.getApplicationInfo().loadLabel(pm).toString());
		// duplicate=false asks the launcher not to add a second icon when one with this name
		// already exists.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				pm.getLaunchIntentForPackage(context.getPackageName()));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context,
						context.getApplicationInfo().icon));
		context.sendBroadcast(shortcut);
		// commit writes synchronously. The flag is set after the broadcast is sent, whether or not
		// the launcher accepted it.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("key_addshortcut", true).commit();
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name yields an empty string rather than null.
			return "";
		}
	}

	public static void gotoUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * 由经纬度反查城市名。
	 * 请求：GET GEOCODER_URL + "lat=<纬度>&lng=<经度>&key=<key>"，
	 * 如 http://market.example:6666/geocoder?lat=39.9&lng=116.4&key=YOUR_GEOCODING_KEY
	 * （数值为 Java 的 double 文本，key 经 URL 编码）。
	 * 应答：UTF-8 的 JSON（Content-Type 带 charset=UTF-8），
	 * 找到时 {"status":"OK","city":"北京"}，城市名与 assets/city.sql 中的写法相同（不带“市”）；
	 * 找不到时 {"status":"ZERO_RESULTS"}。
	 * 返回城市名；请求失败、status 不是 OK 或 city 为空时返回 null。
	 */
	public static String getAddressByGps(Context context, Location location,
			String key) {
		try {
			String url = GEOCODER_URL + "lat=" + location.getLatitude()
					+ "&lng=" + location.getLongitude() + "&key="
					+ URLEncoder.encode(key, "utf-8");
			String result = HttpUtil.queryStringForGet(url);
			debug("NET", "geocoder return:" + result);
			if (result == null)
				return null;
			JSONObject json = new JSONObject(result);
			// optString returns an empty string for a missing key, so a ZERO_RESULTS reply without
			// a city fails the isEmpty check.
			String city = json.optString("city");
			if ("OK".equals(json.optString("status")) && !TextUtils.isEmpty(city))
				return city;
		} catch (Exception e) {
			// Any exception, including malformed JSON, is logged and swallowed, so the caller sees
			// only null.
			debug('e', "NET", "Exception :" + e.toString());
		}
		return null;
	}
}
