/*
 * Sets up app-wide resources and Baidu map and location services for the app. onCreate points
 * ResourceMessage at a cache directory. initBaiduMap then creates the map manager, and only if its
 * init succeeds does it attach a search listener, build a location listener and start locating.
 * The first location callback passes the coordinates to AutoManager.setLocation, clears isGetCity
 * and stops the client. The static flags isSuccess, m_bKeyRight and isGetCity are shared with
 * other classes and gate what later calls do.
 */
package com.cydaza;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import com.cydaza.utils.Tools;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.hh.util.ResourceMessage;

public class Auto51Application extends Application {

	/**
	 * Assigned only by startLocation, which builds a new client on each call; stopLocation stops
	 * the latest one, so it must not run after a successful init without a prior startLocation.
	 */
	private LocationClient mLocClient;
	public BMapManager mBMapMan = null;
	// baidu key
	public static boolean m_bKeyRight = true;
	/**
	 * Set only by initBaiduMap and left false if BMapManager construction or init throws;
	 * startLocation and stopLocation both return false while it is false.
	 */
	public static boolean isSuccess = false;

	private BDLocationListener mLocationListener = null;
	MKSearch mksearch = new MKSearch();
	/**
	 * Raised again on every initBaiduMap call, and cleared both by the location listener and by
	 * the background lookup in AutoManager.setLocation.
	 */
	public static boolean isGetCity = true;

	@Override
	public void onCreate() {
		super.onCreate();

		ResourceMessage.INIT(this, "/sdcard/51auto/cache/");
	}

	public void initBaiduMap(Context context) {
		isGetCity = true;

		try {
			mBMapMan = new BMapManager(context);

			isSuccess = mBMapMan.init("YOUR_BAIDU_MAP_KEY",
					new MyGeneralListener());
			Tools.debug("\u767e\u5ea6\u5b9a\u4f4d\u521d\u59cb\u5316\uff1a" + isSuccess);
		} catch (Exception e) {
			Tools.debug('e', "\u767e\u5ea6\u521d\u59cb\u5316\u5730\u56fe\u5931\u8d25\uff1a" + e.toString());
		}

		// On a failed init no search listener or location listener is created and locating is
		// never started.
		if (isSuccess) {
			mksearch.init(mBMapMan, new MKSearchListener() {

				@Override
				public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

				}

				@Override
				public void onGetPoiDetailSearchResult(int arg0, int arg1) {

				}

				@Override
				public void onGetDrivingRouteResult(MKDrivingRouteResult arg0,
						int arg1) {

				}

				@Override
				public void onGetWalkingRouteResult(MKWalkingRouteResult arg0,
						int arg1) {
				}

				@Override
				public void onGetTransitRouteResult(MKTransitRouteResult arg0,
						int arg1) {

				}

				@Override
				public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

				}

				@Override
				public void onGetSuggestionResult(
						MKSuggestionResult suggestionResult, int iError) {

				}

				// The only search callback with a body: it logs the address and city when the
				// result is non-null and the error code is 0, and logs a failure otherwise.
				@Override
				public void onGetAddrResult(MKAddrInfo result, int iError) {
					if (result != null && iError == 0) {
						StringBuffer sBuffer = new StringBuffer();
						sBuffer.append(result.strAddr).append("\n");
						sBuffer.append(result.addressComponents.city)
								.append("\n");
						Tools.debug("\u767e\u5ea6\u67e5\u8be2\u5730\u5740\uff1a" + sBuffer.toString());
					} else {
						Tools.debug("\u767e\u5ea6\u672a\u83b7\u5f97\u5730\u5740\uff01\uff01");
					}

				}

				@Override
				public void onGetShareUrlResult(MKShareUrlResult result,
						int type, int error) {

				}

			});

			// This must be assigned before startLocation, because startLocation registers whatever
			// this field holds at that moment.
			mLocationListener = new BDLocationListener() {

				@Override
				public void onReceiveLocation(BDLocation location) {
					Tools.debug("get location:" + location);
					if (location != null) {
						String strLog = String.format(
								"\u60a8\u5f53\u524d\u7684\u4f4d\u7f6e:\r\n\u7ecf\u5ea6:%f\r\n\u7eac\u5ea6:%f",
								location.getLongitude(),
								location.getLatitude());
						Tools.debug("get location info:" + strLog);
						// Only latitude and longitude are copied into a platform Location with an
						// empty provider name.
						Location locat = new Location("");
						locat.setLatitude(location.getLatitude());
						locat.setLongitude(location.getLongitude());
						AutoManager.setLocation(
								Auto51Application.this, locat);
					}
					// Runs even when location is null, so the first callback ends locating whether
					// or not it carried a fix.
					Auto51Application.isGetCity = false;
					stopLocation();
				}

				@Override
				public void onReceivePoi(BDLocation poiLocation) {

				}
			};
			startLocation(context);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Tools.debug("test", "\u5185\u5b58\u62a5\u8b66\uff01\uff01\uff01\uff01");
		ResourceMessage.onLowMemory();
	}

	/**
	 * Returns true even when m_bKeyRight is false; in that case the client is created but no
	 * listener is registered and it is never started.
	 */
	public boolean startLocation(Context con) {
		if (!isSuccess) {
			return false;
		}
		mLocClient = new LocationClient(con);
		if (m_bKeyRight) {
			mLocClient.registerLocationListener(mLocationListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll"); // coordinate type
			// 5000 ms between updates; the listener stops the client after the first one.
			option.setScanSpan(5000);
			mLocClient.setLocOption(option);
			mLocClient.start();
			Tools.debug("get location start");
		}
		return true;
	}

	public boolean stopLocation() {
		if (!isSuccess) {
			return false;
		}
		mLocClient.stop();
		Tools.debug("get location stop");
		return true;
	}

	// Listener for general Baidu map events; code 300 marks an invalid key
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			Tools.debug("BaiduMap:onGetNetworkState error is "
					+ iError);

		}

		@Override
		public void onGetPermissionState(int iError) {

			Tools.debug("BaiduMap:onGetPermissionState error is "
					+ iError + "/300");
			// startLocation reads m_bKeyRight only when it runs, so clearing it here has no effect
			// on a client that was already started.
			if (iError == 300) {
				Tools.debug('e', "BaiduMap:\u6388\u6743Key\u9519\u8bef!");
				m_bKeyRight = false;

			}
		}
	}

}
