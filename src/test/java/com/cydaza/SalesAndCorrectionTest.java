/*
 * Robolectric tests of the screens opened from rows of the price detail. The cars-on-sale and
 * sold-cars screens page through the server's list ten rows at a time. The correction form checks
 * its fields and sends a CorrectPriceRequest, which ends up in MarketServer.CORRECTIONS. To reach
 * the error paths, the tests point the static HttpUtil.BASE_URL at addresses that fail or give a
 * wrong answer. Each test opens a fresh detail screen through fromDetail, in the 北京 city set
 * before it.
 */
package com.cydaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.activity.AtSelActivity;
import com.cydaza.activity.CorrectPriceActivity;
import com.cydaza.activity.HasSelActivity;
import com.cydaza.activity.MarkPriceInfoActivity;
import com.cydaza.brand.price.R;
import com.cydaza.model.CorrectPriceRequest;
import com.cydaza.price.util.HttpUtil;
import com.cydaza.stub.MarketServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cars on sale and sold (AtSelActivity, HasSelActivity), and a price correction (CorrectPriceActivity). */
@Config(qualifiers = "zh-rCN")
public class SalesAndCorrectionTest extends AppTest {

	@Before
	public void inBeijing() {
		SysState.SetLocalInfo(city("北京", "1101", "11"));
	}

	/** Taps a row of the detail screen of 朗逸 2013 and opens what it starts. */
	static <T extends Activity> T fromDetail(int row) {
		// Opens a new detail screen on every call, so each screen started from it begins from that
		// screen's initial values, such as the 18.54 mileage.
		MarkPriceInfoActivity detail = openDetail(langyi());
		detail.findViewById(row).performClick();
		// The return type is whatever the caller assigns to; a row that starts some other activity
		// fails with a cast error at that assignment.
		return open(shadowOf(detail).getNextStartedActivity());
	}

