/*
 * Shows a list screen whose adapter always reports ten rows. Each row is the item layout with no
 * text filled in. A tap on the top button drops down a PopMenu holding the three labels from
 * initDatas.
 */
package com.cydaza.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.BasicActivity;
import com.cydaza.brand.price.R;
import com.cydaza.inaf.OnTopButtonClickListener;
import com.cydaza.widget.PopMenu;

public class LookCarActivity extends BasicActivity implements OnTopButtonClickListener {
	private ListView listView;
	private MyAdapter myAdapter;
	private PopMenu popMenu;
	private String[] datas;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
		myAdapter = new MyAdapter();
		listView.setAdapter(myAdapter);
	}

	private void setView() {
		setContent(R.layout.layout_look_car);
		setTopTitle("全部");
		setTopButtonListener(this);
		listView = (ListView) findViewById(R.id.listview);
		// This must run before addItems, or the menu would receive a null array.
		initDatas();
		popMenu = new PopMenu(this);
		popMenu.addItems(datas);
		showArrow();
		setTopBarBringToFront();
	}

	private void initDatas() {
		datas = new String[3];
		datas[0] = "全部";
		datas[1] = "在售";
		datas[2] = "成交";
	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The row count is fixed at 10. getItem returns null for every position, and getView
			// fills no fields.
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(LookCarActivity.this).inflate(R.layout.look_car_item, null);
				holder.sel_time = (TextView) convertView.findViewById(R.id.sel_time);
				holder.dealer_name = (TextView) convertView.findViewById(R.id.dealer_name);
				holder.register_time = (TextView) convertView.findViewById(R.id.register_time);
				holder.car_mile = (TextView) convertView.findViewById(R.id.car_mile);
				holder.car_color = (TextView) convertView.findViewById(R.id.car_color);
				holder.car_price = (TextView) convertView.findViewById(R.id.car_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}

		class ViewHolder {
			TextView sel_time, dealer_name, register_time, car_mile, car_color, car_price;
		}
	}

	@Override
	public void onClick(int id, View v) {
		// Any top button id opens the menu, anchored below the view that was tapped.
		popMenu.showAsDropDown(v, true);
	}
}
