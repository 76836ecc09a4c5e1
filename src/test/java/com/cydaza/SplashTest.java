package com.cydaza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.cydaza.activity.CarBrandActivity;
import com.cydaza.activity.SplashActivity;
import com.cydaza.price.util.HttpUtil;
import com.cydaza.stub.MarketServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 2: the version check of the splash screen (service 11008). */
public class SplashTest extends AppTest {

	private static final String DEFAULT = "http://market.example:6666/2car/v2.0/marketService/marketServlet?info=";

	private static SplashActivity splash(String versionName) {
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = versionName;
		return Robolectric.buildActivity(SplashActivity.class, new Intent(app(), SplashActivity.class)).setup().get();
	}

	@Test
	public void currentVersionGoesOnWithTheAnsweredAddresses() {
		HttpUtil.BASE_URL = null;
		Intent next = nextStarted(splash("2.0"));
		assertEquals(CarBrandActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(DEFAULT, ConfigInfo.getBase_RequestUrl());
		assertEquals("http://market.example:6666/2car/v2.0/marketService/marketServlet", SysState.FromServiceUploadrl);
	}

	@Test
	public void olderVersionAsksToUpgradeAndCancelGoesOn() {
		SplashActivity splash = splash("1.8");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("系统升级", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(CarBrandActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void withoutServerDefaultsAreSetAndTheAppGoesOn() throws Exception {
		MarketServer.stop();
		HttpUtil.BASE_URL = null;
		try {
			Intent next = nextStarted(splash("2.0"));
			assertEquals(CarBrandActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(DEFAULT, ConfigInfo.getBase_RequestUrl());
		} finally {
			MarketServer.start();
		}
	}
}