	static ListView list(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.listview);
		// The list is read only once it stops being INVISIBLE, which the tests take as the sign
		// that the first page is shown.
		waitFor(() -> list.getVisibility() != View.INVISIBLE);
		return list;
	}

	static TextView footer(ListView list) {
		// Builds the last adapter row afresh and returns its load_more text, whose visibility
		// tells whether another page can be asked for.
		return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.load_more);
	}

	@Test
	public void carsOnSalePageLoadMoreUntilAShortPageAndRefresh() {
		AtSelActivity a = fromDetail(R.id.at_sel_ll);
		ListView list = list(a);
		assertEquals("共12辆在售车源", text(a, R.id.action_bar_toptitle));
		// 12 cars in total but only 10 rows, so the first page holds 10 and the footer offers
		// more.
		assertEquals(10, rows(list));
		assertEquals("2017-12-08", text(list, 1, R.id.sel_time)); // newest first
		assertEquals(View.VISIBLE, footer(list).getVisibility());

		((View) footer(list).getParent()).performClick(); // 点击加载更多: page 2 has 2 rows
		waitFor(() -> rows(list) == 12);
		assertEquals("个人车源", text(list, 12, R.id.dealer_name));
		assertEquals(View.GONE, footer(list).getVisibility()); // a short page was the last

		// The down, move and up events share one time stamp, and the 390-pixel pull down from near
		// the top is what triggers the refresh.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
		waitFor(() -> rows(list) == 10); // pull to refresh: page 1 again
		assertEquals(View.VISIBLE, footer(list).getVisibility());

		// The base URL is static, so this change lasts for the rest of the test; the failed
		// refresh keeps the ten rows already shown.
		HttpUtil.BASE_URL = "http://market.example:6666/geocoder?lat=39.9&lng=116.4&info="; // an answer that is not a message
		a.onRefresh();
		waitFor(() -> "网络通讯异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, rows(list));
	}

	@Test
	public void soldCarsOfTheCityOrTheHint() {
		HasSelActivity sold = fromDetail(R.id.has_sel_ll);
		ListView list = list(sold);
		assertEquals("共11辆成交实例", text(sold, R.id.action_bar_toptitle));
		assertEquals(10, rows(list));
		assertEquals("2017-09-08", text(list, 1, R.id.sel_time));

		HttpUtil.BASE_URL = "http://localhost:1/?info="; // no server there: page 2 fails
		((View) footer(list).getParent()).performClick();
		waitFor(() -> "网络通讯异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// Setting it back to null restores the usual address, as the page load that succeeds next
		// shows.
		HttpUtil.BASE_URL = null;
		((View) footer(list).getParent()).performClick(); // page 2 again
		waitFor(() -> rows(list) == 11);
		// Page 3 is asked for directly; once the progress dialog closes, the list must still be
		// visible with its 11 rows.
		sold.onLoadMore(); // an empty page 3 keeps the rows
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(11, rows(list));

		SysState.SetLocalInfo(city("上海", "3101", "31")); // nothing of this model was sold there
		HasSelActivity none = fromDetail(R.id.has_sel_ll);
		// When nothing was sold in the city, the hint text replaces the list.
		waitFor(() -> none.findViewById(R.id.hide_text).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.listview).getVisibility());
		assertEquals("共0辆成交实例", text(none, R.id.action_bar_toptitle));
	}

	@Test
	public void priceLabelOpensACorrectionThatTheServerKeeps() {
		CorrectPriceActivity c = fromDetail(R.id.price_ll);
		// The form is filled from the detail screen: its title, its register date, the colour 不限
		// and the slider's 18.54 mileage.
		assertEquals("2013款 1.6L 手动品雅版", text(c, R.id.action_bar_toptitle));
		assertEquals("2013年6月", text(c, R.id.register_time));
		assertEquals("不限", text(c, R.id.car_color));
		assertEquals("18.54", text(c, R.id.car_mile));

		c.findViewById(R.id.car_color).performClick();
		pickItem(6);
		assertEquals("红色", text(c, R.id.car_color));
		c.findViewById(R.id.register_time).performClick();
		pickDate(2014, 2);
		assertEquals("2014年3月", text(c, R.id.register_time));
		((EditText) c.findViewById(R.id.your_price_et)).setText("58000");
		// 58000 yuan shows as 5.8万, since one 万 is 10000.
		assertEquals("￥5.8万元", text(c, R.id.your_price_tv));

		// The list size before submitting is the index the new request will get, so entries left
		// by earlier tests do not matter.
		int kept = MarketServer.CORRECTIONS.size();
		c.findViewById(R.id.submit_price).performClick();
		waitFor(() -> c.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		CorrectPriceRequest r = MarketServer.CORRECTIONS.get(kept);
		assertEquals("DZ01-1301", r.getVehicleKey());
		// The colour is sent as the coefficient of 红色, not as its name, and the register month is
		// sent as 3, counted from 1.
		assertEquals("0.97", r.getColor()); // 红色 in assets/colors.xml
		assertEquals(2014, r.getRegYear());
		assertEquals(3, r.getRegMonth());
		// The mileage is sent in kilometres, 18.54万 × 10000 = 185400, and the zone id is 1101, the
		// city code of 北京.
		assertEquals(185400f, r.getDistance(), 0.5f);
		assertEquals(58000, r.getReasonPrice());
		assertEquals(1101, r.getZoneId());
	}

	@Test
	public void correctionFieldChecks() {
		MarkPriceInfoActivity detail = openDetail(langyi());
		detail.findViewById(R.id.price_ll).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		// Without the color extra the form opens with no colour, which the first submit rejects.
		intent.removeExtra("color");
		CorrectPriceActivity c = open(intent);
		EditText mile = (EditText) c.findViewById(R.id.car_mile), price = (EditText) c.findViewById(R.id.your_price_et);
		View submit = c.findViewById(R.id.submit_price);

		submit.performClick();
		assertEquals("请选择颜色", ShadowToast.getTextOfLatestToast());
		c.findViewById(R.id.car_color).performClick();
		pickItem(1);
		mile.setText("");
		submit.performClick();
		assertEquals("请输入表显里程", ShadowToast.getTextOfLatestToast());

		type(mile, "123"); // two digits before the point
		assertEquals("12", mile.getText().toString());
		type(mile, ".345"); // and two after it
		assertEquals("12.34", mile.getText().toString());
		submit.performClick();
		assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());

		// A price of 0 ends in 提交失败, and the form stays open for another try.
		type(price, "0");
		submit.performClick();
		waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(c.isFinishing());
	}

	/**
	 * Appends one character at a time, as typing does, so the field's input rules judge each key:
	 * of 123 only 12 is kept.
	 */
	static void type(EditText field, String keys) {
		for (char k : keys.toCharArray())
			field.append(String.valueOf(k));
	}
}
