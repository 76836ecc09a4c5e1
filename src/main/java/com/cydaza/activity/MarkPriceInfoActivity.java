/*
 * Shows a vehicle's price details under two tabs, each backed by a fragment. onCreate copies
 * intent extras into fields and a CarBrandInfo. It passes one shared argument Bundle to both
 * fragments and shows the market fragment first. firstFg records which tab is active. A click
 * swaps fragment and tab colours only when the other tab is active, and logs an event on every
 * click.
 */
package com.cydaza.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydaza.BasicActivity;
import com.cydaza.Const;
import com.cydaza.brand.price.R;
import com.cydaza.fragment.CarDetailFragment;
import com.cydaza.fragment.MarketFragment;
import com.cydaza.model.CarBrandInfo;

public class MarkPriceInfoActivity extends BasicActivity implements View.OnClickListener {
	private TextView market_tv, configuration_tv;
	private CarDetailFragment carDetailFragment;
	private MarketFragment marketFragment;
	/**
	 * True while the market fragment is shown, false while the configuration fragment is shown.
	 */
	private boolean firstFg;
	private CarBrandInfo carBrandInfo;
	private String brand, family, makeCode, yearGroup, desc, salePrice, rebatePrice, carPrice, vehicleKey;
	private int makeYear;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			brand = intent.getStringExtra("brand");
			family = intent.getStringExtra("family");
			makeCode = intent.getStringExtra("makecode");
			vehicleKey = intent.getStringExtra("vehicleKey");
			// makeYear is parsed only when the extra is non-empty. Otherwise it stays 0 and a
			// notice is shown. Non-numeric text makes parseInt throw.
			if (!TextUtils.isEmpty(intent.getStringExtra("makeYear")))
				makeYear = Integer.parseInt(intent.getStringExtra("makeYear"));
			else
				notice("....");
			yearGroup = intent.getStringExtra("yearGroup");
			desc = intent.getStringExtra("desc");
			salePrice = intent.getStringExtra("salePrice");
			carPrice = intent.getStringExtra("carPrice");
			rebatePrice = intent.getStringExtra("rebatePrice");
		}
		initCarBrandInfo();
		setView();
		firstFg = true;
		marketFragment = new MarketFragment();
		Bundle bundle = new Bundle();
		// The same Bundle instance is set as arguments on both fragments.
		bundle.putSerializable("carBrandInfo", carBrandInfo);
		bundle.putString("salePrice", salePrice);
		bundle.putString("rebatePrice", rebatePrice);
		bundle.putString("carPrice", carPrice);
		bundle.putString("yearGroup", yearGroup);
		marketFragment.setArguments(bundle);
		carDetailFragment = new CarDetailFragment();
		carDetailFragment.setArguments(bundle);
		// The first display matches firstFg being true, so the first tap on market does nothing
		// but log.
		displayFragment(marketFragment);
	}

	private void initCarBrandInfo() {
		carBrandInfo = new CarBrandInfo();
		carBrandInfo.setBrand(brand);
		carBrandInfo.setFamily(family);
		carBrandInfo.setMakecode(makeCode);
		carBrandInfo.setMakeYear(makeYear);
		carBrandInfo.setVehicleKey(vehicleKey);
		carBrandInfo.setDesc(desc);
	}

	private void setView() {
		setContent(R.layout.price_info_layout);
		setTopTitle("");
		market_tv = (TextView) findViewById(R.id.market);
		configuration_tv = (TextView) findViewById(R.id.configuration);
		market_tv.setOnClickListener(this);
		configuration_tv.setOnClickListener(this);
	}

	private void displayFragment(Fragment fg) {
		FragmentTransaction t = this.getFragmentManager().beginTransaction();
		// replace removes whatever fragment is in the frame before adding this one.
		t.replace(R.id.frame, fg);
		t.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.market:
			// The event is logged on every tap, even when this tab is already shown.
			onAutoEvent(Const.details_market);
			// The swap happens only when the other tab is active, so repeated taps do not replace
			// the fragment again.
			if (!firstFg) {
				displayFragment(marketFragment);
				market_tv.setTextColor(getResources().getColor(R.color.blue_bg));
				configuration_tv.setTextColor(getResources().getColor(R.color.content_gray));
				firstFg = true;
			}
			break;

		case R.id.configuration:
			onAutoEvent(Const.details_specifications);
			if (firstFg) {
				displayFragment(carDetailFragment);
				market_tv.setTextColor(getResources().getColor(R.color.content_gray));
				configuration_tv.setTextColor(getResources().getColor(R.color.blue_bg));
				firstFg = false;
			}
			break;

		default:
			break;
		}
	}
}
