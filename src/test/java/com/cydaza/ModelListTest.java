/*
 * Tests the model list of a family. rows reads the expandable list back as year headers and
 * "desc|price" model rows. choose and confirm press a filter, then wait for the list's adapter to
 * be replaced, which marks a new answer of service 11014. Shortcut filters query again at once and
 * add up. The more panel collects displacement, gears, year and date, sends them only on 确定, and
 * cleanall resets them. confirm reads the request body from the app's debug log, so
 * Tools.SetDebug(true) must be on before confirm is called.
 */
package com.cydaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.cydaza.activity.MarkPriceInfoActivity;
import com.cydaza.activity.MarkPriceYearActivity;
import com.cydaza.brand.price.R;
import com.cydaza.utils.Tools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The models of a family (service 11014) grouped by year, and their filters. */
@Config(qualifiers = "zh-rCN-w320dp-h900dp")
public class ModelListTest extends AppTest {

	static ExpandableListView list(MarkPriceYearActivity models) {
		return (ExpandableListView) models.findViewById(R.id.carinfo_list);
	}

	/** The visible rows: "2015" for a year group, "desc|sale price" for a model. */
	static List<String> rows(MarkPriceYearActivity models) {
		ExpandableListView l = list(models);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < l.getChildCount(); i++) {
			View v = l.getChildAt(i);
			// Only a year group's view has caryear; any other child is a model row.
			rows.add(v.findViewById(R.id.caryear) != null ? text(v, R.id.caryear)
					: text(v, R.id.desc) + "|" + text(v, R.id.salePrice));
		}
		return rows;
	}

	static void tap(MarkPriceYearActivity models, View row) {
		// The list position is taken from the view itself, so callers pass just the row.
		list(models).performItemClick(row, list(models).getPositionForView(row), 0);
	}

	/** Picks an item of the latest list dialog and waits for the new answer of service 11014. */
	static void choose(MarkPriceYearActivity models, int item) {
		// The adapter is replaced when a new answer arrives, so identity shows the query has
		// finished.
		Object before = list(models).getExpandableListAdapter();
		pickItem(item);
		waitFor(() -> list(models).getExpandableListAdapter() != before);
	}

	@Test
	public void modelsOfFamilyByYearWithoutPriceRefused() {
		MarkPriceYearActivity models = openFamily(0, 0);
		assertEquals("奥迪 A4L", text(models, R.id.toptitle_tv));
		// Three year groups, all expanded at start, with five models between them.
		assertEquals(Arrays.asList("2015", "2015款 35 TFSI 自动标准型|21.60万", "2015款 45 TFSI quattro 个性运动型|30.50万",
				"2013", "2013款 30 TFSI 手动舒适型|15.20万", "2013款 35 TFSI 自动舒适型|17.60万",
				"2011", "2011款 2.0 TFSI 标准型|暂无报价"), rows(models));

		tap(models, row(models, "2011款 2.0 TFSI 标准型"));
		assertEquals("暂无报价的不能进哦", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(models).getNextStartedActivity());
		// A refused row is not written to history, which is still empty (null).
		assertNull(SysState.GetPriceHistory(models));

		tap(models, row(models, "2015款 45 TFSI quattro 个性运动型"));
		Intent detail = shadowOf(models).getNextStartedActivity();
		assertEquals(MarkPriceInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("AD01-1502", detail.getStringExtra("vehicleKey"));
		assertEquals("2015", detail.getStringExtra("makeYear"));
		assertEquals("30.50", detail.getStringExtra("salePrice"));
		assertEquals("2015-03", detail.getStringExtra("yearGroup"));
		// A successful tap records the model in history.
		assertEquals("AD01-1502", SysState.GetPriceHistory(models).get(0).getVehicleKey());

		ExpandableListView l = list(models);
		// Tapping group 0 (2015) collapses it: 8 visible rows become 6.
		l.performItemClick(l.getChildAt(0), 0, 0);
		waitFor(() -> l.getChildCount() == 6);
		assertFalse(l.isGroupExpanded(0));
		assertTrue(l.isGroupExpanded(1));
	}

	@Test
	public void shortcutsQueryAgainAtOnce() {
		MarkPriceYearActivity models = openFamily(0, 0);
		models.findViewById(R.id.ll_scuttle).performClick();
		choose(models, 0); // 天窗 无
		assertEquals(Arrays.asList("2015", "2015款 35 TFSI 自动标准型|21.60万", "2013", "2013款 30 TFSI 手动舒适型|15.20万",
				"2011", "2011款 2.0 TFSI 标准型|暂无报价"), rows(models));
		assertEquals("天窗  无", text(models, R.id.tv_filtrate_scuttle));

		models.findViewById(R.id.ll_familyyear).performClick();
		Object before = list(models).getExpandableListAdapter();
		pickDate(2013, 0);
		waitFor(() -> list(models).getExpandableListAdapter() != before);
		// Year 2013 together with 天窗 无 leaves a single model.
		assertEquals(Arrays.asList("2013", "2013款 30 TFSI 手动舒适型|15.20万"), rows(models));

		models.findViewById(R.id.ll_seat).performClick();
		choose(models, 0); // 真皮座椅 织物
		assertEquals(Arrays.asList("2013", "2013款 30 TFSI 手动舒适型|15.20万"), rows(models));
		models.findViewById(R.id.ll_gprs).performClick();
		choose(models, 1); // 导航 有: with the earlier choices nothing is left
		// An empty answer shows 数据为空, and the list keeps no groups.
		assertEquals("数据为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(0, list(models).getExpandableListAdapter().getGroupCount());

		models.findViewById(R.id.ll_more).performClick();
		// cleanall also clears the shortcut choices, so only 导航 有 applies afterwards.
		models.findViewById(R.id.cleanall).performClick();
		models.findViewById(R.id.ll_gprs).performClick();
		choose(models, 1); // after 清空 only 导航 有 counts
		assertEquals(Arrays.asList("2015", "2015款 45 TFSI quattro 个性运动型|30.50万", "2013", "2013款 35 TFSI 自动舒适型|17.60万"),
				rows(models));
	}

	@Test
	public void morePanelFiltersAndClears() {
		MarkPriceYearActivity models = openFamily(0, 0);
		View panel = models.findViewById(R.id.hide_screen);
		models.findViewById(R.id.ll_more).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());

		models.findViewById(R.id.filtrate_displacement).performClick();
		assertEquals("[1.8T, 2.0T]", Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
		// Item 1 is 2.0T.
		pickItem(1);
		models.findViewById(R.id.filtrate_gears).performClick();
		pickItem(1);
		models.findViewById(R.id.filtrate_year).performClick();
		pickDate(2013, 0);
		View root = models.getWindow().getDecorView();
		assertEquals("排量 2.0T", text(root, R.id.tv_filtrate_displacement));
		assertEquals("年款 2013", text(root, R.id.tv_filtrate_year));

		Object before = list(models).getExpandableListAdapter();
		models.findViewById(R.id.filter).performClick();
		// 确定 hides the panel (INVISIBLE, not GONE) and queries again.
		assertEquals(View.INVISIBLE, panel.getVisibility());
		waitFor(() -> list(models).getExpandableListAdapter() != before);
		assertEquals(Arrays.asList("2013", "2013款 35 TFSI 自动舒适型|17.60万"), rows(models));

		models.findViewById(R.id.ll_more).performClick();
		models.findViewById(R.id.cleanall).performClick();
		// After clearing, each label shows only its title.
		assertEquals("排量", text(root, R.id.tv_filtrate_displacement));
		assertEquals("排挡", text(root, R.id.tv_filtrate_gears));
		assertEquals("年款", text(root, R.id.tv_filtrate_year));
	}

	/** What 确定 sends: getParameter's value after each label's title, and the production-date rule. */
	@Test
	public void confirmSendsLabelsAndProductionDate() {
		setToday();
		MarkPriceYearActivity models = openFamily(0, 0);
		Tools.SetDebug(true);
		models.findViewById(R.id.ll_gprs).performClick();
		choose(models, 1); // the shortcut writes "导航  有" into the panel's label
		models.findViewById(R.id.ll_more).performClick();
		models.findViewById(R.id.filtrate_leave_date).performClick();
		// Month index 11 shows as 12: the month is counted from 0, so the label reads 2013-12.
		pickDate(2013, 11);
		assertEquals("出厂日期2013-12", text(models, R.id.tv_filtrate_leave_date));

		JsonObject sent = confirm(models);
		// The label "导航  有" sends just the text after its title.
		assertEquals("有", sent.get("navigation").getAsString());
		// A filter left untouched is sent as an empty string.
		assertEquals("", sent.get("displacement").getAsString());
		assertEquals("2013-00", sent.get("yearGroupId").getAsString()); // date alone: the month is dropped
		assertNull(sent.get("vehicleYear"));

		models.findViewById(R.id.filtrate_year).performClick();
		pickDate(2013, 0);
		sent = confirm(models);
		assertEquals("2013-12", sent.get("yearGroupId").getAsString()); // with a year: a two-digit month stays
		assertEquals("2013", sent.get("vehicleYear").getAsString());

		models.findViewById(R.id.filtrate_leave_date).performClick();
		pickDate(2013, 5);
		sent = confirm(models);
		assertEquals("2013-06", sent.get("yearGroupId").getAsString()); // "2013-6": a one-digit month is padded
		assertEquals("2013", sent.get("vehicleYear").getAsString());
	}

	/** Presses 确定 and returns the body of the service 11014 request it sent (from the app's debug log). */
	static JsonObject confirm(MarkPriceYearActivity models) {
		// Clears the log so a request from an earlier press is not picked up.
		ShadowLog.clear();
		Object before = list(models).getExpandableListAdapter();
		models.findViewById(R.id.filter).performClick();
		waitFor(() -> list(models).getExpandableListAdapter() != before);
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.msg.startsWith("NET: carFiltrateInfoMessage str:"))
				return JsonParser.parseString(item.msg.substring(item.msg.indexOf('{'))).getAsJsonObject()
						.getAsJsonObject("body");
		// Reached when no request was logged, for example with debug logging off.
		throw new AssertionError("no request logged");
	}
}
