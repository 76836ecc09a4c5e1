/*
 * Shows a paged list of recorded deals for one vehicle, fetched from a server. onCreate reads the
 * vehicle, city and year from the intent, builds one request object, and starts a LookCarTask.
 * That same request is reused by refresh and load-more. The task encodes the request as Base64
 * JSON under service 11018, sends it off the main thread, and decodes the reply. It posts the
 * reply body to the handler, which replaces or appends rows in returnDatas and sets whether more
 * pages can load. The page field is shared by these callbacks, and every failure path steps it
 * back.
 */
package com.cydaza.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydaza.AutoManager;
import com.cydaza.BasicActivity;
import com.cydaza.MessageTool;
import com.cydaza.SysState;
import com.cydaza.brand.price.R;
import com.cydaza.message.BaseMessage;
import com.cydaza.message.BaseRequestMessage;
import com.cydaza.message.header.AutoRequestMessageHeader;
import com.cydaza.model.CarBrandInfo;
import com.cydaza.model.HasSel;
import com.cydaza.model.HasSelResult;
import com.cydaza.model.HasSelReuest;
import com.cydaza.model.HotCity;
import com.cydaza.model.SelLocalInfo;
import com.cydaza.price.util.JsonBeanTrans;
import com.cydaza.utils.Tools;
import com.cydaza.widget.CustomListView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class HasSelActivity extends BasicActivity implements CustomListView.OnLoadMoreListener,
		CustomListView.OnRefreshListener {
	private CustomListView listView;
	private MyAdapter myAdapter;
	private CarBrandInfo carBrandInfo;
	/**
	 * The adapter holds this same list instance, so clearing or appending here changes what it
	 * shows once notifyDataSetChanged runs.
	 */
	private List<HasSel> returnDatas;
	/**
	 * Page number of the latest request, starting at 1. onLoadMore raises it before sending, and
	 * failures lower it again so the same page is requested next time.
	 */
	private int page;
	private int page_size;
	private HasSelReuest hasSelReuest;
	private TextView hide_text;
	private HotCity hotCity;
	/**
	 * City id as text, or empty when neither local-info source returns anything.
	 */
	String zoneId;
	private String year;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		carBrandInfo = (CarBrandInfo) intent.getSerializableExtra("carbrandinfo");
		hotCity = (HotCity) intent.getSerializableExtra("hotcity");
		year = intent.getStringExtra("year");
		// setView must run first, because it assigns listView, which is used just below.
		setView();
		returnDatas = new ArrayList<HasSel>();
		myAdapter = new MyAdapter();
		myAdapter.setDatas(returnDatas);
		listView.setAdapter(myAdapter);
		initHasSelRequest();
		reqData(hasSelReuest);
	}

	private void setView() {
		setContent(R.layout.layout_look_car);
		setTopTitle("成交");
		listView = (CustomListView) findViewById(R.id.listview);
		hide_text = (TextView) findViewById(R.id.hide_text);
		listView.setCanRefresh(true);
		listView.setOnLoadListener(this);
		listView.setOnRefreshListener(this);
		// Kept hidden until the handler receives a non-empty page.
		listView.setVisibility(View.INVISIBLE);
	}

	private void initHasSelRequest() {
		page_size = 10;
		page = 1;
		hasSelReuest = new HasSelReuest();
		hasSelReuest.setBrand(carBrandInfo.getBrand());
		hasSelReuest.setFamily(carBrandInfo.getFamily());
		hasSelReuest.setMakeCode(carBrandInfo.getMakecode());
		hasSelReuest.setVehicleKey(carBrandInfo.getVehicleKey());
		hasSelReuest.setYear(year);
		hasSelReuest.setPage(page);
		hasSelReuest.setPagesize(page_size);
		// Local info comes from SysState first, with AutoManager as the fallback.
		SelLocalInfo selLocalInfo = SysState.GetLocalInfo();
		if (selLocalInfo == null) {
			selLocalInfo = AutoManager.getLocalInfo();
		}
		if (selLocalInfo == null) {
			zoneId = "";
		} else {
			zoneId = selLocalInfo.getSelCityId();
		}

		// without a known city the zone is left unset
		if (!TextUtils.isEmpty(zoneId)) {
			// This call requires zoneId to be decimal digits. Other text makes parseInt throw
			// NumberFormatException.
			hasSelReuest.setZoneId(Integer.parseInt(zoneId));
		}
	}

	private void reqData(HasSelReuest hasSelReuest) {
		// A new task is made for each request because an AsyncTask instance can be executed only
		// once.
		LookCarTask lookCarTask = new LookCarTask();
		lookCarTask.execute(hasSelReuest);
	}

	class LookCarTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			HasSelReuest hasSelReuest = (HasSelReuest) params[0];
			String message = lookCarMessage(hasSelReuest);
			// Runs on the background thread. onPostExecute treats a null return as no response.
			String result = MessageTool.SendMessageToServer(message);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			closeProgressDialog();
			// A null result means no response came back. Both list indicators are cleared so the
			// refresh and load-more spinners stop, and a failed later page is asked for again.
			if (result == null) {
				if (page > 1)
					page--;
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
				onNetError();
			} else {
				BaseMessage<HasSelResult> baseMessage = null;
				String b64 = (String) result;
				try {
					// The response is Base64 of GBK-encoded JSON. A decode or parse error is
					// logged, and then handled as no response.
					String service = new String(Base64.decodeBase64(b64.getBytes()), "GBK");
					Tools.debug("NET", " service return:" + service);
					baseMessage = JsonBeanTrans.json2bean(service,
							new TypeToken<BaseMessage<HasSelResult>>() {
							}.getType());
				} catch (Exception e) {
					e.printStackTrace();
					Tools.debug('e', "NET", "Exception :" + e.toString());
				}
				// Only a parsed message that has a body reaches the handler. The handler never
				// checks what, so the value 100 is only a label.
				if (baseMessage != null && baseMessage.getBody() != null) {
					HasSelResult hasSelResult = baseMessage.getBody();
					Message message = new Message();
					message.obj = hasSelResult;
					message.what = 100;
					handler.sendMessage(message);
				} else {
					if (page > 1)
						page--;
					listView.onRefreshComplete();
					listView.onLoadMoreComplete();
					onNetError();
				}

			}

		}

	}

	/**
	 * Wraps the request in an envelope whose header names service 11018. It serializes the
	 * envelope to JSON and returns Base64 of those bytes.
	 */
	private String lookCarMessage(HasSelReuest reuest) {
		BaseRequestMessage<HasSelReuest> lookCarMessage = new BaseRequestMessage<HasSelReuest>();
		AutoRequestMessageHeader header = new AutoRequestMessageHeader();
		header.setService(11018);
		lookCarMessage.setHeader(header);
		lookCarMessage.setBody(reuest);
		Type type = new TypeToken<BaseRequestMessage<HasSelReuest>>() {
		}.getType();
		String str = JsonBeanTrans.bean2json(lookCarMessage, type);
		Tools.debug("NET", "versionMessage str:" + str);
		String b64 = null;
		// getBytes() uses the platform default charset, while replies are decoded as GBK.
		b64 = new String(Base64.encodeBase64(str.getBytes()));
		return b64;
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and can
	 * touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			HasSelResult baseInfo = (HasSelResult) msg.obj;
			// Both indicators are stopped before anything else, whether the page is empty or full.
			listView.onLoadMoreComplete();
			listView.onRefreshComplete();
			// An empty first page shows the hint and a zero count. An empty later page keeps the
			// loaded rows and turns off further loading.
			if (baseInfo == null || baseInfo.getList() == null || baseInfo.getList().size() == 0) {
				if (page == 1) {
					listView.setVisibility(View.GONE);
					hide_text.setVisibility(View.VISIBLE);
					setTopTitle("共0辆成交实例");
				} else {
					listView.setCanLoadMore(false);
				}
			} else {
				// The title shows the server's total count, not the number of rows loaded so far.
				setTopTitle("共" + baseInfo.getTotalCount() + "辆成交实例");
				listView.setVisibility(View.VISIBLE);
				// A refresh resets page to 1, so the old rows are dropped before the new ones are
				// added.
				if (page == 1)
					returnDatas.clear();
				// A short page is the last one. With page_size 10, a reply of 7 rows stops
				// loading. A reply of exactly 10 keeps it on, so the next page may come back empty
				// and be handled in the branch above.
				if (baseInfo.getList().size() < page_size) {
					listView.setCanLoadMore(false);
					listView.allComplete();
				} else {
					listView.setCanLoadMore(true);
				}
				returnDatas.addAll(baseInfo.getList());
				myAdapter.setDatas(returnDatas);
				myAdapter.notifyDataSetChanged();
			}
		};
	};

	/**
	 * setDatas must be called before the list asks for a count, because getCount reads datas
	 * directly.
	 */
	class MyAdapter extends BaseAdapter {
		List<HasSel> datas;

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setDatas(List<HasSel> datas) {
			this.datas = datas;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches the row's text views only for a new row. Recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(HasSelActivity.this).inflate(R.layout.look_car_item, null);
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
			holder.sel_time.setText(datas.get(position).getTradeTime());
			// A fixed label is shown in place of an empty or null dealer name.
			if (TextUtils.isEmpty(datas.get(position).getDealerName()))
				holder.dealer_name.setText("个人车源");
			else
				holder.dealer_name.setText(datas.get(position).getDealerName());
			holder.register_time.setText(datas.get(position).getCardTime());
			holder.car_mile.setText(datas.get(position).getDistance());
			holder.car_color.setText(datas.get(position).getColor());
			holder.car_price.setText(datas.get(position).getPrice());
			return convertView;
		}

		class ViewHolder {
			TextView sel_time, dealer_name, register_time, car_mile, car_color, car_price;
		}

	}

	@Override
	public void onRefresh() {
		// Starts again from page 1 with the same request object, so brand, family, year and zone
		// stay as first set.
		page = 1;
		page_size = 10;
		hasSelReuest.setPage(page);
		hasSelReuest.setPagesize(page_size);
		reqData(hasSelReuest);
	}

	@Override
	public void onLoadMore() {
		// Asks for the next page. The failure paths in onPostExecute undo this increment.
		page++;
		hasSelReuest.setPage(page);
		reqData(hasSelReuest);
	}
}
