/*
 * Exercises the comparison of models. add puts a model on the list from the model screen and waits
 * for the count badge. compare saves keys through SysState and opens CompareActivity directly.
 * table reads the visible rows back as strings, marking highlighted values. The tests cover the
 * limit of four models and the toast for fewer than two, hiding rows whose values are all the
 * same, and the head and rows scrolling sideways together. The tall 320dp by 900dp screen lays out
 * more table rows as visible children.
 */
package com.cydaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.activity.CompareActivity;
import com.cydaza.activity.MarkPriceYearActivity;
import com.cydaza.brand.price.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Models added to the comparison in the model list, compared side by side (service 11016). */
@Config(qualifiers = "zh-rCN-w320dp-h900dp")
public class CompareTest extends AppTest {

	/**
	 * count is the badge value expected after this add: 1 for the first model. The badge updates
	 * after the click, hence the wait.
	 */
	static void add(MarkPriceYearActivity models, String desc, int count) {
		row(models, desc).findViewById(R.id.btn_compare).performClick();
		TextView badge = (TextView) models.findViewById(R.id.comparecount);
		waitFor(() -> badge.getText().toString().equals(String.valueOf(count)));
	}

	/** Opens the comparison of the models whose keys are saved, as 对比 would. */
	static CompareActivity compare(String... keys) {
		// Keys are saved before the screen opens, so CompareActivity reads them when it starts.
		for (String key : keys)
			SysState.saveVehicleKey(app(), key);
		CompareActivity cmp = open(new Intent(app(), CompareActivity.class));
		ListView table = (ListView) cmp.findViewById(R.id.listView);
		// Rows appear only after the service answers.
		waitFor(() -> table.getChildCount() > 0);
		return cmp;
	}

	/** Visible table rows: "name|value|value…", a highlighted value marked with *. */
	static List<String> table(CompareActivity cmp) {
		ListView table = (ListView) cmp.findViewById(R.id.listView);
		// A highlighted value is recognised by its text color equalling blue_bg.
		int blue = cmp.getResources().getColor(R.color.blue_bg);
		List<String> rows = new ArrayList<String>();
		// Only rows laid out as children are read; the adapter count is checked apart from this.
		for (int i = 0; i < table.getChildCount(); i++) {
			View r = table.getChildAt(i);
			StringBuilder b = new StringBuilder(text(r, R.id.tv_head));
			LinearLayout cells = (LinearLayout) r.findViewById(R.id.ll_texts);
			for (int k = 0; k < cells.getChildCount(); k++) {
				TextView t = (TextView) cells.getChildAt(k);
				b.append("|").append(t.getText()).append(t.getCurrentTextColor() == blue ? "*" : "");
			}
			rows.add(b.toString());
		}
		return rows;
	}

	@Test
	public void addUpToFourAndCompare() {
		MarkPriceYearActivity models = openFamily(0, 0);
		add(models, "2015款 35 TFSI 自动标准型", 1);
		assertEquals(View.VISIBLE, models.findViewById(R.id.paomao).getVisibility());
		models.findViewById(R.id.top_right).performClick();
		// With a single model, 对比 is refused with a toast.
		assertEquals("至少添加两辆车进行对比", ShadowToast.getTextOfLatestToast());
		add(models, "2015款 45 TFSI quattro 个性运动型", 2);
		add(models, "2013款 30 TFSI 手动舒适型", 3);
		add(models, "2011款 2.0 TFSI 标准型", 4);
		row(models, "2013款 35 TFSI 自动舒适型").findViewById(R.id.btn_compare).performClick();
		// A fifth add is refused, and the stored keys stay at four.
		assertEquals("最多添加4条对比", ShadowToast.getTextOfLatestToast());
		assertEquals(4, SysState.getVehicleKey(models).size());
		row(models, "2013款 30 TFSI 手动舒适型").findViewById(R.id.btn_cancel).performClick();
		assertEquals("3", text(models, R.id.comparecount));
		// Keys keep their add order, with the cancelled 2013款 30 TFSI gone.
		assertEquals(Arrays.asList("AD01-1501", "AD01-1502", "AD01-1101"), SysState.getVehicleKey(models));

		models.findViewById(R.id.top_right).performClick();
		CompareActivity cmp = open(nextStarted(models));
		ListView table = (ListView) cmp.findViewById(R.id.listView);
		waitFor(() -> table.getChildCount() > 0);
		LinearLayout head = (LinearLayout) cmp.findViewById(R.id.head).findViewById(R.id.ll_texts);
		// The head has one cell per compared model.
		assertEquals(3, head.getChildCount());
		assertEquals("奥迪\nA4L 2015款 35 TFSI 自动标准型", ((TextView) head.getChildAt(0)).getText().toString());
		assertEquals("奥迪\nA4L 2011款 2.0 TFSI 标准型", ((TextView) head.getChildAt(2)).getText().toString());
		// Six sections of 9, 9, 18, 5, 7 and 7 rows, headers included, make 55.
		// sameRowsHiddenAndShown sees the same 55 when all rows show.
		assertEquals(9 + 9 + 18 + 5 + 7 + 7, table.getAdapter().getCount());
		List<String> rows = table(cmp);
		// A header row has one empty cell per model, so three models give three separators.
		assertEquals("基本参数|||", rows.get(0));
		assertEquals("厂商|一汽-大众奥迪|一汽-大众奥迪|一汽-大众奥迪", rows.get(1));
	}

