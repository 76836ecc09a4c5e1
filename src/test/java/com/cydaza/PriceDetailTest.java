/*
 * Robolectric tests, run with Chinese resources, of the screen that prices one used-car model.
 * They reach it from the model list or open it straight from an intent, then read its labels, drag
 * its mileage slider, and change city, colour and register date, checking each recomputed price.
 * Private pricing methods of MarketFragment are called by reflection with worked inputs. The
 * configuration tab's generated HTML is checked before the test switches back to the price tab.
 * Every test starts in the 北京 city set before it, and the test that stops the server restarts it
 * in a finally block so later tests can still reach it.
 */
package com.cydaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cydaza.activity.MarkPriceInfoActivity;
import com.cydaza.activity.MarkPriceYearActivity;
import com.cydaza.brand.price.R;
import com.cydaza.fragment.MarketFragment;
import com.cydaza.stub.MarketServer;
import com.cydaza.widget.LineView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A model's price detail (MarketFragment) and its configuration tab (CarDetailFragment). */
@Config(qualifiers = "zh-rCN")
public class PriceDetailTest extends AppTest {

	/**
	 * Runs before every test, so a test that moves to another city, as the 深圳 one does, does not
	 * carry that city into the next test.
	 */
	@Before
	public void inBeijing() {
		SysState.SetLocalInfo(city("北京", "1101", "11"));
	}

	/**
	 * Taps a selector row and picks entry item from the list it opens. Indexes start at 0: city 0
	 * brings the first city's prices back, city 1 is 上海 and colour 8 is 棕色.
	 */
	static void choose(View row, int item) {
		row.performClick();
		pickItem(item);
	}

