/*
 * Drives the brand screen from a fresh launch through the shared helpers. The tests read the
 * grouped brand rows and tap brands with and without a chosen city. They also use the letter bar
 * and its overlay, and open the slide-in family panel and close it both ways. AppTest resets the
 * statics before each test.
 */
package com.cydaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.activity.CarBrandActivity;
import com.cydaza.activity.ProvinceActivity;
import com.cydaza.brand.price.R;
import com.cydaza.fragment.CarBrandFragment;
import com.cydaza.widget.MyLetterListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The brand list from service 11002, and the families of a brand from service 11003. */
public class BrandListTest extends AppTest {

	@Test
	public void brandsAreGroupedByLetter() {
		CarBrandActivity brands = launchToBrands();
		ListView list = brandRows(brands);
		assertEquals(Arrays.asList("奥迪", "宝马", "本田", "大众", "丰田", "现代"), texts(list, R.id.brands_name));
		// Row 2 shares its letter with row 1, so its letter view is hidden and text returns "".
		assertEquals(Arrays.asList("A", "B", "", "D", "F", "X"), texts(list, R.id.brands_letter));

		// without a city the tap asks for one, and the tapped brand is highlighted
		tap(list, 2);
		assertEquals("请选择热门城市", shadowOf(dialog()).getTitle().toString());
		press(AlertDialog.BUTTON_NEGATIVE);
		// Only the tapped row shows its vertical_bar highlight.
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.vertical_bar).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.vertical_bar).getVisibility());

		// leaving the tab keeps the list in SysState.PriceList; coming back shows it again as it was
		TextView overlay = overlay(brands);
		brands.findViewById(R.id.history_ll_nomal).performClick();
		// Switching tabs stores the list in SysState.PriceList under "brands"; waitFor gives the
		// store time to happen.
		waitFor(() -> SysState.PriceList.get("brands") != null);
		assertFalse(windowViews(brands).contains(overlay)); // the letter overlay went with the tab's view
		brands.findViewById(R.id.markprice_ll_nomal).performClick();
		ListView again = brandRows(brands);
		// assertSame shows the stored object itself is shown again, not a new one from the server.
		assertSame(((List<?>) SysState.PriceList.get("brands")).get(0), again.getAdapter().getItem(0));
		assertEquals(Arrays.asList("A", "B", "", "D", "F", "X"), texts(again, R.id.brands_letter));
		assertEquals(View.VISIBLE, row(again, 2).findViewById(R.id.vertical_bar).getVisibility());
	}

	@Test
	public void letterBarScrollsToLetterOrAnEarlierOne() {
		CarBrandActivity brands = launchToBrands();
		ListView list = brandRows(brands);
		MyLetterListView bar = (MyLetterListView) brands.findViewById(R.id.brands_letters);
		// Each pair holds a letter and the row expected to be selected; no brand starts with Z, so
		// Z lands on row 5, the last row with an earlier letter.
		String[][] cases = { { "D", "3" }, { "Z", "5" } };
		for (String[] c : cases) {
			touch(bar, c[0]);
			assertEquals(c[0], Integer.parseInt(c[1]), list.getSelectedItemPosition());
			TextView overlay = overlay(brands);
			assertEquals(View.VISIBLE, overlay.getVisibility());
			assertEquals(c[0], overlay.getText().toString());
		}
		// The overlay hides itself after a delay, which waitFor reaches by moving the fake clock.
		waitFor(() -> overlay(brands).getVisibility() == View.GONE);
	}

	@Test
	public void familiesSlideInForHotCityAndBackClosesThem() {
		CarBrandActivity brands = launchToBrands();
		ListView list = brandRows(brands);
		// no city yet: the prompt's 确定 opens the city picker, whose hot city comes back to the brand screen
		tap(list, 0);
		press(AlertDialog.BUTTON_POSITIVE);
		Intent pick = nextStarted(brands);
		ProvinceActivity province = open(pick);
		// Row 2 of the province list is a hot city; tapping it sets the result and finishes the
		// picker.
		tap(provinceRows(province), 2);
		waitFor(province::isFinishing);
		// The result is passed back by hand, because the two activities are opened separately
		// here.
		shadowOf(brands).receiveResult(pick, shadowOf(province).getResultCode(), shadowOf(province).getResultIntent());
		assertEquals("北京", text(brands, 100));

		View panel = brands.findViewById(R.id.family_layout);
		tap(list, 0);
		// While the panel is open, the brand list is INVISIBLE and the back item 250 takes the
		// place of the city button 100.
		waitFor(() -> list.getVisibility() == View.INVISIBLE);
		assertEquals("奥迪", text(brands, R.id.title_tv));
		assertEquals(Arrays.asList("A4L", "Q5"), texts((ListView) brands.findViewById(R.id.family_listview), R.id.price_tv));
		assertEquals(View.VISIBLE, brands.findViewById(250).getVisibility());
		assertEquals(View.INVISIBLE, brands.findViewById(100).getVisibility());

		// Back closes the panel
		back(brands);
		waitFor(() -> panel.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.VISIBLE, brands.findViewById(100).getVisibility());

		// a brand with no families: the panel says so, and the back item (id 250) closes it
		ShadowAlertDialog.reset();
		// The reset keeps the earlier city prompt from matching dialog(); row 5 has no families.
		tap(list, 5);
		assertEquals("车系为空", shadowOf(dialog()).getMessage().toString());
		brands.findViewById(250).performClick();
		waitFor(() -> panel.getVisibility() == View.GONE);
	}

	@Test
	public void onlyHotCitiesOpenFamilies() {
		CarBrandActivity brands = launchToBrands();
		ListView list = brandRows(brands);
		tap(list, 3);
		// compareCity is called directly on the fragment, so several cities can be tried without
		// the picker.
		CarBrandFragment fragment = (CarBrandFragment) brands.getFragmentManager().findFragmentById(R.id.brandframe);
		for (String city : new String[] { "天津", "" }) {
			// Resetting first means getLatestAlertDialog sees only this call's dialog; without a
			// prompt it returns null and the assertion fails.
			ShadowAlertDialog.reset();
			fragment.compareCity(city(city, "", ""));
			assertEquals(city, "请选择热门城市", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		}
		ShadowAlertDialog.reset();
		fragment.compareCity(city("深圳", "", ""));
		// This city is accepted, so the panel opens for the brand tapped earlier at row 3.
		waitFor(() -> list.getVisibility() == View.INVISIBLE);
		assertEquals("大众", text(brands, R.id.title_tv));
	}

	/** The letter overlay, which the screen adds to the window manager above itself (the newest one). */}
