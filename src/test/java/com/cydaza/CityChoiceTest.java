/*
 * Drives the city pickers under Robolectric. The brand screen's top button starts
 * ProvinceActivity, whose list holds two fixed rows (whole country and the GPS row), then the hot
 * cities, then provinces grouped by letter. A chosen row comes back as a SelLocalInfo extra with
 * result code 2. The tests cover the list layout, the hot-city prompt on rows that are not a city,
 * and the letter bar. They also cover GPS lookup through a shadowed LocationManager fix,
 * CityActivity's province-or-city answer, and the hot-city asset against DbUtil. A fix must be set
 * with fix before the lookup starts, and awaitLookup then waits for AutoManager to store a city.
 */
package com.cydaza;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.activity.CarBrandActivity;
import com.cydaza.activity.CityActivity;
import com.cydaza.activity.ProvinceActivity;
import com.cydaza.brand.price.R;
import com.cydaza.model.CityResult;
import com.cydaza.model.HotCity;
import com.cydaza.model.ProVinceResult;
import com.cydaza.model.SelLocalInfo;
import com.cydaza.parserxmldata.PullParseService;
import com.cydaza.price.util.DbUtil;
import com.cydaza.widget.MyLetterListView;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Choosing a city in ProvinceActivity (services 11015, 11006, the GPS row), and CityActivity. */
public class CityChoiceTest extends AppTest {

	@Test
	public void hotCityIsChosenFromTopButton() {
		CarBrandActivity brands = launchToBrands();
		Button city = (Button) brands.findViewById(100);
		assertEquals("全国", city.getText().toString());
		city.performClick();
		Intent pick = nextStarted(brands);
		ProvinceActivity province = open(pick);
		ListView rows = provinceRows(province);

		List<String> names = texts(rows, R.id.province_item_tv), headers = texts(rows, R.id.province_item_letter);
		assertEquals(Arrays.asList("全国", "无法定位", "北京", "上海", "广州", "深圳", "安徽", "澳门", "北京", "重庆"),
				names.subList(0, 10));
		// The list holds 40 rows: two fixed rows, four hot cities and 34 province rows. The name
		// and header columns from texts line up by index.
		assertEquals(2 + 4 + 34, names.size());
		// A header shows only on the first row of its section. 安徽 at index 6 carries A, and 澳门 at
		// 7 is blank. 北京 appears twice: as a hot city at 2 and as a province at 8.
		assertEquals(Arrays.asList("", "GPRS定位", "热门城市", "", "", "", "A", "", "B", "C"), headers.subList(0, 10));
		// one header per letter, in order
		List<String> letters = new ArrayList<String>();
		// Starting at index 6 skips the fixed and hot-city rows, whose headers are not letters.
		for (String h : headers.subList(6, headers.size()))
			if (!h.isEmpty())
				letters.add(h);
		assertEquals(Arrays.asList("A", "B", "C", "F", "G", "H", "J", "L", "N", "Q", "S", "T", "X", "Y", "Z"), letters);

		// Row 2 is the first hot city, 北京.
		tap(rows, 2);
		// The screen finishes only after the tap returns, so the test waits. The GPS row in
		// gpsRowShowsCityFoundAtStart finishes at once.
		waitFor(province::isFinishing);
		// Code 2 is the same result code that returned() expects from CityActivity.
		assertEquals(2, shadowOf(province).getResultCode());
		SelLocalInfo chosen = shadowOf(province).getResultIntent().getParcelableExtra("key_localinfo_sel");
		assertEquals("北京", chosen.getSelCity());
		assertEquals("1101", chosen.getSelCityId());
		assertEquals("11", chosen.getSelProvinceId());

		// Robolectric does not pass results between activities by itself. receiveResult matches
		// the starting Intent and delivers the province screen's result to the brand screen.
		shadowOf(brands).receiveResult(pick, shadowOf(province).getResultCode(), shadowOf(province).getResultIntent());
		assertEquals("北京", city.getText().toString());
		// The choice reaches SysState's stored local info as well as the button text.
		assertEquals("北京", SysState.GetLocalInfo().getSelCity());
	}

