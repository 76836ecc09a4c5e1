/*
 * Robolectric tests of the splash screen's version check. Each test gives the installed package a
 * version name, opens the splash screen and follows its dialog or the next activity it starts.
 * Version 2.0 goes straight on to CarBrandActivity, and 1.8 is offered an upgrade that can be
 * cancelled. Versions 1.0 and 1.4.9 get a forced update, where either button leaves the app. With
 * the server stopped, the check falls back to a default request URL and the app goes on.
 */
package com.cydaza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.cydaza.activity.CarBrandActivity;
import com.cydaza.activity.SplashActivity;
import com.cydaza.stub.MarketServer;

import org.junit.Test;

/** The version check of the splash screen (service 11008). */
public class SplashTest extends AppTest {

	/** Opens the splash screen as if the installed version were v. */
	private static SplashActivity splash(String v) {
		// The version name is written into the shadow package manager's package info before the
		// activity opens, so the splash screen reads the test's version.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = v;
		return open(new Intent(app(), SplashActivity.class));
	}

	@Test
	public void currentVersionGoesOn() {
		assertEquals(CarBrandActivity.class.getName(), nextStarted(splash("2.0")).getComponent().getClassName());
	}

	@Test
	public void olderVersionAsksToUpgradeAndCancelGoesOn() {
		SplashActivity splash = splash("1.8");
		assertEquals("系统升级", shadowOf(dialog()).getTitle().toString());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(CarBrandActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void forcedUpdateDownloadsThenLeaves() {
		SplashActivity splash = splash("1.0");
		assertEquals("系统升级", shadowOf(dialog()).getTitle().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		Intent download = nextStarted(splash);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://market.example:6666/download/markprice.apk", download.getDataString());
		assertLeaves(nextStarted(splash));
	}

	@Test
	public void forcedUpdateRefusedLeaves() {
		SplashActivity splash = splash("1.4.9");
		press(AlertDialog.BUTTON_NEGATIVE);
		assertLeaves(nextStarted(splash));
	}

	@Test
	public void withoutServerDefaultsAreSetAndTheAppGoesOn() throws Exception {
		MarketServer.stop();
		try {
			Intent next = nextStarted(splash("2.0"));
			assertEquals(CarBrandActivity.class.getName(), next.getComponent().getClassName());
			assertEquals("http://market.example:6666/2car/v2.0/marketService/marketServlet?info=",
					ConfigInfo.getBase_RequestUrl());
		} finally {
			// The server is restarted in the finally block so that later tests have it even if an
			// assert fails.
			MarketServer.start();
		}
	}
}
