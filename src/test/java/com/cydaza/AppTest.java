package com.cydaza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.cydaza.activity.CarBrandActivity;
import com.cydaza.activity.SplashActivity;
import com.cydaza.activity.StartActivity;
import com.cydaza.stub.MarketServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Base of the tests that run the app against the market server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.ShadowDialogActivity.class)
public abstract class AppTest {

	/**
	 * Robolectric's showDialog(int, Bundle) asks onCreateDialog(int) alone and drops the Bundle, so
	 * SplashActivity's onCreateDialog(int, Bundle) is never asked. This runs the framework's own method.
	 */
	@Implements(Activity.class)
	public static class ShadowDialogActivity extends ShadowActivity {
		@RealObject
		private Activity activity;

		@Implementation
		@Override
		protected boolean showDialog(int id, Bundle args) {
			return reflector(Framework.class, activity).showDialog(id, args);
		}

		@ForType(Activity.class)
		interface Framework {
			@Direct
			boolean showDialog(int id, Bundle args);
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		MarketServer.start();
	}

	/** Each Robolectric sandbox loads its own server class: free the port for the next one. */
	@AfterClass
	public static void stopServer() {
		MarketServer.stop();
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper, its delayed tasks and the background tasks until cond holds (10 s at most). */
	protected static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			SystemClock.sleep(0);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the activity starts another one and returns its intent. */
	protected static Intent nextStarted(Activity activity) {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Starts the activity that the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Launches the app from its launcher intent and follows it through the splash to the brand screen. */
	protected static CarBrandActivity launchToBrands() {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		StartActivity start = open(launch);
		SplashActivity splash = open(nextStarted(start));
		return open(nextStarted(splash));
	}
}
