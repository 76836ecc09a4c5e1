package com.cydaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.activity.CarBrandActivity;
import com.cydaza.activity.DebugActivity;
import com.cydaza.activity.LookCarActivity;
import com.cydaza.activity.SplashActivity;
import com.cydaza.activity.StartActivity;
import com.cydaza.brand.price.R;
import com.cydaza.price.util.HttpUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 15 (leaving from the home screen), the forced update of job 2, job 16 (DebugActivity), job 17 (LookCarActivity). */
public class LeaveDebugLookCarTest extends AppTest {

	private final String requestUrl = HttpUtil.BASE_URL, postUrl = HttpUtil.POST_URL;

	/** The server addresses are process-wide: give the next test the ones this one found. */
	@After
	public void restoreAddresses() {
		HttpUtil.BASE_URL = requestUrl;
		HttpUtil.POST_URL = postUrl;
	}

	private static AlertDialog latestDialog() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertLeaves(Intent intent) {
		assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void backAtHomeAsksBeforeLeaving() {
		CarBrandActivity brands = launchToBrands();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		brands.dispatchKeyEvent(back);
		AlertDialog exit = latestDialog();
		assertEquals("退出系统", shadowOf(exit).getTitle().toString());
		assertEquals("是否退出二手车行情价？", shadowOf(exit).getMessage().toString());
		click(exit, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(brands.isFinishing());
		assertNull(shadowOf(brands).getNextStartedActivity());

		brands.dispatchKeyEvent(back);
		assertTrue(exit.isShowing());
		click(exit, AlertDialog.BUTTON_POSITIVE);
		assertLeaves(shadowOf(brands).getNextStartedActivity());
		assertTrue(brands.isFinishing());
	}

	/** Launches the app as if its installed version were v, up to the splash screen. */
	private static SplashActivity splashOfVersion(String v) {
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = v;
		StartActivity start = open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
		return open(nextStarted(start));
	}

	@Test
	public void forcedUpdateDownloadsThenLeaves() {
		SplashActivity splash = splashOfVersion("1.0");
		AlertDialog update = latestDialog();
		assertEquals("系统升级", shadowOf(update).getTitle().toString());
		click(update, AlertDialog.BUTTON_POSITIVE);
		Intent download = nextStarted(splash);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://market.example:6666/download/markprice.apk", download.getDataString());
		assertLeaves(nextStarted(splash));
	}

	@Test
	public void forcedUpdateRefusedLeaves() {
		SplashActivity splash = splashOfVersion("1.4.9");
		click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertLeaves(nextStarted(splash));
	}

	@Test
	public void debugScreenSetsAndRestoresTheServerAddress() throws Exception {
		DebugActivity debug = open(new Intent(app(), DebugActivity.class));
		TextView tv = (TextView) debug.findViewById(R.id.tv);
		assertEquals("当前URL为：" + ConfigInfo.getBase_RequestUrl(), tv.getText().toString());

		// a host that answers on port 8999, where market.example resolves
		List<String> seen = Collections.synchronizedList(new ArrayList<String>());
		HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getByName("market.example"), 8999), 0);
		host.createContext("/", ex -> {
			seen.add(ex.getRequestURI().toString());
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("ok".getBytes());
			ex.close();
		});
		host.start();
		try {
			((EditText) debug.findViewById(R.id.et)).setText("market.example");
			debug.findViewById(R.id.ok).performClick();
			String url = "http://market.example:8999/2car/v2.1/marketService/marketServlet";
			assertEquals("当前URL为：" + url + "?info=", tv.getText().toString());
			assertEquals(url, HttpUtil.getPostUrl());
			assertEquals("ok", MessageTool.SendMessageToServer("abc"));
			assertEquals(url.substring(url.indexOf("/2car")) + "?info=abc", seen.get(0));
		} finally {
			host.stop(0);
		}

		debug.findViewById(R.id.cancle).performClick();
		assertEquals("http://w.pricing.example:6666/2car/v2.0/marketService/marketServlet?info=",
				ConfigInfo.getBase_RequestUrl());
		debug.findViewById(R.id.title_back).performClick();
		assertTrue(debug.isFinishing());
	}

	/** The list of the PopMenu while it shows, else null. */
	private static ListView popMenuList() {
		shadowOf(Looper.getMainLooper()).idle();
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			View list = root.findViewById(R.id.listView);
			if (list != null && root.isAttachedToWindow())
				return (ListView) list;
		}
		return null;
	}

	@Test
	public void lookCarShowsTenRowsAndItsMenu() {
		LookCarActivity look = open(new Intent(app(), LookCarActivity.class));
		TextView title = (TextView) look.findViewById(R.id.action_bar_toptitle);
		assertEquals("全部", title.getText().toString());
		assertEquals(View.VISIBLE, look.findViewById(R.id.arrow).getVisibility());
		ListView list = (ListView) look.findViewById(R.id.listview);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(10, rows.getCount());
		assertNotNull(rows.getView(0, null, list).findViewById(R.id.car_price));

		assertNull(popMenuList());
		title.performClick();
		ListView menu = popMenuList();
		assertNotNull(menu);
		assertEquals(3, menu.getAdapter().getCount());
		assertEquals("全部", menu.getAdapter().getItem(0));
		assertEquals("在售", menu.getAdapter().getItem(1));
		assertEquals("成交", menu.getAdapter().getItem(2));
		menu.performItemClick(null, 1, 1);
		assertNull(popMenuList());
	}
}
