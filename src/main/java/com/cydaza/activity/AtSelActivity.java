/*
 * Shows a paged list of cars on sale for the model passed in the "carbrandinfo" extra and the
 * "year" extra, narrowed by the located province and city. onCreate builds one AtSelRequest, and
 * LookCarTask sends it off the main thread as Base64-encoded JSON, then decodes the Base64 reply
 * as GBK text. A decoded body goes to the handler, which fills returnDatas, the same list the
 * adapter shows, and a failed reply rolls the page number back. Refresh and load-more change page
 * on the shared request and send it again, so page and atSelRequest are shared by the listeners,
 * the task and the handler.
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
import com.cydaza.model.AtSel;
import com.cydaza.model.AtSelRequest;
import com.cydaza.model.AtSelResult;
import com.cydaza.model.CarBrandInfo;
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

public class AtSelActivity extends BasicActivity implements CustomListView.OnLoadMoreListener, CustomListView.OnRefreshListener{

	private TextView hide_text;
	private CustomListView listView;
	private HotCity hotCity;
	private CarBrandInfo carBrandInfo;
	private List<AtSel> returnDatas;
	private MyAdapter myAdapter;
	private String year;
	/**
	 * page is 1-based and is read by the handler to decide between replacing and appending rows;
	 * page_size is the row count per request and the threshold for the last page.
	 */
	private int page_size,page;
	/**
	 * One request object is built once and reused; onRefresh and onLoadMore only change its page
	 * fields before each send.
	 */
	private AtSelRequest atSelRequest;
	/**
	 * Both stay empty strings when no location is available from SysState or AutoManager.
	 */
	String provinceId;
	String zoneId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		// carBrandInfo is dereferenced in initAtSelRequest, so the "carbrandinfo" extra must be
		// present.
		carBrandInfo=(CarBrandInfo) intent.getSerializableExtra("carbrandinfo");
		hotCity=(HotCity) intent.getSerializableExtra("hotcity");
		year=intent.getStringExtra("year");
		setView();
		
		returnDatas=new ArrayList<AtSel>();
		myAdapter=new MyAdapter();
		myAdapter.setDatas(returnDatas);
		
		listView.setAdapter(myAdapter);
		
		initAtSelRequest();
		reqData(atSelRequest);
	}

	private void setView() {
		setContent(R.layout.layout_look_car);
		setTopTitle("在售");
		
		listView=(CustomListView) findViewById(R.id.listview);
		hide_text=(TextView) findViewById(R.id.hide_text);
		
		listView.setCanRefresh(true);
		listView.setOnLoadListener(this);
		listView.setOnRefreshListener(this);
		
		listView.setVisibility(View.INVISIBLE);
	}
	
	private void initAtSelRequest() {
		page_size=10;
		page=1;
		atSelRequest=new AtSelRequest();
		atSelRequest.setBrand(carBrandInfo.getBrand());
		atSelRequest.setFamily(carBrandInfo.getFamily());
		atSelRequest.setMake(carBrandInfo.getMakecode());
		atSelRequest.setFile(carBrandInfo.getVehicleKey());
		atSelRequest.setYear(year);
		atSelRequest.setPage(page);
		atSelRequest.setPagesize(page_size);
		
		// The location saved in SysState takes priority, and AutoManager is asked only when none
		// was saved.
		SelLocalInfo localInfo = SysState.GetLocalInfo();
		if(localInfo == null){
			localInfo = AutoManager.getLocalInfo();
		}
		if (localInfo == null)
		{
			provinceId = "";
			zoneId = "";
		}

		else
		{
			provinceId = localInfo.getSelProvinceId();
			zoneId = localInfo.getSelCityId();
		}
		// 没有定位信息时不设置城市
		if (!TextUtils.isEmpty(zoneId))
			atSelRequest.setZone(Integer.parseInt(zoneId));
		atSelRequest.setProvince(provinceId);
	}
	
	/**
	 * A new task is created for every request because an AsyncTask instance can be executed only
	 * once.
	 */
	private void reqData(AtSelRequest reuest) {
		LookCarTask task=new LookCarTask();//通过异步请求查询同等车信息
		task.execute(reuest);
	}
	
	
	/**
	 * Wraps the request body with a header carrying service code 11019, turns it into JSON through
	 * Gson using the full generic type, and Base64-encodes the JSON bytes in the platform default
	 * charset.
	 */
	private String lookCarMessage(AtSelRequest reuest) {
		BaseRequestMessage<AtSelRequest> message = new BaseRequestMessage<AtSelRequest>();
		AutoRequestMessageHeader head = new AutoRequestMessageHeader();
		head.setService(11019);
		message.setHeader(head);
		
		message.setBody(reuest);
		
		Type token = new TypeToken<BaseRequestMessage<AtSelRequest>>() {
		}.getType();
		String messageStr = JsonBeanTrans.bean2json(message, token);
		Tools.debug("NET", "versionMessage str:" + messageStr);
		
		String base64 = new String(Base64.encodeBase64(messageStr.getBytes()));
		return base64;
	}
	
	/**
	 * onPreExecute and onPostExecute run on the main thread around the network send in
	 * doInBackground, so the progress dialog and list indicators are only touched on the main
	 * thread.
	 */
	class LookCarTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			AtSelRequest reuest=(AtSelRequest) params[0];
			String base64=lookCarMessage(reuest);
			String result=MessageTool.SendMessageToServer(base64);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			closeProgressDialog();
			// A null result means the send failed. Both indicators are reset because either
			// refresh or load-more may have started this request, and a failed later page is
			// asked for again.
			if (result == null) {
				if (page > 1)
					page--;
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
				onNetError();
			} else {
				BaseMessage<AtSelResult> message = null;
				String resultStr = (String) result;

				try {
					// The reply is Base64 whose decoded bytes are GBK text. Any decoding or
					// parsing exception is caught and leaves message null, which falls through to
					// the same error path as a failed send.
					String service = new String(Base64.decodeBase64(resultStr.getBytes()), "GBK");
					Tools.debug("NET", " service return:" + service);
					
					message = JsonBeanTrans.json2bean(service, new TypeToken<BaseMessage<AtSelResult>>() {
					}.getType());
				} catch (Exception e) {
					e.printStackTrace();
					Tools.debug('e', "NET", "Exception :" + e.toString());
				}

				if (message != null && message.getBody() != null) {
					AtSelResult atSelResult=message.getBody();
					// The result is queued to the handler rather than applied here, so
					// handleMessage runs on a later pass of the main looper; it does not check
					// what.
					Message msg=new Message();
					msg.obj=atSelResult;
					msg.what=100;
					handler.sendMessage(msg);
					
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
	 * Created with the thread that builds the activity, so handleMessage runs on the main thread.
	 * It clears both the refresh and the load-more indicators first, because either gesture may
	 * have sent the request.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			AtSelResult atSelResult=(AtSelResult)msg.obj;
			listView.onLoadMoreComplete();
			listView.onRefreshComplete();
			if(atSelResult == null || atSelResult.getList() == null || atSelResult.getList().size() == 0){
				// On an empty first page the hint and a zero count show. On a later page the
				// loaded rows stay and load-more is switched off.
				if(page == 1){
					listView.setVisibility(View.GONE);
					hide_text.setVisibility(View.VISIBLE);
					setTopTitle("共0辆在售车源");
				}else{
					listView.setCanLoadMore(false);
				}
			}else{
				setTopTitle("共"+atSelResult.getTotalCount()+"辆在售车源");
				listView.setVisibility(View.VISIBLE);
				// Clearing on page 1 makes a refresh replace the rows instead of appending to
				// them.
				if(page == 1){
					returnDatas.clear();
				}
				if(atSelResult.getList().size() < page_size){		//- 比较返回的数据条数和预设值 如果小于预设则不加载更多
					// With page_size 10, a reply of 7 rows marks the last page: load-more is
					// disabled and the list is told everything is loaded. A full 10-row reply
					// keeps load-more enabled.
					listView.setCanLoadMore(false);
					listView.allComplete();
				}else{
					listView.setCanLoadMore(true);
				}
				returnDatas.addAll(atSelResult.getList());
				myAdapter.setDatas(returnDatas);
				myAdapter.notifyDataSetChanged();
			}
		}
	};
	
	class MyAdapter extends BaseAdapter{
		/**
		 * Holds the same list object as returnDatas, so rows added in the handler appear once
		 * notifyDataSetChanged is called.
		 */
		List<AtSel> datas;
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

		public void setDatas(List<AtSel> datas) {
			this.datas = datas;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView==null){
				viewHolder=new ViewHolder();
				convertView=LayoutInflater.from(AtSelActivity.this).inflate(R.layout.look_car_item, null);
				viewHolder.sel_time=(TextView) convertView.findViewById(R.id.sel_time);
				viewHolder.dealer_name=(TextView) convertView.findViewById(R.id.dealer_name);
				viewHolder.register_time=(TextView) convertView.findViewById(R.id.register_time);
				viewHolder.car_mile=(TextView) convertView.findViewById(R.id.car_mile);
				viewHolder.car_color=(TextView) convertView.findViewById(R.id.car_color);
				viewHolder.car_price=(TextView) convertView.findViewById(R.id.car_price);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			viewHolder.sel_time.setText(datas.get(position).getPublishDate());
			
			// A row with no dealer name is shown as a private seller's car.
			if(TextUtils.isEmpty(datas.get(position).getDealerName())){
				viewHolder.dealer_name.setText("个人车源");
			}else{
				viewHolder.dealer_name.setText(datas.get(position).getDealerName());
			}
			viewHolder.register_time.setText(datas.get(position).getRegDate());
			viewHolder.car_mile.setText(datas.get(position).getMileage());
			viewHolder.car_color.setText(datas.get(position).getColor());
			viewHolder.car_price.setText(datas.get(position).getPrice());
			return convertView;
		}
		class ViewHolder{
			TextView sel_time;
			TextView dealer_name;
			TextView register_time;
			TextView car_mile;
			TextView car_color;
			TextView car_price;
		}
		
	}

	@Override
	public void onRefresh() {
		page=1;
		page_size=10;
		atSelRequest.setPage(page);
		atSelRequest.setPagesize(page_size);
		reqData(atSelRequest);
	}

	@Override
	public void onLoadMore() {
		// page rises before the send and LookCarTask lowers it on failure: with page 2 requested
		// and failing, page returns to 1 and the next load-more asks for page 2 again.
		page++;
		atSelRequest.setPage(page);
		reqData(atSelRequest);
	}
}