	@Test
	public void provinceOrWholeCountryOnlyShowsHotCityDialog() {
		// The picker is opened directly here, without the brand screen.
		ProvinceActivity province = open(new Intent(app(), ProvinceActivity.class));
		ListView rows = provinceRows(province);
		// Row 0 is 全国 and row 15 is the province 河北. Neither is a city, so instead of finishing,
		// the screen asks for a hot city.
		for (int row : new int[] { 0, 15 }) {
			// The shadowed dialogs are cleared each round, so the dialog checked is the one this
			// tap opened.
			ShadowAlertDialog.reset();
			tap(rows, row);
			assertEquals("请选择热门城市", shadowOf(dialog()).getTitle().toString());
			assertTrue(shadowOf(dialog()).getMessage().toString().contains("北京，上海，广州，深圳"));
			press(AlertDialog.BUTTON_POSITIVE);
			// 确定 only closes the prompt; the screen stays open.
			assertFalse(province.isFinishing());
		}
		assertEquals("河北", text(rows, 15, R.id.province_item_tv));
	}

	@Test
	public void letterBarScrollsToLetterHeader() {
		// The screen is built through a controller rather than open, so the test can drive pause,
		// stop and destroy itself.
		ActivityController<ProvinceActivity> screen = Robolectric.buildActivity(ProvinceActivity.class).setup();
		ProvinceActivity province = screen.get();
		ListView rows = provinceRows(province);
		MyLetterListView bar = (MyLetterListView) province.findViewById(R.id.province_letters);
		touch(bar, "H");
		// After the touch, the list's selection is the row that carries the H header.
		assertEquals("H", text(rows, rows.getSelectedItemPosition(), R.id.province_item_letter));
		// no province under I: the bar steps back to H
		touch(bar, "I");
		assertEquals("H", text(rows, rows.getSelectedItemPosition(), R.id.province_item_letter));
		// The letter overlay is a window view of its own, so destroying the activity must also
		// remove it from the window list.
		TextView overlay = overlay(province);
		screen.pause().stop().destroy();
		assertFalse(windowViews(province).contains(overlay));
	}

	@Test
	public void gpsRowShowsCityFoundAtStart() {
		// The fix is set before launch, so the location report at startup already carries
		// Beijing's coordinates.
		fix(39.91, 116.40);
		CarBrandActivity brands = launchToBrands();
		// The lookup must finish before the picker opens, so the GPS row has a city when its list
		// is built.
		awaitLookup();
		brands.findViewById(100).performClick();
		Intent pick = nextStarted(brands);
		ProvinceActivity province = open(pick);
		ListView rows = provinceRows(province);
		// Row 1 is the GPS row. Without a city it reads 无法定位, as in hotCityIsChosenFromTopButton.
		assertEquals("北京", text(rows, 1, R.id.province_item_tv));
		tap(rows, 1);
		// Choosing the GPS row finishes the screen within the tap, so no wait is needed.
		assertTrue(province.isFinishing());
		SelLocalInfo chosen = shadowOf(province).getResultIntent().getParcelableExtra("key_localinfo_sel");
		assertEquals("北京", chosen.getSelCity());
		assertEquals("1101", chosen.getSelCityId());
		assertEquals("11", chosen.getSelProvinceId());
	}

	@Test
	public void gpsRowLocatesOnlyWithFixNearCity() {
		ProvinceActivity province = open(new Intent(app(), ProvinceActivity.class));
		ListView rows = provinceRows(province);
		// the map key refused: nothing locates, and the wait closes
		Auto51Application.m_bKeyRight = false;
		tap(rows, 1);
		// With the flag off, the wait dialog the tap opened is already dismissed when the tap
		// returns.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The flag is set back on so the following taps can locate.
		Auto51Application.m_bKeyRight = true;
		// no fix: nothing comes, even after the row's delayed refresh could have run
		tap(rows, 1);
		// Moves the main looper's clock one second ahead, so the row's delayed refresh runs.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("无法定位", text(rows, 1, R.id.province_item_tv));
		// Without a fix, AutoManager stores no city.
		assertNull(AutoManager.getLocalInfo());
		// a fix far from every city
		fix(0, 0);
		// The lookup replaces the list's adapter, so a change of identity shows that the refresh
		// came.
		ListAdapter before = rows.getAdapter();
		tap(rows, 1);
		awaitLookup();
		waitFor(() -> rows.getAdapter() != before);
		// A fix far from every city leaves the GPS row at 无法定位, while the rebuilt list keeps its
		// other rows.
		assertEquals("无法定位", text(rows, 1, R.id.province_item_tv));
		assertEquals("全国", text(rows, 0, R.id.province_item_tv));
		assertEquals("北京", text(rows, 2, R.id.province_item_tv));
		// a fix in Beijing
		fix(39.91, 116.40);
		// The far lookup stored some info. Clearing it makes awaitLookup wait for the new lookup
		// instead of returning at once.
		AutoManager.setLocalInfo(null);
		tap(rows, 1);
		awaitLookup();
		// The row refresh follows the stored city, so the test waits on the text itself.
		waitFor(() -> "北京".equals(text(rows, 1, R.id.province_item_tv)));
	}

