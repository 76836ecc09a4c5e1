/*
 * Launcher entry point that prepares the app and hands off to SplashActivity. onCreate initialises
 * AutoManager, warns about a missing network or SD card, and adds a home shortcut unless the
 * preference flag says one exists. It then forwards the start type and start info extras to
 * SplashActivity and marks the static running flag. Location helpers register a one-shot listener
 * that stores the first fix in AutoManager and then stops the client. onNewIntent ends the whole
 * process when it gets a CLEAR_TOP intent, which is the exit path SplashActivity's update dialog
 * uses.
 */
package com.cydaza.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.cydaza.Auto51Application;
import com.cydaza.AutoManager;
import com.cydaza.utils.Tools;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class StartActivity extends Activity
{
	/**
	 * Set true at the end of onCreate; nothing here sets it back to false.
	 */
	private static boolean isRuning = false;

	public static boolean isRuning()
	{
		return isRuning;
	}

	private byte startType;// 启动类型
	private String startInfo;// 启动推送信息

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		AutoManager.Init(this);

		// Must exist before startLocation, which registers this listener with the client.
		mLocationListener = new MyLocationListenner();

		if (!Tools.checkNetwork(this))
		{
			Toast.makeText(this, "当前手机网络未接入，程序将无法正常运行",
					Toast.LENGTH_LONG).show();
		}

		if (!Tools.CheckSDCard())
		{
			Toast.makeText(this, "手机未安装SDCARD，程序将无法正常运行", Toast.LENGTH_LONG)
					.show();
		}

		// 添加快捷方式.
		if (!hasShortcut())
		{
			Tools.debug("快捷方式添加");
			Tools.addShortCut(this);
		} else
		{
			Tools.debug("快捷方式已添加过");
		}

		// The 0x0A default is forwarded unchanged, so SplashActivity sees the same start type.
		startType = getIntent().getByteExtra("key_start_type", (byte) 0x0A);
		startInfo = getIntent().getStringExtra("key_start_info");

		TelephonyManager phoneMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

		Tools.debug("Get PhoneNumber:" + phoneMgr.getLine1Number());
		Tools.debug("Get PhoneModel:" + Build.MODEL);
		Tools.debug("Get SDKVersion:" + Build.VERSION.SDK);

		Intent intent = new Intent();
		intent.putExtra("key_start_type", startType);
		// Start info is forwarded only when non-empty, so SplashActivity reads null otherwise.
		if (!TextUtils.isEmpty(startInfo))
			intent.putExtra("key_start_info", startInfo);
		intent.setClass(this, SplashActivity.class);
		startActivity(intent);

		isRuning = true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	private boolean hasShortcut()
	{
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		return sp.getBoolean("key_addshortcut", false);
	}

	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListenner implements BDLocationListener
	{

		@Override
		public void onReceiveLocation(BDLocation location)
		{
			Tools.debug("get location:" + location);
			// A null fix is skipped, but the client is still stopped below.
			if (location != null)
			{
				String strLog = String.format("您当前的位置:\r\n"
						+ "经度:%f\r\n" + "纬度:%f",
						location.getLongitude(), location.getLatitude());
				Tools.debug("get location info:" + strLog);

				// The empty provider name means this Location only carries the coordinates passed
				// to AutoManager.
				Location locat = new Location("");
				locat.setLatitude(location.getLatitude());
				locat.setLongitude(location.getLongitude());
				AutoManager.setLocation(StartActivity.this, locat);
			}
			// Stopping after the first callback makes the 5000 ms scan span in startLocation yield
			// a single fix.
			stopLocation();
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation)
		{
			Tools.debug("get location onReceivePoi:" + poiLocation);
		}
	}

	private LocationClient mLocClient;
	public MyLocationListenner mLocationListener = null;

	private boolean startLocation()
	{
		// When m_bKeyRight is false, no client is created and the method returns false.
		if (Auto51Application.m_bKeyRight)
		{
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(mLocationListener);
			LocationClientOption option = new LocationClientOption();
			// 打开gps
			option.setOpenGps(true);
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setScanSpan(5000);
			mLocClient.setLocOption(option);
			mLocClient.start();
			Tools.debug("get location start");

		} else
		{
			return false;
		}
		return true;
	}

	private boolean stopLocation()
	{
		if (Auto51Application.m_bKeyRight)
		{
			// Returns false if startLocation never created a client.
			if (mLocClient != null)
			{
				mLocClient.stop();
				Tools.debug("get location stop");
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// CLEAR_TOP is the exit signal: on a new thread, finish the activity, kill this process
		// and call System.exit. Any other intent gets the default handling.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)
		{
			new Thread()
			{
				public void run()
				{
					StartActivity.this.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			}.start();

		} else
			super.onNewIntent(intent);
	}
}
