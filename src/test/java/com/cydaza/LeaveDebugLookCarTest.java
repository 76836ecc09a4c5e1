/*
 * Covers leaving from the home screen, DebugActivity and LookCarActivity. Back on the brand screen
 * asks before leaving. DebugActivity points requests at another server and back again.
 * LookCarActivity lists ten rows and opens a three-item menu. The debug test starts a JDK HTTP
 * server, so MessageTool.SendMessageToServer is checked end to end. The server is stopped in
 * finally so a failed assertion does not leave the port bound.
 */
package com.cydaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.activity.CarBrandActivity;
import com.cydaza.activity.DebugActivity;
import com.cydaza.activity.LookCarActivity;
import com.cydaza.brand.price.R;
import com.cydaza.price.util.HttpUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Leaving from the home screen, DebugActivity and LookCarActivity. */
public class LeaveDebugLookCarTest extends AppTest {

	@Test
	public void backAtHomeAsksBeforeLeaving() {
		CarBrandActivity brands = launchToBrands();
		back(brands);
		AlertDialog exit = dialog();
		assertEquals("退出系统", shadowOf(exit).getTitle().toString());
		assertEquals("是否退出二手车行情价？", shadowOf(exit).getMessage().toString());
		// The negative button keeps the app: nothing finishes and nothing starts.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(brands.isFinishing());
		assertNull(shadowOf(brands).getNextStartedActivity());

		// A second back shows the same dialog instance again.
		back(brands);
		assertTrue(exit.isShowing());
		press(AlertDialog.BUTTON_POSITIVE);
		assertLeaves(shadowOf(brands).getNextStartedActivity());
		assertTrue(brands.isFinishing());
	}

	@Test
	public void debugScreenSetsAndRestoresTheServerAddress() throws Exception {
		DebugActivity debug = open(new Intent(app(), DebugActivity.class));
		TextView tv = (TextView) debug.findViewById(R.id.tv);
		assertEquals("当前URL为：" + ConfigInfo.getBase_RequestUrl(), tv.getText().toString());

		// a host that answers on port 8999, where market.example resolves
		List<String> seen = Collections.synchronizedList(new ArrayList<String>());
		// A backlog of 0 lets HttpServer use the system default.
		HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getByName("market.example"), 8999), 0);
		host.createContext("/", ex -> {
			seen.add(ex.getRequestURI().toString());
			// Content length 2 matches the two bytes of "ok".
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("ok".getBytes());
			ex.close();
		});
		host.start();
		try {
			((EditText) debug.findViewById(R.id.et)).setText("market.example");
			// ok builds the address from the entered host, port 8999 and the service path.
			// getPostUrl returns it without the "?info=" suffix.
			debug.findViewById(R.id.ok).performClick();
			String url = "http://market.example:8999/2car/v2.1/marketService/marketServlet";
			assertEquals("当前URL为：" + url + "?info=", tv.getText().toString());
			assertEquals(url, HttpUtil.getPostUrl());
			assertEquals("ok", MessageTool.SendMessageToServer("abc"));
			// The request path carries the sent message as the info query value.
			assertEquals(url.substring(url.indexOf("/2car")) + "?info=abc", seen.get(0));
		} finally {
			host.stop(0);
		}

		// cancle restores the default address.
		debug.findViewById(R.id.cancle).performClick();
		assertEquals("http://w.pricing.example:6666/2car/v2.0/marketService/marketServlet?info=",
				ConfigInfo.getBase_RequestUrl());
		debug.findViewById(R.id.title_back).performClick();
		assertTrue(debug.isFinishing());
	}

	/** The list of the PopMenu while it shows, else null. */
	private static ListView popMenuList() {
		// Runs posted work first, so the popup opened or dismissed by the last click is in its
		// final state.
		idle();
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			View list = root.findViewById(R.id.listView);
			// Only a root still attached to a window counts as a showing menu.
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
		assertEquals(0, look.getBasic_Topbar().getTop()); // brought to front, still on top
		assertEquals(View.VISIBLE, look.findViewById(R.id.arrow).getVisibility());
		ListView list = (ListView) look.findViewById(R.id.listview);
		// The list shows ten rows.
		assertEquals(10, rows(list));
		// The first row after the list headers is a car row with a price view.
		assertNotNull(row(list, list.getHeaderViewsCount()).findViewById(R.id.car_price));

		assertNull(popMenuList());
		title.performClick();
		ListView menu = popMenuList();
		assertNotNull(menu);
		assertEquals(3, menu.getAdapter().getCount());
		assertEquals("全部", menu.getAdapter().getItem(0));
		assertEquals("在售", menu.getAdapter().getItem(1));
		assertEquals("成交", menu.getAdapter().getItem(2));
		menu.performItemClick(null, 1, 1);
		// Picking 在售 closes the menu.
		assertNull(popMenuList());
	}
}
