/*
 * Gives the Robolectric test classes one base: the server starts before each class and stops after
 * it, statics are reset before each test, and a dialog shadow sends showDialog to the framework's
 * own code. The helpers drive the app as a user would, launching it, following started intents
 * with open, tapping rows, pressing dialog buttons and touching the letter bar. They also read
 * back row texts and window views. Most helpers end with waitFor or idle, so the main looper and
 * background work settle before the assertions run.
 */
package com.cydaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.activity.CarBrandActivity;
import com.cydaza.activity.MarkPriceInfoActivity;
import com.cydaza.activity.MarkPriceYearActivity;
import com.cydaza.activity.ProvinceActivity;
import com.cydaza.activity.SplashActivity;
import com.cydaza.activity.StartActivity;
import com.cydaza.brand.price.R;
import com.cydaza.model.SelLocalInfo;
import com.cydaza.price.util.HttpUtil;
import com.cydaza.stub.MarketServer;
import com.cydaza.utils.Tools;
import com.cydaza.widget.MyLetterListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Base of the tests that run the app against the market server stand-in, with the helpers that several share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.ShadowDialogActivity.class)
public abstract class AppTest {

	/**
	 * Robolectric's showDialog(int, Bundle) asks onCreateDialog(int) alone and drops the Bundle, so
	 * SplashActivity's onCreateDialog(int, Bundle) is never asked. This runs the framework's own method.
	 */
	@Implements(Activity.class)
	public static class ShadowDialogActivity extends ShadowActivity {
		/**
		 * The real Activity behind this shadow, injected by Robolectric.
		 */
		@RealObject
		private Activity activity;