	@Test
	public void pricedModelRowOpensItsPriceDetail() {
		setToday();
		MarkPriceYearActivity models = openFamily(3, 0); // 大众 朗逸 in 北京
		ExpandableListView years = (ExpandableListView) models.findViewById(R.id.carinfo_list);
		// The model list groups its rows by year, so there must be two groups before group 1 can
		// be expanded.
		assertEquals(2, years.getExpandableListAdapter().getGroupCount());
		years.expandGroup(1); // 2013
		// getFlatListPosition only maps a child once its group is expanded, which is why
		// expandGroup comes first; the packed position (1, 0) is the first model in group 1.
		years.performItemClick(null, years.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		Intent intent = nextStarted(models);
		// Intent and Bundle have no value equality, so the extras are compared through their
		// string forms.
		assertEquals(langyi().getExtras().toString(), intent.getExtras().toString());

		MarkPriceInfoActivity a = open(intent);
		// The test waits for the scroll view to become visible before it reads any label, taking
		// that as the sign that the quote has arrived.
		waitFor(() -> a.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
		assertEquals("2013款 1.6L 手动品雅版", text(a, R.id.action_bar_toptitle));
		assertEquals("北京", text(a, R.id.hot_city_tv));
		assertEquals("￥11.99万", text(a, R.id.factory_price));
		assertEquals("￥10.20万", text(a, R.id.new_price));
		assertEquals("￥5.90万", text(a, R.id.sel_price));
		assertEquals("正常一年行驶2.50万公里", text(a, R.id.normal_drive));
		// 84 months at 2.5 a year is 17.5, shown up to 20; the slider starts at 89 months' mileage.
		assertEquals("20.0万公里", text(a, R.id.end_mile));
		// 89 months at 2.5万 a year gives 89 × 2.5 / 12 ≈ 18.54万公里, the mileage the slider starts
		// on.
		assertEquals("里程: 18.54万公里", text(a, R.id.middle_mile));
		assertEquals("￥5.83万元", text(a, R.id.price));
		TextView price = (TextView) a.findViewById(R.id.price);
		View label = a.findViewById(R.id.price_ll);
		// The label's inner width is its width less both paddings, and it must hold the whole
		// price text at its paint's size so the figure is not cut off or wrapped.
		assertTrue(label.getWidth() - label.getPaddingLeft() - label.getPaddingRight()
				>= Layout.getDesiredWidth(price.getText(), price.getPaint()));
		LineView curve = lineView(a);
		// With the top of the scale at 20万公里, the tenth and last mileage mark of the curve is 20.
		assertEquals("20", curve.getMileList().get(9));
		assertEquals("10", curve.getPriceList().get(9));
	}

	/**
	 * Finds the curve by its type among the direct children of line_rl rather than by id, and
	 * fails the test if there is none.
	 */
	static LineView lineView(Activity a) {
		ViewGroup line = (ViewGroup) a.findViewById(R.id.line_rl);
		for (int i = 0; i < line.getChildCount(); i++)
			if (line.getChildAt(i) instanceof LineView)
				return (LineView) line.getChildAt(i);
		throw new AssertionError("no price curve");
	}

	@Test
	public void sliderMovesRecomputeMileageAndPrice() {
		MarkPriceInfoActivity a = openDetail(langyi());
		View track = a.findViewById(R.id.progress_rl), button = a.findViewById(R.id.progress_bt);
		int labelLeft = a.findViewById(R.id.price_ll).getLeft();

		drag(track, button, -1000); // past the left end: the button stops at 0
		assertEquals("里程: 0.00万公里", text(a, R.id.middle_mile));
		assertEquals("￥6.22万元", text(a, R.id.price));
		// At zero mileage the curve's red marker weight is 0, and the price label has moved left
		// of where it started.
		assertEquals(0f, lineView(a).getRed_line_weight(), 0f);
		assertTrue(a.findViewById(R.id.price_ll).getLeft() < labelLeft);

		drag(track, button, 1000); // past the right end: the whole 20万公里
		// The button is clamped, so its right edge stops at the track's width.
		assertEquals(track.getWidth(), button.getRight());
		assertEquals("里程: 20.00万公里", text(a, R.id.middle_mile));
		assertEquals("￥5.78万元", text(a, R.id.price));
	}

	/**
	 * Sends one down, one move and one up event to the track rather than to the button, starting
	 * at the button's centre and moving dx pixels sideways, and then idles before the asserts.
	 */
	static void drag(View track, View button, float dx) {
		float x = (button.getLeft() + button.getRight()) / 2f, y = (button.getTop() + button.getBottom()) / 2f;
		track.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		track.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		track.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y, 0));
		idle();
	}

	@Test
	public void cityColourAndRegisterDateRecomputeThePrice() {
		MarkPriceInfoActivity a = openDetail(langyi());
		choose(a.findViewById(R.id.hot_city_ll), 1);
		assertEquals("上海", text(a, R.id.hot_city_tv));
		assertEquals("￥10.10万", text(a, R.id.new_price));
		assertEquals("￥6.10万", text(a, R.id.sel_price));
		// A new city changes both the new price and the selling price, and the mileage price
		// follows from them: ￥5.83万 in 北京 becomes ￥6.03万 in 上海.
		assertEquals("￥6.03万元", text(a, R.id.price));

		choose(a.findViewById(R.id.car_color_ll), 8);
		assertEquals("棕色", text(a, R.id.car_color_tv));
		// Colour 8 lowers the price from ￥6.03万 to ￥5.98万 while the city and the mileage stay the
		// same.
		assertEquals("￥5.98万元", text(a, R.id.price));

		a.findViewById(R.id.register_time_ll).performClick();
		// pickDate takes the month counted from 0, as the shown 2015年1月 proves; the later register
		// date raises the price to ￥6.58万.
		pickDate(2015, 0);
		assertEquals("上牌日期  2015年1月", text(a, R.id.register_time_tv));
		assertEquals("￥6.58万元", text(a, R.id.price));
	}

