/*
 * Checks the history tab on the brand screen and the SysState storage under it. SavePriceHistory
 * keeps the ten newest lookups, newest first, and ignores a key already stored. saveVehicleKey
 * keeps compare keys in insertion order, each only once. The tab test seeds two rows, then walks
 * through tapping, long-press deletion and 清空. It ends back on the brand tab, where the top button
 * again shows the picked city.
 */
package com.cydaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cydaza.activity.CarBrandActivity;
import com.cydaza.activity.MarkPriceInfoActivity;
import com.cydaza.brand.price.R;
import com.cydaza.model.SearchHistory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The lookup history tab, and the SysState rules it and the compare list rest on. */
public class HistoryTest extends AppTest {

	/** A history row as the model list saves it. */
	private static SearchHistory row(String key, String salePrice) {
		// Every field but the key and the sale price is fixed; desc is built from the key.
		SearchHistory h = new SearchHistory();
		h.setVehicleKey(key);
		h.setBrand("奥迪");
		h.setFamily("A4L");
		h.setMakecode("AD01");
		h.setCardesc("A4L");
		h.setDesc("2015款 " + key);
		h.setYear("2015");
		h.setYearGroup("2015-03");
		h.setCarPrice("30.38");
		h.setRebatePrice("27.10");
		h.setSalePrice(salePrice);
		h.setFilestatus("");
		return h;
	}

	private static List<String> keys() {
		List<String> keys = new ArrayList<String>();
		for (SearchHistory h : SysState.GetPriceHistory(app()))
			keys.add(h.getVehicleKey());
		return keys;
	}

	@Test
	public void historyTabListsOpensDeletesAndClears() {
		SysState.SavePriceHistory(app(), row("AD01-1501", "21.60"));
		// A row without a quote, with status 停售, is saved last and so comes first.
		SearchHistory stopped = row("AD01-1401", "暂无报价");
		stopped.setFilestatus("停售");
		SysState.SavePriceHistory(app(), stopped);
		CarBrandActivity brands = launchToBrands();
		Button top = (Button) brands.findViewById(100);
		// A city is picked so the top button's text can be checked on return to the brand tab.
		pickCity(brands, city("上海", "3101", "31"));

		brands.findViewById(R.id.history_ll_nomal).performClick();
		// The history list exists only after the tab is built, hence the wait.
		waitFor(() -> brands.findViewById(R.id.history_lv) != null);
		ListView list = (ListView) brands.findViewById(R.id.history_lv);
		// On the history tab the top button becomes 清空.
		assertEquals("清空", top.getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		View reused = list.getAdapter().getView(1, row(list, 0), list); // the 停售 row's view shows the priced one
		// A recycled view must undo what the 停售 row changed: the 优惠： label and the rebate price
		// are shown again.
		assertEquals("优惠：", text(reused, R.id.tv_rebatePrice));
		assertEquals(View.VISIBLE, reused.findViewById(R.id.rebatePrice).getVisibility());

		// newest first: the row without a quote is refused, the priced one opens its detail
		list.performItemClick(null, 0, 0);
		assertEquals("暂无报价的不能进哦", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(brands).getNextStartedActivity());
		// Position 1 is the priced row; its detail gets key, year and sale price from the stored
		// history.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(brands).getNextStartedActivity();
		assertEquals(MarkPriceInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("AD01-1501", detail.getStringExtra("vehicleKey"));
		assertEquals("2015", detail.getStringExtra("makeYear"));
		assertEquals("21.60", detail.getStringExtra("salePrice"));

		// long press asks, 确定 deletes the row from the list and from storage
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0)); // consumed: no item click follows
		assertEquals("是否删除", shadowOf(dialog()).getMessage().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		// The adapter drops the row at once.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(Arrays.asList("AD01-1501"), keys());

		// 清空 asks, then the history is empty and the hint shows
		ShadowAlertDialog.reset();
		top.performClick();
		assertEquals("确定清空查询记录？", shadowOf(dialog()).getMessage().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		// Clearing replaces the list view, so the test waits for a different one.
		waitFor(() -> brands.findViewById(R.id.history_lv) != list);
		assertTrue(keys().isEmpty());
		assertEquals(View.VISIBLE, brands.findViewById(R.id.hint_title).getVisibility());
		assertEquals(View.GONE, brands.findViewById(R.id.history_lv).getVisibility());

		// back on the brand tab the button shows the city again
		brands.findViewById(R.id.markprice_ll_nomal).performClick();
		assertEquals("上海", top.getText().toString());
	}

	@Test
	public void priceHistoryKeepsTenNewestWithoutDuplicates() {
		// Deleting from empty history returns false.
		assertFalse(SysState.DelPriceHistory(app(), 0)); // nothing stored yet
		for (int i = 0; i < 12; i++)
			SysState.SavePriceHistory(app(), row("k" + i, "1.0"));
		// a key already there is neither added again nor moved
		SysState.SavePriceHistory(app(), row("k5", "2.0"));
		// Twelve saves keep the ten newest, so k0 and k1 are gone. The second k5 neither adds a
		// row nor moves it.
		assertEquals(Arrays.asList("k11", "k10", "k9", "k8", "k7", "k6", "k5", "k4", "k3", "k2"), keys());
		// Index 1 is k10, the second newest.
		SysState.DelPriceHistory(app(), 1);
		assertEquals(Arrays.asList("k11", "k9", "k8", "k7", "k6", "k5", "k4", "k3", "k2"), keys());
		SysState.DelAllPriceHistory(app());
		assertTrue(keys().isEmpty());
	}

	@Test
	public void compareKeysAreKeptInOrderOnce() {
		// Deleting from an empty key list returns false.
		assertFalse(SysState.delVehicleKey(app(), "a")); // nothing stored yet
		for (String key : new String[] { "a", "b", "a", "c" })
			SysState.saveVehicleKey(app(), key);
		// The second "a" is ignored, and "a" keeps its first place.
		assertEquals(Arrays.asList("a", "b", "c"), SysState.getVehicleKey(app()));
		SysState.delVehicleKey(app(), "b");
		assertEquals(Arrays.asList("a", "c"), SysState.getVehicleKey(app()));
		SysState.DelAllVehicleKey(app());
		assertTrue(SysState.getVehicleKey(app()).isEmpty());
	}
}
