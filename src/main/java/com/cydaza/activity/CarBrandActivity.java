/*
 * Hosts the market-price screen, where a brand list fragment and a query-history fragment share
 * the R.id.brandframe container and the two bottom tabs swap between them. The boolean flag
 * records which tab is shown and decides what the shared top button with id 100 does: open
 * ProvinceActivity to pick a location, or confirm and clear the price history. A location chosen
 * there comes back through onActivityResult with result code 2, is stored in SysState, handed to
 * the brand fragment and shown as the button text. While the brand tab is active, key presses go
 * to the brand fragment first.
 */
package com.cydaza.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydaza.AutoManager;
import com.cydaza.BasicActivity;
import com.cydaza.Const;
import com.cydaza.SysState;
import com.cydaza.brand.price.R;
import com.cydaza.fragment.CarBrandFragment;
import com.cydaza.fragment.HistoryFragment;
import com.cydaza.inaf.OnTopButtonClickListener;
import com.cydaza.model.SelLocalInfo;

/**
 * 汽车品牌界面
 */
public class CarBrandActivity extends BasicActivity implements View.OnClickListener {

	private LinearLayout bottom_ll;
	private LinearLayout top_right_ll;
	private LinearLayout markprice_ll_nomal;
	private LinearLayout markprice_ll_select;
	private LinearLayout history_ll_select;
	private LinearLayout history_ll_nomal;
	private ImageButton title_back;
	private TextView tv_markprice;
	private TextView tv_history;
	private ImageView iv_markprice;
	private ImageView iv_history;
	public ProvinceActivity.MyLocationListenner mLocationListener = null;
	/**
	 * Read only once, when the activity is constructed; later selections are kept in SysState
	 * instead, which is why the tab switch checks SysState first.
	 */
	public SelLocalInfo selLocalInfo = AutoManager.getLocalInfo();

