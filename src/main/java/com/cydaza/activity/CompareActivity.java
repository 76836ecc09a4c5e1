/*
 * Shows a side-by-side table of parameters for the vehicles whose keys SysState returns, with one
 * column per vehicle and one row per parameter. onCreate joins the keys, and CarCompareTask sends
 * a Base64-encoded JSON request off the main thread and hands the parsed reply to the handler. The
 * handler flattens each vehicle's parameter groups into a column, marks rows whose values differ,
 * and fills both the header titles and TablesAdapter. The top button switches the adapter between
 * all rows and only differing rows by refilling the shared tempList. Touches on the header or list
 * go to the header's horizontal scroll view, whose scroll changes are then replayed onto every
 * row's scroll view so columns stay aligned.
 */
package com.cydaza.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.BasicActivity;
import com.cydaza.Const;
import com.cydaza.HScrollView;
import com.cydaza.MessageTool;
import com.cydaza.SysState;
import com.cydaza.brand.price.R;
import com.cydaza.inaf.OnTopButtonClickListener;
import com.cydaza.message.BaseMessage;
import com.cydaza.message.BaseRequestMessage;
import com.cydaza.message.header.AutoRequestMessageHeader;
import com.cydaza.model.BaseParam;
import com.cydaza.model.CarBody;
import com.cydaza.model.CarCompareListResult;
import com.cydaza.model.CarCompareRequest;
import com.cydaza.model.CompareBody;
import com.cydaza.model.EngineInfo;
import com.cydaza.model.Gear;
import com.cydaza.model.Standard;
import com.cydaza.model.WheelBrake;
import com.cydaza.model.WheelSteering;
import com.cydaza.price.util.JsonBeanTrans;
import com.cydaza.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class CompareActivity extends BasicActivity implements
		OnTopButtonClickListener {
	private LinearLayout headView;
	private ListView mListView;
	/**
	 * True while every row is shown; onClick flips it and uses it to pick which list refills
	 * tempList.
	 */
	private boolean isShowSame = true;
	private String vehicleKey;
	/**
	 * Pixel width given to every header and table cell, read once from the table_cell_width
	 * dimension so header and row columns line up.
	 */
	private int cellWidth;
	private List<String> vehicleKeys;
	private List<CarCompareListResult<BaseParam, CarBody, EngineInfo, Gear, WheelSteering, WheelBrake, List<com.cydaza.model.Standard>>> dataList;
	private List<CarCompareListResult<BaseParam, CarBody, EngineInfo, Gear, WheelSteering, WheelBrake, List<com.cydaza.model.Standard>>> picList;
	/**
	 * One inner list per vehicle, in response order, each holding that vehicle's rows; all inner
	 * lists are indexed by the same row position.
	 */
	private List<List<CompareBody>> list;
	/**
	 * Same shape as list but holding only the rows initDifferentList found to differ, as the same
	 * CompareBody objects.
	 */
	private List<List<CompareBody>> differentList;
	private TablesAdapter tableAdapter;
	private HashMap<String, String> keysMap = null;
	private Context context;
	// 所有的Item
	private List<Item> allLists = new ArrayList<Item>();
	// 不同的 Item
	private List<Item> diffLists = new ArrayList<Item>();
	// 对比的车型 名称
	private String[] headTitles = new String[0];

	private List<Item> tempLists = new ArrayList<Item>();

	/**
	 * The one list instance handed to the adapter; it is cleared and refilled rather than
	 * replaced, so the adapter always sees the current selection.
	 */
	private List<List<CompareBody>> tempList;// 临时数据
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = CompareActivity.this;
		tempList = new ArrayList<List<CompareBody>>();
		
		setContent(R.layout.activity_check_compare);
		setTopTitle("\u5bf9\u6bd4\u914d\u7f6e");
		cellWidth = getResources().getDimensionPixelSize(
				R.dimen.table_cell_width);
		initView();
		vehicleKeys = SysState.getVehicleKey(context);
		if (vehicleKeys != null) {
			// The toggle button is added only when there is more than one vehicle, under id 200,
			// which is the id onClick switches on.
			if (vehicleKeys.size() > 1) {
				addTopButton("\u9690\u85cf\u76f8\u540c\u9879", 200);
				setTopButtonListener(this);
			}
			// Keys are joined with commas, e.g. ["a","b","c"] becomes "a,b,c".
			for (int i = 0; i < vehicleKeys.size(); i++) {
				if (i == 0) {
					vehicleKey = vehicleKeys.get(i);
				} else {
					vehicleKey = vehicleKey + "," + vehicleKeys.get(i);
				}
			}
		}
		// The result reaches handleMessage only after onPostExecute runs on the main thread, which
		// cannot happen before onCreate returns, so the adapter created below already exists when
		// data arrives.
		reqCarCompareInfo(vehicleKey);
		tableAdapter = new TablesAdapter(context);
		mListView.setAdapter(tableAdapter);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The order matters: initDifferentList reads the list built by resultToList and sets
			// the highlight flags before the adapter draws.
			dataList = (List<CarCompareListResult<BaseParam, CarBody, EngineInfo, Gear, WheelSteering, WheelBrake, List<Standard>>>) msg.obj;
			resultToList(dataList);
			initDifferentList();
			// The table opens in show-all mode, matching isShowSame's initial true.
			tempList.addAll(list);
			tableAdapter.setData(tempList);
			tableAdapter.notifyDataSetChanged();

			if (dataList != null) {

				picList = dataList;

				// Built only on the first response; each array entry is split at commas and its
				// first two parts become key and value.
				if (keysMap == null) {
					keysMap = new HashMap<String, String>();
					String kValues[] = getResources().getStringArray(
							R.array.compare_keyvalues);
					for (String s : kValues) {
						String[] one = s.split(",");
						keysMap.put(one[0], one[1]);
					}
				}

				// 填充head titles
				int length = dataList.size();
				headTitles = new String[length];
				for (int i = 0; i < length; i++) {
					headTitles[i] = dataList.get(i).getBrand() + "\n"
							+ dataList.get(i).getDesc();
				}

				if (headTitles != null) {
					int len = headTitles.length;
					LinearLayout llTitles = (LinearLayout) findViewById(R.id.ll_texts);
					// Old header cells are removed so a repeated response does not append a second
					// set.
					llTitles.removeAllViews();
					for (int i = 0; i < len; i++) {
						TextView tv = (TextView) LayoutInflater.from(
								CompareActivity.this).inflate(
								R.layout.layout_check_cell, null);
						tv.setText(headTitles[i]);
						tv.setLayoutParams(new ViewGroup.LayoutParams(
								cellWidth, ViewGroup.LayoutParams.MATCH_PARENT));
						tv.setBackgroundResource(R.color.gray_2);
						llTitles.addView(tv);
					}
				}

			}
		}
	};

	/**
	 * Wires touch forwarding on the header and the list, and reports a vertical-scroll event
	 * through onAutoEvent whenever the user starts dragging the list.
	 */
	private void initView() {

		headView = (LinearLayout) findViewById(R.id.head);
		headView.setFocusable(true);
		headView.setClickable(true);
		headView.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
					onAutoEvent(Const.compare_vertical);
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	/**
	 * Returning false lets the view that got the touch still handle it, so one drag both scrolls
	 * the list vertically and moves the header sideways.
	 */
	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			HorizontalScrollView headSrcrollView = (HorizontalScrollView) headView
					.findViewById(R.id.horizontalScrollView1);
			headSrcrollView.onTouchEvent(event);
			return false;
		}
	}

	/**
	 * Registered on the header scroll view once per inflated row; each header scroll change is
	 * replayed as a smooth scroll of that row's own scroll view to the same offsets.
	 */
	class OnScrollChangedListenerImp implements
			HScrollView.OnScrollChangedListener {
		HScrollView hScrollView;

		public OnScrollChangedListenerImp(HScrollView scrollView) {
			this.hScrollView = scrollView;
		}

		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {

			if (hScrollView != null) {
				hScrollView.smoothScrollTo(l, t);
			}
		}
	}

	/**
	 * mList holds one column per vehicle, and the row count comes from the first column.
	 */
	public class TablesAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		private List<List<CompareBody>> mList;

		public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();

		public TablesAdapter(Context context) {

			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Zero rows when no data has been set yet or there are no vehicles.
			if (mList == null || mList.size() == 0) {
				return 0;
			} else {
				int size = mList.get(0).size();
				return size;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setData(List<List<CompareBody>> list) {
			mList = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row gets one cell per vehicle column and registers its scroll view with the
			// header, so recycled rows reuse both the cells and that link.
			if (convertView == null) {
				synchronized (CompareActivity.this) {
					convertView = mInflater.inflate(
							R.layout.layout_check_coamparet_item, null);
					holder = new ViewHolder();
					HScrollView scrollView1 = (HScrollView) convertView
							.findViewById(R.id.horizontalScrollView1);
					LinearLayout llTitles = (LinearLayout) convertView
							.findViewById(R.id.ll_texts);
					holder.tvLeftText = (TextView) convertView
							.findViewById(R.id.tv_head);

					if (headTitles != null) {
						int len = mList.size();
						holder.tvTexts = new TextView[len];
						llTitles.removeAllViews();
						for (int i = 0; i < len; i++) {
							holder.tvTexts[i] = (TextView) mInflater.inflate(
									R.layout.layout_check_cell, null);
							holder.tvTexts[i]
									.setLayoutParams(new ViewGroup.LayoutParams(
											cellWidth,
											ViewGroup.LayoutParams.MATCH_PARENT));
							llTitles.addView(holder.tvTexts[i]);
						}
					}
					holder.scrollView = scrollView1;
					HScrollView headSrcrollView = (HScrollView) headView
							.findViewById(R.id.horizontalScrollView1);
					headSrcrollView
							.AddOnScrollChangedListener(new OnScrollChangedListenerImp(
									scrollView1));
					convertView.setTag(holder);
					mHolderList.add(holder);
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Cell count comes from the full list, which has as many columns as mList in either
			// mode.
			int len = list.size();

			// A row whose first-vehicle value is the literal string "null" is shown as a section
			// heading: name only on white, with the value cells blanked.
			if ("null".equals(mList.get(0).get(position).getValue())) {
				holder.tvLeftText.setBackgroundResource(R.color.white);
				holder.tvLeftText.setText(mList.get(0).get(position).getName());
				for (int i = 0; i < len; i++) {
					holder.tvTexts[i].setText("");
				}
			} else {
				holder.tvLeftText.setBackgroundResource(R.color.gray_2);
				holder.tvLeftText.setText(mList.get(0).get(position).getName());
				for (int i = 0; i < len; i++) {
					holder.tvTexts[i].setText(mList.get(i).get(position)
							.getValue());
					// Colour is set on every bind, blue for rows flagged as differing and black
					// otherwise, because recycled views keep their last colour.
					if (mList.get(i).get(position).getIslightBoolean()) {
						holder.tvTexts[i].setTextColor(getResources().getColor(
								R.color.blue_bg));
					} else {
						holder.tvTexts[i].setTextColor(getResources().getColor(
								R.color.black));
					}
				}
			}

			return convertView;
		}

		class ViewHolder {
			TextView tvLeftText;
			// 数据动态绑定
			TextView[] tvTexts;
			HorizontalScrollView scrollView;
		}

	}

	// 所有数据转换
	private void resultToList(
			List<CarCompareListResult<BaseParam, CarBody, EngineInfo, Gear, WheelSteering, WheelBrake, List<Standard>>> dataList) {
		// Each vehicle's column concatenates the rows of six parameter groups in fixed order;
		// every vehicle must yield the same rows in the same order, since later steps match rows
		// across columns by index.
		list = new ArrayList<List<CompareBody>>();
		for (int i = 0; i < dataList.size(); i++) {
			List<CompareBody> temp = new ArrayList<CompareBody>();

			temp.addAll(dataList.get(i).getBaseParam().getList(context));
			temp.addAll(dataList.get(i).getCarBody().getList(context));
			temp.addAll(dataList.get(i).getEngineInfo().getList(context));
			temp.addAll(dataList.get(i).getGear().getList(context));
			temp.addAll(dataList.get(i).getWheelSteering().getList(context));
			temp.addAll(dataList.get(i).getWheelBrake().getList(context));

			list.add(temp);
		}

	}

	// 不同项列表
	private void initDifferentList() {
		// One empty column per vehicle, so differing rows can be appended column by column.
		differentList = new ArrayList<List<CompareBody>>();
		for (int j = 0; j < list.size(); j++) {
			List<CompareBody> data = new ArrayList<CompareBody>();
			differentList.add(data);

		}
		if(!list.isEmpty()){
			// For each row, values are copied from every column and compared in order, stopping at
			// the first mismatch; e.g. "5","5","6" is found different at the third column.
			for (int i = 0; i < list.get(0).size(); i++) {
				List<CompareBody> bodys = new ArrayList<CompareBody>();

				for (int j = 0; j < list.size(); j++) {
					CompareBody body = new CompareBody();
					// Clears any earlier highlight so only rows found different below end up
					// flagged.
					list.get(j).get(i).setIslightBoolean(false);
					body.setName(list.get(j).get(i).getName());
					body.setValue(list.get(j).get(i).getValue());
					bodys.add(body);
				}

				String value = "";
				boolean isSame = true;
				for (int k = 0; k < bodys.size(); k++) {
					if (k == 0) {
						value = bodys.get(k).getValue();
					} else {
						if (!value.equals(bodys.get(k).getValue())) {
							isSame = false;
							break;
						} else {
							value = bodys.get(k).getValue();
						}
					}
				}
				// Heading rows always count as different, so they stay visible when same rows are
				// hidden.
				if ("null".equals(list.get(0).get(i).getValue())) {
					isSame = false;
				}

				// A differing row is highlighted in every column, and the same objects are
				// appended to differentList, keeping row positions aligned across columns.
				if (!isSame) {
					for (int k = 0; k < list.size(); k++) {
						list.get(k).get(i).setIslightBoolean(true);
						differentList.get(k).add(list.get(k).get(i));
					}
				}

			}
		}
		

	}

	private void reqCarCompareInfo(String vehicleKey) {
		CarCompareTask task = new CarCompareTask();
		task.execute(vehicleKey);
	}

	/**
	 * onPreExecute shows the progress dialog, doInBackground sends the encoded request and returns
	 * the raw reply, and onPostExecute decodes it on the main thread.
	 */
	class CarCompareTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			String vehicleKey = (String) params[0];
			String base64 = carCompareMessage(vehicleKey);
			return MessageTool.SendMessageToServer(base64);

		}

		@Override
		protected void onPostExecute(Object result) {
			// The dialog is closed on every outcome, including a null reply.
			closeProgressDialog();
			if (result == null) {
				closeProgressDialog();
				return;
			} else {
				BaseMessage<List<CarCompareListResult<BaseParam, CarBody, EngineInfo, Gear, WheelSteering, WheelBrake, List<Standard>>>> msg = null;
				String str = (String) result;
				try {
					// The reply is Base64 text whose decoded bytes are read as GBK before being
					// parsed into the generic message type.
					str = new String(Base64.decodeBase64(str.getBytes()), "GBK");
					Tools.debug("NET", " service return:" + str);

					Type type = new TypeToken<BaseMessage<List<CarCompareListResult<BaseParam, CarBody, EngineInfo, Gear, WheelSteering, WheelBrake, List<Standard>>>>>() {
					}.getType();
					msg = JsonBeanTrans.json2bean(str, type);
				} catch (Exception e) {
					e.printStackTrace();
					Tools.debug('e', "NET", "Exception :" + e.toString());
				}

				// Only a parsed message with a body reaches the handler.
				if (msg != null && msg.getBody() != null) {
					List<CarCompareListResult<BaseParam, CarBody, EngineInfo, Gear, WheelSteering, WheelBrake, List<Standard>>> resultData = msg
							.getBody();
					Message message = new Message();
					message.obj = resultData;
					handler.sendMessage(message);
				}
			}

		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

	}

	/**
	 * Builds the request for the joined vehicle keys with service 11016 in the header, serialises
	 * it to JSON and Base64-encodes its bytes in the platform default charset.
	 */
	private String carCompareMessage(String vehicleKey) {

		BaseRequestMessage<CarCompareRequest> msg = new BaseRequestMessage<CarCompareRequest>();
		AutoRequestMessageHeader header = new AutoRequestMessageHeader();
		header.setService(11016);

		CarCompareRequest body = new CarCompareRequest();
		body.setVehicleKey(vehicleKey);

		msg.setHeader(header);
		msg.setBody(body);

		String str;
		Type type = new TypeToken<BaseRequestMessage<CarCompareRequest>>() {
		}.getType();
		str = JsonBeanTrans.bean2json(msg, type);
		Tools.debug("NET", "carCompareMessage str:" + str);
		str = new String(Base64.encodeBase64(str.getBytes()));

		return str;
	}

	@Override
	public void onClick(int id, View view) {
		switch (id) {
		case 200:
			// tempList is refilled in place because the adapter holds this same instance.
			tempList.clear();
			if (isShowSame) {// 隐藏相同项
				onAutoEvent(Const.compare_hide);
				isShowSame = false;
				changeTopButtonText("\u663e\u793a\u76f8\u540c\u9879", 200);
				// The hidden mode still includes heading rows, since initDifferentList always
				// keeps them.
				tempList.addAll(differentList);
			} else {// 显示相同项
				onAutoEvent(Const.compare_show);
				isShowSame = true;
				changeTopButtonText("\u9690\u85cf\u76f8\u540c\u9879", 200);
				tempList.addAll(list);
			}

			tableAdapter.setData(tempList);
			tableAdapter.notifyDataSetChanged();

			break;
		}
	}

	/******* below for data format *******/

	public class Item {
		String name;
		String[] values = new String[0];

		/**
		 * Compares neighbouring values ignoring case and returns false at the first mismatch;
		 * otherwise true unless there is exactly one value, e.g. {"A","a"} gives true, {"x"} gives
		 * false and an empty array gives true.
		 */
		public boolean isSame() {
			boolean isSame = false;
			int len = this.values.length;
			for (int i = 0; i < len; i++) {
				if (i > 0) {
					String now = values[i];
					String prv = values[i - 1];
					if (!(prv.equalsIgnoreCase(now))) {
						return false;
					}
				}
			}
			isSame = len != 1;
			return isSame;
		}

	}

}
