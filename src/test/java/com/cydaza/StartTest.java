package com.cydaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;


import com.cydaza.activity.SplashActivity;
import com.cydaza.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the app starts from its launcher intent and opens the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartsAppAndOpensSplash() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull(launch);
		assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());

		Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();

		assertEquals(1, SysState.GetOpenCount());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("key_addshortcut", false));
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
	}
}