	@Test
	public void cityActivityReturnsProvinceOrCity() {
		// Two cities of province 13 are handed to CityActivity as the string that
		// SysState.ModelToString makes of them.
		CityResult[] cities = new Gson().fromJson("[{zoneID:'1301',zoneName:'石家庄'},{zoneID:'1302',zoneName:'唐山'}]",
				CityResult[].class);
		Intent intent = new Intent(app(), CityActivity.class).putExtra("KEY_CITY", SysState.ModelToString(cities))
				.putExtra("key_provinceid_sel", "13").putExtra("key_provincename_sel", "河北");
		CityActivity screen = open(intent);
		ListView rows = (ListView) screen.findViewById(R.id.city_listview);
		// Three rows: a whole-province row first, then the two cities.
		assertEquals(3, rows.getAdapter().getCount());
		// Row 0 is chosen by clicking its own view, not through the list's item click.
		rows.getAdapter().getView(0, null, rows).performClick();
		SelLocalInfo all = returned(screen);
		// The whole-province answer puts the province name in selCity and leaves the city id
		// empty.
		assertEquals("河北", all.getSelCity());
		assertEquals("", all.getSelCityId());
		assertEquals("13", all.getSelProvinceId());

		// The first screen has finished, so the same intent opens a fresh one.
		screen = open(intent);
		rows = (ListView) screen.findViewById(R.id.city_listview);
		// Row 2 is the second city, since row 0 is the province.
		assertEquals("唐山", text(rows, 2, R.id.city_tv));
		tap(rows, 2);
		SelLocalInfo one = returned(screen);
		assertEquals("唐山", one.getSelCity());
		assertEquals("1302", one.getSelCityId());
		assertEquals("13", one.getSelProvinceId());
	}

	@Test
	public void hotCitiesFromAssetsAgreeWithCityDatabase() throws Exception {
		// The same asset is read twice, once by each parser; both must agree on names and zone
		// ids.
		List<HotCity> hot = PullParseService.getHotcities(app().getAssets().open("hotcities.xml"));
		List<ProVinceResult> rows = PullParseService.getHots(app().getAssets().open("hotcities.xml"));
		assertEquals(4, hot.size());
		assertEquals(4, rows.size());
		String[] names = { "北京", "上海", "广州", "深圳" };
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], hot.get(i).getName());
			assertEquals(names[i], rows.get(i).getName());
			assertEquals(hot.get(i).getZoneId(), rows.get(i).getZoneId());
			assertEquals(hot.get(i).getZoneId(), DbUtil.getCityIdByName(app(), names[i]));
			assertEquals(hot.get(i).getProvinceId(), DbUtil.getProvinceIdByCityId(app(), hot.get(i).getZoneId()));
		}
		// Lookup by name needs an exact match: 北京市 finds nothing.
		assertNull(DbUtil.getCityIdByName(app(), "北京市"));
		// A name containing quotes finds nothing either.
		assertNull(DbUtil.getCityIdByName(app(), "x' OR '1'='1"));
		assertNull(DbUtil.getProvinceIdByCityId(app(), "9999"));
	}

	/**
	 * Checks what both pickers return on a choice: the screen finishing, code 2, and a
	 * SelLocalInfo under key_localinfo_sel.
	 */
	static SelLocalInfo returned(android.app.Activity screen) {
		assertTrue(screen.isFinishing());
		assertEquals(2, shadowOf(screen).getResultCode());
		return shadowOf(screen).getResultIntent().getParcelableExtra("key_localinfo_sel");
	}

	/** Gives the host a last known GPS fix, as the device's location service would. */
	static void fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		// getLastKnownLocation for the GPS provider now returns this Location.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/**
	 * Runs the location report posted to the main looper, then waits without moving the looper's clock
	 * until AutoManager's background lookup (geocoder and DbUtil) has stored a city.
	 */
	static void awaitLookup() {
		idle();
		waitFor(() -> AutoManager.getLocalInfo() != null, false);
	}
}