	@Test
	public void sameRowsHiddenAndShown() {
		CompareActivity cmp = compare("AD01-1501", "BM01-1401");
		ListView table = (ListView) cmp.findViewById(R.id.listView);
		// The highlight star is a suffix. In 4761*1826*1439* only the last * is the mark. 级别 has
		// equal values, so neither is marked.
		assertEquals(Arrays.asList("基本参数||", "厂商|一汽-大众奥迪*|华晨宝马*", "级别|中型车|中型车",
				"长*宽*高(mm)|4761*1826*1439*|4719*1811*1455*"), table(cmp).subList(0, 4));
		Button toggle = (Button) cmp.findViewById(200);
		toggle.performClick();
		idle();
		// Once same rows are hidden, the button offers to show them again.
		assertEquals("显示相同项", toggle.getText().toString());
		assertEquals(Arrays.asList("基本参数||", "厂商|一汽-大众奥迪*|华晨宝马*", "长*宽*高(mm)|4761*1826*1439*|4719*1811*1455*",
				"最高车速(km/h)|230*|225*"), table(cmp).subList(0, 4));
		for (String row : table(cmp))
			assertTrue(row, row.endsWith("||") || row.endsWith("|*") || row.endsWith("*"));
		assertEquals(28, table.getAdapter().getCount()); // six headers and 22 differing rows
		toggle.performClick();
		idle();
		assertEquals("隐藏相同项", toggle.getText().toString());
		// Showing same rows again restores all 55, with 级别 back at position 2.
		assertEquals(55, table.getAdapter().getCount());
		assertEquals("级别|中型车|中型车", table(cmp).get(2));
	}

	/** A sideways drag on a row, or on the head, scrolls the head and every row with it (HScrollView). */
	@Test
	public void rowsScrollWithTheHead() {
		// Four models make the head wide enough to scroll on this 320dp screen.
		CompareActivity cmp = compare("AD01-1501", "BM01-1401", "DZ01-1501", "FT01-1401");
		ListView table = (ListView) cmp.findViewById(R.id.listView);
		View head = cmp.findViewById(R.id.head).findViewById(R.id.horizontalScrollView1);
		// A leftward drag of 150 px on a row must scroll the head as well.
		drag(cmp, table.getChildAt(3), -150);
		assertNotEquals(0, head.getScrollX());
		assertRowsFollow(table, head);
		// Dragging 300 px back overshoots, and scrolling stops at 0.
		drag(cmp, head, 300);
		assertEquals(0, head.getScrollX());
		assertRowsFollow(table, head);
	}

	static void assertRowsFollow(ListView table, View head) {
		// The rows follow the head after posted work, so their scroll is polled until it matches.
		waitFor(() -> {
			for (int i = 0; i < table.getChildCount(); i++)
				if (table.getChildAt(i).findViewById(R.id.horizontalScrollView1).getScrollX() != head.getScrollX())
					return false;
			return true;
		});
	}

	/** Drags a finger sideways by dx pixels across the middle of the view. */
	static void drag(CompareActivity cmp, View v, int dx) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The middle of the view in window coordinates, since the events go to the decor view.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		View root = cmp.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves 50 ms apart, each a tenth of dx further; for dx -150 that is 15 px a step. The
		// up event at 550 ms ends at the full dx.
		for (int i = 1; i <= 10; i++)
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, x + dx, y, 0));
		// Runs the scrolling posted by the gesture.
		idle();
	}
}