	@Test
	public void cityWithoutPricesShowsNoQuote() {
		// A history row of 奥迪 A4L 2013 looked up in 北京, opened after 深圳 was chosen.
		SysState.SetLocalInfo(city("深圳", "4403", "44"));
		MarkPriceInfoActivity a = openDetail(
				detail("奥迪", "A4L", "AD01-1301", "2013-06", "2013款 30 TFSI 手动舒适型", "15.20", "28.88", "24.90"));
		assertEquals("暂无报价", text(a, R.id.factory_price));
		assertEquals("暂无报价", text(a, R.id.new_price));
		assertEquals("暂无报价", text(a, R.id.sel_price));
		// 84 months at 2 a year is 14, shown up to 15 in steps of 1.5
		assertEquals("[1.5, 3, 4.5, 6, 7.5, 9, 10.5, 12, 13.5, 15]", lineView(a).getMileList().toString());

		choose(a.findViewById(R.id.hot_city_ll), 0);
		assertEquals("￥28.88万", text(a, R.id.factory_price));
		assertEquals("￥24.90万", text(a, R.id.new_price));
		assertEquals("￥15.20万", text(a, R.id.sel_price));
	}

	@Test
	public void unknownModelOrNoServerClosesTheScreen() {
		setToday();
		// DZ01-9999 is a key for an unknown model: the screen closes with the server error toast
		// instead of showing a price.
		MarkPriceInfoActivity a = open(detail("大众", "朗逸", "DZ01-9999", "2013-04", "?", "5.90", "11.99", "10.20"));
		waitFor(() -> a.isFinishing());
		assertEquals("服务器异常，请稍后再试!", ShadowToast.getTextOfLatestToast());

		// With the server stopped the request fails at the network level, which leads to the other
		// toast.
		MarketServer.stop();
		try {
			MarkPriceInfoActivity b = open(langyi());
			waitFor(() -> b.isFinishing());
			assertEquals("网络通讯异常，请稍后再试", ShadowToast.getTextOfLatestToast());
		} finally {
			try {
				// start() runs in the finally block so that a failing assert still leaves the
				// server up for later tests; its checked exception is wrapped because this test
				// declares none.
				MarketServer.start();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The pricing rules of MarketFragment, called on the fragment that shows 朗逸 in 北京 (2.5万公里 a year). */
	@Test
	public void pricingRules() throws Exception {
		MarkPriceInfoActivity a = openDetail(langyi());
		Fragment f = a.getFragmentManager().findFragmentById(R.id.frame);
		// getMonthes takes year × 12 + month of the first date minus the same of the second: 5 ×
		// 12 + 3 − (3 × 12 + 11) = 63 − 47 = 16.
		assertEquals(16, call(f, "getMonthes", "5-3", "3-11"));
		assertEquals(2015 * 12 + 3, call(f, "getMonthes", "2015-3", "2015")); // a malformed date counts as 0
		// getDays gives the first date minus the second, in days: from 2013-06 to 2015-01 is 365 +
		// 214 = 579 days, hence −579.
		assertEquals(-579, call(f, "getDays", "2013-06", "2015-1"));
		// dealDate pads a one-digit month to two digits; an empty date gives null.
		assertEquals("2013-06", call(f, "dealDate", "2013-6"));
		assertEquals(null, call(f, "dealDate", ""));
		// dealPrice pads to two decimals, and empty text gives 00.00 rather than 0.00.
		assertEquals("7.00", call(f, "dealPrice", "7"));
		assertEquals("7.50", call(f, "dealPrice", "7.5"));
		assertEquals("00.00", call(f, "dealPrice", ""));
		// Each pair holds maxMile before and after dealMaxMile: 10, 40 and 52 stay as they are,
		// while 10.5, 17.5 and 25 rise to 15, 20 and 30.
		float[][] buckets = { { 10, 10 }, { 10.5f, 15 }, { 17.5f, 20 }, { 25, 30 }, { 40, 40 }, { 52, 52 } };
		// maxMile is private, so the test sets and reads it by reflection on the fragment the
		// screen is using.
		Field maxMile = MarketFragment.class.getDeclaredField("maxMile");
		maxMile.setAccessible(true);
		for (float[] b : buckets) {
			maxMile.setFloat(f, b[0]);
			call(f, "dealMaxMile");
			assertEquals(b[1], maxMile.getFloat(f), 0f);
		}
		// getPrice(mile, months, retail, colour, date coefficient, days): 24 months expect 5万公里.
		assertEquals(10f, price(f, 5, 10, 1, 0), 0.001f);
		assertEquals(10.32f, price(f, 0, 10, 1, 0), 0.005f); // less mileage, dearer
		assertEquals(9.72f, price(f, 10, 10, 1, 0), 0.005f); // more mileage, cheaper
		assertEquals(9.92f, price(f, 5, 10, 0.96f, 0), 0.005f); // colour part
		// a year later than usual: 4^(1/2.18) ≈ 1.889; 1.08^(1/1.889-1) * (10 - 0.889*0.1*11.99)
		assertEquals(9.17f, price(f, 5, 10, 1, 365), 0.005f);
		// A register date a year the other way raises the price instead, to 10.79.
		assertEquals(10.79f, price(f, 5, 10, 1, -365), 0.005f);
	}

	/**
	 * Always passes 24 months and a date coefficient of 0.1, so across the checks only mileage,
	 * retail price, colour and days vary.
	 */
	static float price(Fragment f, float mile, float retail, float colour, int days) throws Exception {
		return (Float) call(f, "getPrice", mile, 24, retail, colour, 0.1f, days);
	}

	/**
	 * Takes the first method declared on the target's own class with a matching name and argument
	 * count. Types are not compared, so overloads with equal counts are not told apart, and
	 * inherited methods are never found. Method.invoke unboxes and widens the arguments, so an
	 * Integer can fill an int or a wider primitive parameter.
	 */
	static Object call(Object target, String name, Object... args) throws Exception {
		for (Method m : target.getClass().getDeclaredMethods())
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				m.setAccessible(true);
				return m.invoke(target, args);
			}
		throw new NoSuchMethodException(name);
	}

	@Test
	public void configurationTabShowsTheModelsParametersAndKeepsBothTabs() {
		MarkPriceInfoActivity a = openDetail(langyi());
		Fragment market = a.getFragmentManager().findFragmentById(R.id.frame);
		View marketView = a.findViewById(R.id.scrollview);

		a.findViewById(R.id.configuration).performClick();
		// The web view appears only after the click, so the test waits for it and then for the
		// HTML passed to loadDataWithBaseURL.
		waitFor(() -> a.findViewById(R.id.detail_webview) != null);
		WebView web = (WebView) a.findViewById(R.id.detail_webview);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// Each heading is searched from where the previous one was found, so the six must appear
		// in this order; a result above 0 also rules out a heading at the very start.
		int at = 0;
		for (String section : new String[] { "基本参数", "车身", "发动机", "变速箱", "底盘转向", "车轮制动" }) {
			at = html.indexOf("<th colspan=\"2\">" + section + "</th>", at);
			assertTrue(section, at > 0);
		}
		assertTrue(html.contains("<td class=\"n\">厂商</td><td>上汽大众</td>")); // from the family
		assertTrue(html.contains("<td class=\"n\">发动机型号</td><td>CPD</td>")); // from the model

		a.findViewById(R.id.market).performClick();
		idle();
		// Going back to the price tab must reuse the same fragment and view, not rebuild them, and
		// must keep the earlier price; the configuration tab's web view is kept in the same way.
		assertSame(market, a.getFragmentManager().findFragmentById(R.id.frame));
		assertSame(marketView, a.findViewById(R.id.scrollview));
		assertEquals("￥5.83万元", text(a, R.id.price));
		a.findViewById(R.id.configuration).performClick();
		idle();
		assertSame(web, a.findViewById(R.id.detail_webview));
	}
}