	private CarBrandFragment fragmentCar;
	private HistoryFragment fragmentHis;

	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setview();
	}

	private void setview() {
		/**
		 * 主体布局
		 */
		setContent(R.layout.layout_brands);
		setTopTitle("行情价");
		setHome(true);

		// Top button 100 shows the stored city, or the nationwide label when no city is known, in
		// which case the GPS state flag is also cleared.
		if (selLocalInfo != null && !TextUtils.isEmpty(selLocalInfo.getSelCity())) {
			addTopButton(selLocalInfo.getSelCity(), 100);
		} else {
			addTopButton("全国", 100);
			SysState.GPSOK = false;
		}
		context = getApplicationContext();

		/**
		 * 顶部
		 */
		setTopButtonListener(listener);

		top_right_ll = (LinearLayout) findViewById(R.id.top_right_ll);
		history_ll_nomal = (LinearLayout) findViewById(R.id.history_ll_nomal);
		markprice_ll_nomal = (LinearLayout) findViewById(R.id.markprice_ll_nomal);
		markprice_ll_select = (LinearLayout) findViewById(R.id.markprice_ll_select);
		history_ll_select = (LinearLayout) findViewById(R.id.history_ll_select);
		
		iv_history = (ImageView) findViewById(R.id.iv_history);
		iv_markprice = (ImageView) findViewById(R.id.iv_markprice);
		title_back = (ImageButton) findViewById(R.id.title_back);
		tv_history = (TextView) findViewById(R.id.tv_history);
		tv_markprice = (TextView) findViewById(R.id.tv_markprice);
		bottom_ll = (LinearLayout) findViewById(R.id.bottom_ll);

		history_ll_nomal.setOnClickListener(this);
		markprice_ll_nomal.setOnClickListener(this);
		top_right_ll.setOnClickListener(this);

		fragmentCar = new CarBrandFragment();
		fragmentHis = new HistoryFragment();
		// The fragment gets the same handler as the title bar, so button ids raised from inside it
		// reach the switch below.
		fragmentCar.setTopButtonListener1(listener);
		title_back.setVisibility(View.GONE);
		displayFragment(fragmentCar);
	}

	/**
	 * Each call replaces whatever fragment sits in the container, so both tabs reuse one frame and
	 * only one of them is attached at a time.
	 */
	public void displayFragment(Fragment fragment) {

		FragmentTransaction t = getFragmentManager().beginTransaction();
		t.replace(R.id.brandframe, fragment);
		t.commit();
	}

	// 顶部按钮 ，查询历史和 选择地点 转化变用
	OnTopButtonClickListener listener = new OnTopButtonClickListener() {

		public void onClick(int id, View v) {
			switch (id) {
			// The same button means location selection on the brand tab (flag true) and clear
			// history on the history tab (flag false).
			case 100:
				if (flag) {
					onAutoEvent(Const.valuation_area);
					Intent intent = new Intent(CarBrandActivity.this,
							ProvinceActivity.class);
					startActivityForResult(intent, 2);
				}else {
					
					onAutoEvent(Const.history_clear);
					
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							CarBrandActivity.this);
					dialog.setMessage("确定清空查询记录？");
					dialog.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									SysState.DelAllPriceHistory(context);
									// A fresh HistoryFragment replaces the current one, so the
									// history view is recreated after the deletion.
									HistoryFragment fragment = new HistoryFragment();

									displayFragment(fragment);
								}

							});
					dialog.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.cancel();
								}
							});
					dialog.show();
				}
				break;
				// Id 250 asks the brand fragment to run its list-disappear animation.
				case 250:
				fragmentCar.startListDisappearAniamtion();
				break;
			}
		}
	};

	/**
	 * True while the brand tab is shown; it is read by the top button handler and by onKeyDown.
	 */
	Boolean flag = true;

	// 视图切换加点击事件
	private boolean firstFg = true;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.markprice_ll_nomal:
			if (!firstFg) {
				onAutoEvent(Const.valuation_model);
				displayFragment(fragmentCar);
				markprice_ll_select.setVisibility(View.VISIBLE);
				markprice_ll_nomal.setVisibility(View.GONE);

				history_ll_nomal.setVisibility(View.VISIBLE);
				history_ll_select.setVisibility(View.GONE);
				title_back.setVisibility(View.GONE);

				top_right_ll.setVisibility(View.VISIBLE);
				setTopTitle("行情价");
				// A location picked via onActivityResult is stored in SysState, so it takes
				// priority over the field captured at construction.
				if (SysState.GetLocalInfo() != null) {
					changeTopButtonText(SysState.GetLocalInfo().getSelCity(),
							100);
				} else if (selLocalInfo != null && !TextUtils.isEmpty(selLocalInfo.getSelCity())) {
					changeTopButtonText(selLocalInfo.getSelCity(), 100);
				} else {
					changeTopButtonText("全国", 100);
					SysState.GPSOK = false;
				}
				showTopButton(100);

				fragmentCar.hideArrow();
				flag = true;
				firstFg = true;
			}
			break;
		case R.id.history_ll_nomal:
			if (firstFg) {
				onAutoEvent(Const.valuation_history);
				displayFragment(fragmentHis);
				markprice_ll_select.setVisibility(View.GONE);
				markprice_ll_nomal.setVisibility(View.VISIBLE);

				history_ll_nomal.setVisibility(View.GONE);
				history_ll_select.setVisibility(View.VISIBLE);

				setTopTitle("查询历史");
				changeTopButtonText("清空", 100);
				showTopButton(100);
				fragmentCar.hideArrow();
				flag = false;
				firstFg = false;
			}

			break;
		default:
			break;
		}
	}

	// 品牌页显示时先把按键交给 fragmentCar：车系面板打开时 Back 滑出面板，否则照常到退出对话框
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (flag && fragmentCar.onKeyDown(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatch is on the result code, not the request code, so any returning activity that
		// sets result 2 with key_localinfo_sel is handled here, as CityActivity does.
		switch (resultCode) {
		case 2:
			SelLocalInfo selLocalInfo = data
					.getParcelableExtra("key_localinfo_sel");
			SysState.SetLocalInfo(selLocalInfo);
			fragmentCar.setSelLocalInfo(selLocalInfo);
			if (!TextUtils.isEmpty(selLocalInfo.getSelCity()))
				changeTopButtonText(selLocalInfo.getSelCity(), 100);

		}
	}

}
