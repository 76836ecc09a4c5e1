/*
 * Keeps one shared, lazily created holder for the device id, ANDROID_ID, the last location fix and
 * the selected city. Init, called with an Activity, sets up logging and SysState, reads the ids,
 * then asks Auto51Application to start Baidu locating. When a fix arrives, setLocation stores it
 * and a background thread reverse-geocodes it to a city name, looks up city and province ids in
 * the database and publishes a new SelLocalInfo. The city getters return null until that thread
 * has finished.
 */
package com.cydaza;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cydaza.model.SelLocalInfo;
import com.cydaza.price.util.DbUtil;
import com.cydaza.utils.Tools;

public class AutoManager {
	private static AutoManager manager;
	private String uuUserId;
	private String android_Id;
	private SelLocalInfo localInfo;

	private Location mlocation = null;// 定位

	private static AutoManager getInstance() {
		if (manager == null)
			manager = new AutoManager();
		return manager;
	}

	public static void Init(Activity con) {
		getInstance().init(con);
	}

	private void init(Activity con) {
		Tools.SetTAG("51auto");
		SysState.InitState(con);
		setUuUserId(getImei(con));
		Tools.SetDebug(false);
		android_Id = Settings.Secure.getString(con.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		Tools.debug("进入系统！打开应用次数：" + SysState.GetOpenCount() + " id:"
				+ android_Id);

		// The cast requires the app's Application class to be Auto51Application.
		Auto51Application app = (Auto51Application) con.getApplication();
		app.initBaiduMap(con);// 百度定位
	}

	public static String getUuUserId() {
		return getInstance().uuUserId;
	}

	private static void setUuUserId(String uuid) {
		getInstance().uuUserId = uuid;
	}

	private String getImei(Context con) {
		TelephonyManager tm = (TelephonyManager) con
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static void setLocation(final Context con, Location locat) {
		// A null location is ignored: the previous fix is kept and no lookup starts.
		if (locat != null) {
			getInstance().mlocation = locat;
		} else
			return;
		new Thread() {
			public void run() {
				Tools.debug("准备定位");
				// The thread reads the fix through getLocation, so a newer fix stored before the
				// thread runs is the one geocoded.
				String city = Tools.getAddressByGps(con, getLocation(),
						"YOUR_GEOCODING_KEY");
				String cityId = "";
				String province = "";
				String provinceId = "";
				SelLocalInfo localinfo = new SelLocalInfo();
				if (city != null) {
					// A failed lookup is swallowed and leaves cityId empty, which sends the flow
					// to the branch that clears every field.
					try {
						cityId = DbUtil.getCityIdByName(con, city);
					} catch (Exception e) {
					}
					// A known city gets its name, id and provinceId; an unknown or missing city
					// gets empty strings. The province name is empty on every path.
					if (!TextUtils.isEmpty(cityId)) {
						provinceId = DbUtil.getProvinceIdByCityId(con, cityId);
						localinfo.setSelCity(city);
						localinfo.setSelCityId(cityId);
					} else {
						city = "";
						province = "";
						cityId = "";
						provinceId = "";
						localinfo.setSelCity(city);
						localinfo.setSelProvince(province);
						localinfo.setSelCityId(cityId);
					}
				} else {
					localinfo.setSelCity("");
					localinfo.setSelProvince(province);
					localinfo.setSelCityId(cityId);
				}

				localinfo.setSelProvince(province);
				localinfo.setSelProvinceId(provinceId);

				// The whole object is replaced in one assignment at the end, so readers see either
				// the old info or the complete new one.
				setLocalInfo(localinfo);

				Auto51Application.isGetCity = false;
			};
		}.start();

	}

	public static void setLocalInfo(SelLocalInfo localinfo) {
		getInstance().localInfo = localinfo;
	}

	public static Location getLocation() {
		return getInstance().mlocation;
	}

	public static String getCityId() {
		return getInstance().localInfo != null ? getInstance().localInfo.getSelCityId() : null;
	}

	public static String getCityName() {
		return getInstance().localInfo != null ? getInstance().localInfo.getSelCity() : null;
	}

	public static SelLocalInfo getLocalInfo() {
		return getInstance().localInfo;
	}
}