		@Implementation
		@Override
		protected boolean showDialog(int id, Bundle args) {
			// The @Direct reflector calls the Activity's own code and bypasses this shadow, so the
			// call can't loop back here.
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

	/** The app keeps the located and chosen city, caches, highlights, server addresses and debug flag in statics, which all test classes share. */
	@Before
	public void resetStatics() {
		AutoManager.setLocalInfo(null);
		SysState.SetLocalInfo(null);
		SysState.PriceList.clear();
		SysState.FamilyList.clear();
		SysState.GPSOK = true;
		Auto51Application.m_bKeyRight = true;
		// The chained assignment puts -1 in all three fields.
		SysState.brandOnclick = SysState.proOnclick = SysState.familyOnclick = -1;
		HttpUtil.BASE_URL = HttpUtil.POST_URL = null;
		Tools.SetDebug(false);
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static void idle() {
		// Runs only the tasks that are due at the fake clock's current time.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, its delayed tasks and the background tasks until cond holds (60 s at most). */
	protected static void waitFor(BooleanSupplier cond) {
		waitFor(cond, true);
	}

	/** As waitFor; with moveClock false the looper's fake clock stands still, so no delayed task runs early. */
	protected static void waitFor(BooleanSupplier cond, boolean moveClock) {
		// The limit is wall-clock time, because the fake clock moves only when the loop advances
		// it.
		long end = System.currentTimeMillis() + 60000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each pass moves the fake clock 100 ms so due delayed tasks run, then sleeps 20 ms of
			// real time so background threads can post their results.
			if (moveClock)
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			else
				idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One more idle runs whatever was queued as cond became true.
		idle();
	}

	/** Today for the screens: 2020-06-15, so the ages and prices stay fixed. */
	protected static void setToday() {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the seconds and milliseconds, so the set time is exact.
		c.clear();
		c.set(2020, Calendar.JUNE, 15, 12, 0);
		SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
	}

	/** Waits until the activity starts another one and returns its intent. */
	protected static Intent nextStarted(Activity activity) {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// peek waits without taking the intent; get then removes it, so the next call sees the
		// following start.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Starts the activity that the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() runs create, start and resume, so the returned activity is already showing.
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	protected static Intent launcher() {
		return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
	}

	/** Launches the app from its launcher intent and follows it through the splash to the brand screen. */
	protected static CarBrandActivity launchToBrands() {
		// Each open starts the screen named by the intent the previous screen launched, in launch
		// order.
		StartActivity start = open(launcher());
		SplashActivity splash = open(nextStarted(start));
		return open(nextStarted(splash));
	}

	protected static void assertLeaves(Intent intent) {
		assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
		// The flag is tested with a bit mask, so other flags may also be set.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	// dialogs

	/** Waits for an alert dialog and returns the latest one. */
	protected static AlertDialog dialog() {
		// Only the latest shown dialog is kept; tests call ShadowAlertDialog.reset first when an
		// earlier dialog would otherwise match.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a button (AlertDialog.BUTTON_…) of the latest dialog. */
	protected static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	protected static void pickItem(int item) {
		shadowOf(dialog()).clickOnItem(item);
		idle();
	}

	/** Sets the latest date dialog's picker and presses its 确定. */
	protected static void pickDate(int year, int month) {
		((DatePicker) shadowOf(dialog()).getView()).updateDate(year, month, 1);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	// lists, rows and keys

	protected static View row(ListView list, int position) {
		// Builds a fresh row from the adapter without a recycled view, so it shows the adapter's
		// data, not what is on screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** What a row shows in the view with the given id: "" when it or a parent in the row is hidden. */
	protected static String text(ListView list, int position, int id) {
		View row = row(list, position);
		TextView t = (TextView) row.findViewById(id);
		// Walks from the text view up to, but not including, the row, so a hidden container inside
		// the row also blanks the text.
		for (View v = t; v != row; v = (View) v.getParent())
			if (v.getVisibility() != View.VISIBLE)
				return "";
		return t.getText().toString();
	}

	protected static List<String> texts(ListView list, int id) {
		List<String> all = new ArrayList<String>();
		// Counts every adapter position, header and footer included if the list has them.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			all.add(text(list, i, id));
		return all;
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The rows of a list with header or footer, those left out. */
	protected static int rows(ListView list) {
		// The cast only holds for lists with a header or footer; the wrapped adapter's count
		// leaves those rows out.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	protected static void tap(ListView list, int position) {
		// The position also serves as the row id.
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	protected static void back(Activity a) {
		// Sends both down and up, since Back is handled on the key's release.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** The views that the window manager shows, the letter overlays among them. */
	protected static List<View> windowViews(Activity a) {
		return ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
	}

	/** The latest letter overlay that a screen with a letter bar added to the window manager. */
	protected static TextView overlay(Activity a) {
		TextView found = null;
		// The last TextView in window order wins, which is the one added most recently.
		for (View v : windowViews(a))
			if (v instanceof TextView)
				found = (TextView) v;
		assertNotNull(found);
		return found;
	}

	/** A finger down and up on the letter of the bar. */
	protected static void touch(MyLetterListView bar, String letter) {
		// Centers y on the letter's slot: D is index 3, giving 3.5 × height / 26, which
		// MyLetterListView maps back to slot 3.
		float y = (letter.charAt(0) - 'A' + 0.5f) * bar.getHeight() / 26;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		idle();
	}

	// cities

	protected static SelLocalInfo city(String name, String zoneId, String provinceId) {
		SelLocalInfo info = new SelLocalInfo();
		info.setSelCity(name);
		// The province name is set to the city name as well.
		info.setSelProvince(name);
		info.setSelCityId(zoneId);
		info.setSelProvinceId(provinceId);
		return info;
	}

	/** The top button opens the city picker, which hands the city back as ProvinceActivity does. */
	protected static void pickCity(CarBrandActivity brands, SelLocalInfo info) {
		brands.findViewById(100).performClick();
		Intent pick = nextStarted(brands);
		assertEquals(ProvinceActivity.class.getName(), pick.getComponent().getClassName());
		// The result goes straight to the activity with code 2, without opening ProvinceActivity.
		shadowOf(brands).receiveResult(pick, 2, new Intent().putExtra("key_localinfo_sel", info));
	}

	protected static ListView provinceRows(ProvinceActivity province) {
		ListView rows = (ListView) province.findViewById(R.id.province_listview);
		// The adapter appears only once the province data has loaded.
		waitFor(() -> rows.getAdapter() != null);
		return rows;
	}

	protected static ListView brandRows(Activity brands) {
		waitFor(() -> {
			ListView l = (ListView) brands.findViewById(R.id.brands_listview);
			// Both the view and a non-empty adapter are checked, since the tab's view may not
			// exist yet.
			return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0;
		});
		return (ListView) brands.findViewById(R.id.brands_listview);
	}

	// models and the price detail

	/** From the app's start: 北京 chosen, then a brand and a family tapped. */
	protected static MarkPriceYearActivity openFamily(int brand, int family) {
		CarBrandActivity brands = launchToBrands();
		pickCity(brands, city("北京", "1101", "11"));
		// A null view is enough for performItemClick to reach the list's item listener.
		brandRows(brands).performItemClick(null, brand, brand);
		ListView families = (ListView) brands.findViewById(R.id.family_listview);
		waitFor(() -> families.getAdapter() != null && families.getAdapter().getCount() > 0);
		families.performItemClick(null, family, family);
		MarkPriceYearActivity models = open(nextStarted(brands));
		ExpandableListView l = (ExpandableListView) models.findViewById(R.id.carinfo_list);
		// getChildCount counts laid-out rows, so this waits for rows on screen, not just for the
		// adapter.
		waitFor(() -> l.getExpandableListAdapter() != null && l.getChildCount() > 0);
		return models;
	}

	/** The shown model row with the given description. */
	protected static View row(MarkPriceYearActivity models, String desc) {
		ExpandableListView l = (ExpandableListView) models.findViewById(R.id.carinfo_list);
		// Only laid-out rows are searched, so a model scrolled off screen ends in the
		// AssertionError.
		for (int i = 0; i < l.getChildCount(); i++)
			if (l.getChildAt(i).findViewById(R.id.desc) != null && desc.equals(text(l.getChildAt(i), R.id.desc)))
				return l.getChildAt(i);
		throw new AssertionError(desc + " not shown");
	}

	/** The Intent that the model list (or a history row) builds for a priced model. */
	protected static Intent detail(String brand, String family, String key, String yearGroup, String desc,
			String sale, String car, String rebate) {
		// Example: key DZ01-1301 gives makecode DZ01, and yearGroup 2013-04 gives makeYear 2013.
		return new Intent(app(), MarkPriceInfoActivity.class).putExtra("brand", brand).putExtra("family", family)
				.putExtra("makecode", key.substring(0, 4)).putExtra("vehicleKey", key)
				.putExtra("makeYear", yearGroup.substring(0, 4)).putExtra("desc", desc).putExtra("salePrice", sale)
				.putExtra("carPrice", car).putExtra("rebatePrice", rebate).putExtra("yearGroup", yearGroup);
	}

	/** 大众 朗逸 2013款 1.6L 手动品雅版 with its 北京 prices. */
	protected static Intent langyi() {
		return detail("大众", "朗逸", "DZ01-1301", "2013-04", "2013款 1.6L 手动品雅版", "5.90", "11.99", "10.20");
	}

	/** Opens the detail on the fixed today and waits for service 11021's answer to show. */
	protected static MarkPriceInfoActivity openDetail(Intent intent) {
		setToday();
		MarkPriceInfoActivity a = open(intent);
		waitFor(() -> a.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
		return a;
	}
}
