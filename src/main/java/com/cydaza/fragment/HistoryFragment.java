/*
 * Shows the saved price-search history as a list and opens the detail screen for a tapped entry.
 * The list comes from SysState.GetPriceHistory and is handed to the inner MyAdapter. The fragment
 * and the adapter hold the same List object, so removing an entry from the fragment's list also
 * changes what the adapter shows. A tap sends the row's fields to MarkPriceInfoActivity as intent
 * extras. A long press asks for confirmation, then deletes the entry from storage and from memory
 * and redraws the list. A null or empty history hides the list and shows a hint instead.
 */
package com.cydaza.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.BaseFragment;
import com.cydaza.Const;
import com.cydaza.SysState;
import com.cydaza.activity.MarkPriceInfoActivity;
import com.cydaza.brand.price.R;
import com.cydaza.model.SearchHistory;

import java.util.List;

public class HistoryFragment extends BaseFragment {
	/**
	 * History rows, in storage order; this is the same list object the adapter reads, so index
	 * positions here match positions in the list view.
	 */
	private List<SearchHistory> data;
	private Context context;
	private ImageView back_rl;
	private ListView history_lv;
	private LinearLayout hint_title;
	/**
	 * Created only when the history has entries; both listeners below call it, and they are only
	 * attached in that same branch.
	 */
	private MyAdapter myadapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		closeProgressDialog();
		// Kept for the click listeners, the confirmation dialog and the adapter's row inflation.
		context = getActivity();
		data = SysState.GetPriceHistory(context);
		View v = inflater.inflate(R.layout.history_list, null);
		history_lv = (ListView) v.findViewById(R.id.history_lv);
		hint_title = (LinearLayout) v.findViewById(R.id.hint_title);
		// Null and empty history both fall to the else branch, so the adapter and listeners exist
		// only when there is at least one row.
		if (data != null && data.size() > 0) {
			myadapter = new MyAdapter(data);
			history_lv.setAdapter(myadapter);
			history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					onAutoEvent(Const.history_details);
					SearchHistory search=(SearchHistory)myadapter.getItem(position);
					// A row whose sale price is the literal "暂无报价" does not open the detail screen
					// and shows a notice instead; getView checks the same string to grey that row
					// out.
					if (!search.getSalePrice().equals("暂无报价")) {
						
						// Each extra carries one field of the tapped row under a fixed key, so
						// renaming a key changes what the receiving activity finds under it.
						Intent intent = new Intent(context, MarkPriceInfoActivity.class);
						intent.putExtra("brand", search.getBrand());
						intent.putExtra("family", search.getFamily());
						intent.putExtra("makecode",search.getMakecode());
						intent.putExtra("vehicleKey", search.getVehicleKey());
						intent.putExtra("makeYear", search.getYear());
						intent.putExtra("desc",search.getDesc());
						intent.putExtra("salePrice", search.getSalePrice());
						intent.putExtra("carPrice", search.getCarPrice());
						intent.putExtra("rebatePrice",search.getRebatePrice());
						intent.putExtra("yearGroup", search.getYearGroup());
						startActivity(intent);
					} else {
						notice("暂无报价的不能进哦");
					}

					
				}
			});
			history_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, final int position, long id) {
					onAutoEvent(Const.history_delete);
					AlertDialog.Builder dialog = new AlertDialog.Builder(context);
					dialog.setMessage("是否删除");
					dialog.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Storage and the in-memory list are both deleted by the same
									// index, so they must stay in the same order. For example,
									// confirming on the third row (position 2) removes stored
									// entry 2 and data.get(2).
									SysState.DelPriceHistory(context, position);
									data.remove(position);
									// Redraws the rows because the adapter reads the list that was
									// just shortened.
									myadapter.notifyDataSetChanged();
								}
							});
					dialog.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.cancel();
								}
							});
					dialog.show();
					// Returning true consumes the long press, so the item click handler does not
					// also fire.
					return true;
				}

			});
		} else {
			// Empty state: the list is hidden and the hint layout is shown.
			history_lv.setVisibility(View.GONE);
			hint_title.setVisibility(View.VISIBLE);
		}

		return v;
	}
	
	
	/**
	 * Adapter over the history list; item ids are simply row positions.
	 */
	public class MyAdapter extends BaseAdapter {
		List<SearchHistory> data;
		public MyAdapter(List<SearchHistory> data) {
			this.data = data;
		}
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public Object getItem(int position) {
			return data.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// View-holder pattern: a new row inflates the layout once and caches its text views in
			// the tag, and a recycled row reuses them.
			ViewHold holdChild = null;
			if (convertView == null) {
				holdChild = new ViewHold();
				convertView = LayoutInflater.from(context).inflate(R.layout.search_fragment, null);
				holdChild.carPrice = (TextView) convertView.findViewById(R.id.carPrice);
				holdChild.salePrice = (TextView) convertView.findViewById(R.id.salePrice);
				holdChild.rebatePrice = (TextView) convertView.findViewById(R.id.rebatePrice);
				holdChild.desc = (TextView) convertView.findViewById(R.id.desc);
				holdChild.brands = (TextView) convertView.findViewById(R.id.brand_tv);
				holdChild.tv_rebatePrice = (TextView) convertView.findViewById(R.id.tv_rebatePrice);
				convertView.setTag(holdChild);
			} else {
				holdChild = (ViewHold) convertView.getTag();
			}
			// The title line is brand and car description joined with no separator.
			holdChild.carPrice.setText(data.get(position).getCarPrice());
			holdChild.brands.setText(data.get(position).getBrand()
					+ data.get(position).getCardesc());
			String s = data.get(position).getDesc().toString();
			holdChild.desc.setText(s);

			// Both branches set visibility and label text because a recycled row keeps whatever
			// the previous row left there. A non-empty file status replaces the rebate amount; an
			// empty one restores the "优惠：" label and the rebate value.
			if (!"".equals(data.get(position).getFilestatus())) {
				holdChild.rebatePrice.setVisibility(View.GONE);
				holdChild.tv_rebatePrice.setText(data.get(position).getFilestatus());
			} else {
				holdChild.rebatePrice.setVisibility(View.VISIBLE);
				holdChild.tv_rebatePrice.setText("优惠：");
				holdChild.rebatePrice.setText(data.get(position).getRebatePrice());
			}
			// A placeholder price is drawn grey at size 18 in the default unit (scaled pixels). A
			// real price gets the "万" suffix, red colour and the dimension resource size in
			// pixels; for example, "25.8" is shown as "25.8万".
			if (data.get(position).getSalePrice().equals("暂无报价")) {
				holdChild.salePrice.setText(data.get(position).getSalePrice());
				holdChild.salePrice.setTextColor(getResources().getColor(R.color.content_gray));
				holdChild.salePrice.setTextSize(18);
			} else {
				holdChild.salePrice.setText(data.get(position).getSalePrice()+ "万");
				holdChild.salePrice.setTextColor(getResources().getColor(R.color.content_red));
				holdChild.salePrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.content_b_size));
			}
			return convertView;
		}

		class ViewHold {
			TextView desc;
			TextView brands;
			TextView salePrice;
			TextView rebatePrice;
			TextView carPrice;
			TextView tv_rebatePrice;
		}
	}
	
}
