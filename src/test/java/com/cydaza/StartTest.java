/*
 * Robolectric test of a launch: a stored open count of 4 becomes 5, one INSTALL_SHORTCUT broadcast
 * is sent, key_addshortcut is set and the splash screen is started next; a second launch sends no
 * further shortcut.
 */
package com.cydaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cydaza.activity.SplashActivity;
import com.cydaza.activity.StartActivity;

import org.junit.Test;

/** The app starts from its launcher intent, counts the launch, adds its shortcut once and opens the splash screen. */
public class StartTest extends AppTest {

	/**
	 * Counts every shortcut broadcast the application has sent so far in this test, so a second
	 * one would show up here.
	 */
	private static int shortcuts() {
		int n = 0;
		for (Intent i : shadowOf(app()).getBroadcastIntents())
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
				n++;
		return n;
	}

	@Test
	public void launcherStartsAppAndOpensSplash() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
		// commit() writes at once, so the launch that follows reads 4.
		prefs.edit().putInt("opencount", 4).commit();
		Intent launch = launcher();
		assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());

		StartActivity start = open(launch);
		assertEquals(5, SysState.GetOpenCount());
		assertEquals(5, prefs.getInt("opencount", 0));
		assertEquals(1, shortcuts());
		assertTrue(prefs.getBoolean("key_addshortcut", false));
		assertEquals(SplashActivity.class.getName(), nextStarted(start).getComponent().getClassName());
		open(launch); // the next launch adds no second shortcut
		assertEquals(1, shortcuts());
	}
}
