/*
 * Builds a fixed-width popup with a list once in the constructor, and fills it through addItems,
 * whose strings the inner adapter reads from the shared items list. showAsDropDown places the
 * popup below a given view, and tapping a row dismisses it.
 */
package com.cydaza.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydaza.brand.price.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏下拉菜单：PopupWindow 里放一个 ListView，点选某项或点外面即收起。
 */
public class PopMenu {
	private Context context;
	private List<String> items = new ArrayList<String>();
	private PopupWindow popupWindow;
	private ListView listView;
	private PopAdapter adapter;

	public PopMenu(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
		listView = (ListView) view.findViewById(R.id.listView);
		adapter = new PopAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				popupWindow.dismiss();
			}
		});
		// 120 dp converted to pixels, for example 240 px at density 2.0.
		int width = (int) (120 * context.getResources().getDisplayMetrics().density);
		popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 有背景才能点外面收起
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// A focusable popup takes the Back key, and with outside touch it closes on taps beyond
		// its bounds.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * Items are appended, so a second call adds to the earlier ones, and duplicates are kept.
	 */
	public void addItems(String[] items) {
		for (String s : items) {
			this.items.add(s);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 在 parent 下方弹出；center 为 true 时水平居中对齐 parent。
	 */
	public void showAsDropDown(View parent, boolean center) {
		// Example: a 480 px parent and the 240 px popup give xoff 120, which centers the popup
		// under the parent.
		int xoff = center ? (parent.getWidth() - popupWindow.getWidth()) / 2 : 0;
		popupWindow.showAsDropDown(parent, xoff, 0);
		popupWindow.update();
	}

	class PopAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, so only the text is set again for each position.
				convertView = LayoutInflater.from(context).inflate(R.layout.pomenu_item, null);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.textView);
			textView.setText(items.get(position));
			return convertView;
		}
	}
}
