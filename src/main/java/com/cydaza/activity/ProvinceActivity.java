/*
 * Lets the user pick a province or city and returns the choice to the calling activity as a
 * SelLocalInfo extra with result code 2. On create it reads the hot-city asset, shows a progress
 * dialog and fetches the province list from the server (service 11015) on an AsyncTask. The task
 * puts hot rows ahead of the pinyin-sorted provinces and posts them to the handler, which builds
 * the letter index and the adapter. Tapping a row either returns at once, starts a Baidu location
 * request (GPS row) or fetches that province's cities (service 11006) before returning or showing
 * the hot-city dialog.
 */
package com.cydaza.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.Auto51Application;
import com.cydaza.AutoManager;
import com.cydaza.BasicActivity;
import com.cydaza.Const;
import com.cydaza.MessageTool;
import com.cydaza.SysState;
import com.cydaza.brand.price.R;
import com.cydaza.message.BaseMessage;
import com.cydaza.message.BaseRequestMessage;
import com.cydaza.message.header.AutoRequestMessageHeader;
import com.cydaza.model.CityRequest;
import com.cydaza.model.CityResult;
import com.cydaza.model.HotCity;
import com.cydaza.model.ProVinceResult;
import com.cydaza.model.ProvinceRequest;
import com.cydaza.model.SelLocalInfo;
import com.cydaza.parserxmldata.PullParseService;
import com.cydaza.price.util.JsonBeanTrans;
import com.cydaza.price.util.PinyinComparator;
import com.cydaza.utils.Tools;
import com.cydaza.widget.MyLetterListView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class ProvinceActivity extends BasicActivity implements MyLetterListView.OnTouchEventInterface{
	private ListView listView;
	private MyAdapter adapter;
	private MyLetterListView myLetterListView;
	/**
	 * Maps each index letter to the position of its first row in results, counted before the
	 * adapter prepends its two rows; filled in LIST_INIT and read by getSelection.
	 */
	private HashMap<String, Integer> keys;
	private TextView overlay;
	/**
	 * Offset added to a keys position when jumping from the letter bar; MyAdapter sets it to 2 for
	 * the two rows it prepends.
	 */
	private int startCount = 1;
	private Context context;
	private LocationClient mLocClient;
	
	private ImageView back_rl;
	/**
	 * Copy of the last city list from LIST_CITY; the handler fills it but nothing else in this
	 * class reads it.
	 */
	private CityResult[] data;
	private InputStream is;
	private List<HotCity> hotCities;
	/**
	 * Hot cities parsed from the asset in onCreate, used only by compareCity to check a city name
	 * against them.
	 */
	private List<HotCity> xmlhotCities;
	/**
	 * Hot rows parsed from the same asset in ProvinceTask and placed at the top of the province
	 * list.
	 */
	private List<ProVinceResult> hots; 
	/**
	 * The list the adapter shows; MyAdapter inserts its two extra rows into this same object,
	 * which LIST_GPS depends on when it removes them.
	 */
	private List<ProVinceResult> results = null;
	
	/**
	 * Handler message codes: location arrived, province list ready, city list ready; 0 is used for
	 * hiding the letter overlay.
	 */
	private final int LIST_GPS = 10;
	private final int LIST_INIT = 20;
	private final int LIST_CITY = 30;
	/**
	 * Captured from the tapped row on click, so that LIST_CITY can build a result after the city
	 * request finishes.
	 */
	private String provinceId;
	private String zoneId;
	private String provinceName;
	private PinyinComparator pinyinComparator;
	/**
	 * Current selection or location; ReSetData fills the GPS row from it and may write "无法定位" into
	 * it.
	 */
	private SelLocalInfo localInfo;
	public MyLocationListenner mLocationListener = null;
	
	
	public ProvinceActivity() {
	}
	
	/**
	 * Runs on the main thread, so the tasks and the location listener post here to touch views and
	 * results.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Posted with a one-second delay by OnTouchCharacter to hide the floating letter
			// again.
			case 0:
				overlay.setVisibility(View.GONE);
				break;
			// Rebuilds the list so the GPS row shows the fresh AutoManager.getLocalInfo() after a
			// location fix.
			case LIST_GPS:
				closeProgressDialog();
				if (results!=null) {
					localInfo = AutoManager.getLocalInfo();
					
					// Removes the GPS row (index 1) before the 全国 row (index 0); removing index 0
					// first would shift the GPS row down to 0. The new MyAdapter adds both rows
					// again from the updated localInfo.
					results.remove(1);
					results.remove(0);
					adapter = new MyAdapter(results);
					listView.setAdapter(adapter);
				}
				
				break;
				
			// results holds the hot rows first; the code expects exactly four of them at indexes
			// 0–3, with provinces from index 4 on.
			case LIST_INIT:
				
				results = (List<ProVinceResult>) msg.obj;
				if (results!=null) {
					String letter = "";
					int i = 4;
					//设置特殊字母 start
					for (i = 4; i < results.size(); i++) {
						// Only the first row of each letter run keeps its letter and is recorded
						// in keys; later rows get "" so no header shows. Example: letters A,B,B at
						// 4,5,6 give keys A→4, B→5, and row 6 is cleared.
						if (!letter.equals(results.get(i).getLetter())) {
							letter = results.get(i).getLetter();
							keys.put(results.get(i).getLetter(), i);
						}else {
							results.get(i).setLetter("");
						}
					}
					// Of the four hot rows, only the first shows a header ("热门城市"); the other
					// three get none.
					for (i = 0; i < 4; i++) {
						if (i==0) {
							results.get(i).setLetter("热门城市");
						}else {
							results.get(i).setLetter("");
						}
					}
					//设置特殊字母 end
					adapter = new MyAdapter(results);
					listView.setAdapter(adapter);
					
				}
				break;
			// A non-empty zoneId other than "3" or "4" counts as a direct choice, and the province
			// is returned as the city; otherwise the hot-city dialog is shown.
			case LIST_CITY:
				List<CityResult> cityResults = (List<CityResult>) msg.obj;
				data = new CityResult[cityResults.size()];
				for (int i = 0; i < data.length; i++) {
					data[i] = cityResults.get(i);
				}
				if (cityResults!=null) {
					// zoneId is the value stored from the tapped row in onItemClick, not from the
					// city response.
					if (!TextUtils.isEmpty(zoneId) && !zoneId.equals("3") &&
							!zoneId.equals("4")) {
						SelLocalInfo localInfo = new SelLocalInfo();
						localInfo.setSelCity(provinceName);
						localInfo.setSelProvince(provinceName);
						localInfo.setSelCityId(zoneId);
						localInfo.setSelProvinceId(provinceId);
						finishAndReturn(localInfo);
					}else {
						showHotCityDialog();
					}
					
				}
				break;
			}
		};
	};
	/**
	 * Views and listeners are set up before reqProvinceData, since the task's handler message
	 * fills listView and keys.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_layout);
		try {
			is = getAssets().open("hotcities.xml");
			xmlhotCities = PullParseService.getHotcities(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		keys = new HashMap<String, Integer>();
		listView = (ListView)findViewById(R.id.province_listview);
		back_rl = (ImageView)findViewById(R.id.back_rl);
		myLetterListView = (MyLetterListView)findViewById(R.id.province_letters);
		myLetterListView.setOnTouchEventInterface(this);
		mLocationListener = new MyLocationListenner();
		
		localInfo = new SelLocalInfo();
		localInfo.init(AutoManager.getLocalInfo());
		// The letter bubble is added straight to the window, not touchable or focusable, so it
		// floats over the list; onDestroy removes it.
		overlay = (TextView)LayoutInflater.from(this).inflate(R.layout.overlay, null);
		WindowManager windowManager = getWindowManager();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		windowManager.addView(overlay, lp);
		
		back_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ProvinceActivity.this.finish();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position indexes the adapter's list, including the 全国 row at 0 and the GPS
				// row at 1.
				ProVinceResult proVinceResult = (ProVinceResult) adapter.getItem(arg2);
				// Stores the tapped position so getView highlights that row after
				// notifyDataSetChanged.
				SysState.proOnclick = -1;
				SysState.proOnclick = arg2;
				adapter.notifyDataSetChanged();
				// Row 1 is the GPS row. If its name is "无法定位" (put there by ReSetData when no city
				// is known), location is requested; otherwise the saved location is returned at
				// once.
				switch (arg2) {
				case 1:
					if ("无法定位".equals(proVinceResult.getName())) {
						getAddressByGps();
					}else {
						provinceId = proVinceResult.getProvinceId();
						zoneId = proVinceResult.getZoneId();
						provinceName = proVinceResult.getName();
						SelLocalInfo  localInfo = new SelLocalInfo();
						localInfo.setSelCity(provinceName);
						localInfo.setSelProvince(provinceName);
						localInfo.setSelCityId(zoneId);
						localInfo.setSelProvinceId(provinceId);
						finishAndReturn(localInfo);
					}
					break;
				// Every other row, 全国 and hot rows included, asks for that province's cities; the
				// ids saved here are used when LIST_CITY arrives.
				default:
					onAutoEvent(Const.area_city);
					reqCityData(proVinceResult.getProvinceId());
					provinceId = proVinceResult.getProvinceId();
					zoneId = proVinceResult.getZoneId();
					provinceName = proVinceResult.getName();
					break;
				}
			}
			
		});
		context = this;
		reqProvinceData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the overlay window view added in onCreate and stops any running location client.
		getWindowManager().removeView(overlay);
		stopLocation();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child activity that finishes with code 2 hands its selection straight back through
		// this activity to the caller.
		if (resultCode == 2 && data!= null) {
			SelLocalInfo localInfo = data.getParcelableExtra("key_localinfo_sel");
			finishAndReturn(localInfo);
		}
	}
	
	/**
	 * Called by the letter bar. A touch jumps to the letter and shows it; releasing only restarts
	 * the one-second hide. removeMessages(0) keeps a single pending hide.
	 */
	public void OnTouchCharacter(String str,boolean isfocus) {
		if (isfocus) {
			handler.removeMessages(0);
			// keys positions exclude the two prepended rows, so startCount is added. Example: B→5
			// selects row 7.
			listView.setSelection(getSelection(str)+startCount);
			overlay.setVisibility(View.VISIBLE);
			overlay.setText(str);
			handler.sendEmptyMessageDelayed(0, 1000);
		}else {
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}
	
	private int getSelection(String str){
		int temp = 0;
		// A letter with no rows falls back to earlier letters one at a time until one is found.
		// Reaching "A" with no entry scrolls to the top and returns 0.
		if (keys.get(str)==null) {
			if (!"A".equals(str)) {
				// fall back to the previous letter when this one has no entry
				int ch = str.charAt(0) - 1;
				temp = getSelection(String.valueOf((char)ch));
			}else {
				listView.setSelection(0);
			}
		}else {
			temp = keys.get(str);
		}
		return temp;
	}
	private void reqProvinceData(){
		ProvinceTask task = new ProvinceTask();
		task.execute("");
	}
	
	private void reqCityData(String id){
		CityTask cityTask = new CityTask();
		cityTask.execute(id);
	}
	/**
	 * Result code 2 and the "key_localinfo_sel" extra are the contract that onActivityResult also
	 * checks.
	 */
	private void finishAndReturn(SelLocalInfo localInfo){
		Intent intent = new Intent();
		
		intent.putExtra("key_localinfo_sel", localInfo);
		setResult(2,intent);
		finish();
	}
	/**
	 * Fetches the province list in the background. The dialog opens in onPreExecute and is closed
	 * in onPostExecute before any result is handled.
	 */
	class ProvinceTask extends AsyncTask<Object, Object, Object>{
		
		/**
		 * Builds the service-11015 request as JSON through Gson's TypeToken, then Base64-encodes
		 * it for MessageTool.
		 */
		private String provinceMessage() {
			AutoRequestMessageHeader head = null;
			BaseRequestMessage<ProvinceRequest> req = new BaseRequestMessage<ProvinceRequest>();
			
			head = new AutoRequestMessageHeader();		
			head.setService(11015);
			
			ProvinceRequest provinceRequest = new ProvinceRequest();
			
			req.setHeader(head);
			req.setBody(provinceRequest);
			
			Type type = new TypeToken<BaseRequestMessage<ProvinceRequest>>(){}.getType();		
			
			String str = JsonBeanTrans.bean2json(req,type);
			
			Tools.debug("NET", "merchantEvaluateMessage str:"+str);
			
			String sendstrbase64 = null;
			// The JSON bytes use the platform default charset, while the reply below is decoded as
			// GBK.
			sendstrbase64 = new String(Base64.encodeBase64(str.getBytes()));
			
			return sendstrbase64;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			String sendstrbase64 = provinceMessage();
			String resultstring = MessageTool.SendMessageToServer(sendstrbase64);
			return resultstring;
		}

		@Override
		protected void onPostExecute(Object result) {
			
			closeProgressDialog();
			// A null reply means the send failed, and onNetError is called; nothing is posted to
			// the handler.
			if (null == result) {
				onNetError();
			}else {
				BaseMessage<List<ProVinceResult>> retmsg = null;
				String resultstring = (String) result;
				try {
					// The reply is Base64 of GBK text. A decode or parse exception leaves retmsg
					// null, so the list is not updated.
					byte[] decode = org.apache.commons.codec.binary.Base64.decodeBase64(resultstring.getBytes());

					String tempstr = new String(decode, "GBK");

					Tools.debug("NET", " service return:"+tempstr);
					
					Type type = new TypeToken<BaseMessage<List<ProVinceResult>>>(){}.getType();
					
					retmsg = JsonBeanTrans.json2bean(tempstr,type);
				} catch (Exception e) {
					e.printStackTrace();
					Tools.debug('e', "NET", "Exception :"+e.toString());
				}
				
				// The hot rows are read from the asset again on each run; the province body is
				// then sorted by PinyinComparator.
				if (null != retmsg && null != retmsg.getBody()) {
					List<ProVinceResult> resultdata = retmsg.getBody();
					try {
						is = context.getAssets().open("hotcities.xml");
						hots = PullParseService.getHots(is); 
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					pinyinComparator = new PinyinComparator();
					List<ProVinceResult> tempList = new ArrayList<ProVinceResult>();
					// Only the server provinces are sorted; the hot rows keep their asset order at
					// the top, which LIST_INIT depends on.
					Collections.sort(resultdata,pinyinComparator);
					int  i = 0;
					// hot cities first, then all provinces sorted by pinyin
					for (i = 0; i< hots.size(); i++) {
						tempList.add(hots.get(i));
					}
					for (i = 0; i < resultdata.size(); i++) {
						tempList.add(resultdata.get(i));
					}
					
					// The list is posted to the handler, which sets the letters and the adapter
					// for it.
					Message msg = new Message();
					msg.obj = tempList;
					msg.what = LIST_INIT;
					handler.sendMessage(msg);
				}
				

				super.onPostExecute(result);
			}
			
			
			
		}
		
	}
	
	/**
	 * Shows province rows with optional letter headers and marks the tapped row. The constructor
	 * adds two rows to the list it is given.
	 */
	class MyAdapter extends BaseAdapter {
		List<ProVinceResult> data;
		int num;
		String lastLetter;
		
		@SuppressWarnings("unchecked")
		public MyAdapter(List<ProVinceResult> data){
			// The list is not copied; ReSetData inserts into the caller's list, which is why
			// results already holds both extra rows.
			this.data = data;
			lastLetter = "";
			num = 0;
			ReSetData();
		}
		
		/**
		 * Prepends the "whole country" entry and the GPS location entry to the list.
		 */
		private void ReSetData() {
			ProVinceResult proVinceResult = new ProVinceResult();
			proVinceResult.setName("全国");
			proVinceResult.setLetter("");
			proVinceResult.setZoneId("");
			data.add(0, proVinceResult);
			// num is 1 after the 全国 row, so the GPS row goes in at index 1.
			num ++;
			// keys index the list before these two rows (全国, GPS) are prepended
			startCount = 2;
			ProVinceResult proVinceResult1 = new ProVinceResult();
			proVinceResult1.setLetter("GPRS定位");
			// An empty city becomes "无法定位" in the shared localInfo; onItemClick matches that text
			// to start location.
			if (TextUtils.isEmpty(localInfo.getSelCity())) {
				localInfo.setSelCity("无法定位");
			}
			proVinceResult1.setName(localInfo.getSelCity());
			proVinceResult1.setProvinceId(localInfo.getSelProvinceId());
			proVinceResult1.setZoneId(localInfo.getSelCityId());
			Log.e("-------------", localInfo.getSelCity()+"");
			Log.e("-------------", localInfo.getSelProvinceId()+"");
			Log.e("-------------", localInfo.getSelCityId()+"");
			data.add(num, proVinceResult1);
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
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.province_item, null);
				viewHolder = new ViewHolder();
				viewHolder.province_letter = (TextView) convertView.findViewById(R.id.province_item_letter);
				viewHolder.province_tv = (TextView) convertView.findViewById(R.id.province_item_tv);
				viewHolder.pro_bar = convertView.findViewById(R.id.pro_bar);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Headers appear only for rows whose letter is non-empty: the first hot row, the GPS
			// row ("GPRS定位") and the first row of each letter.
			if (!TextUtils.isEmpty(data.get(position).getLetter())) {
				viewHolder.province_letter.setVisibility(View.VISIBLE);
				viewHolder.province_letter.setText(data.get(position).getLetter());
			}else {
				viewHolder.province_letter.setVisibility(View.GONE);
			}
			// Both branches set color and bar, so recycled views never keep the highlight of an
			// earlier row.
			if (position == SysState.proOnclick) {
				viewHolder.province_tv.setTextColor(getResources().getColor(R.color.content_orange));
				viewHolder.pro_bar.setVisibility(View.VISIBLE);
			}else {
				viewHolder.province_tv.setTextColor(getResources().getColor(R.color.black));
				viewHolder.pro_bar.setVisibility(View.GONE);
			} 
			viewHolder.province_tv.setText(data.get(position).getName());
			return convertView;
		}
		class ViewHolder {
			TextView province_letter;
			TextView province_tv;
			View pro_bar;
		}
	}
	
	class CityTask extends AsyncTask<Object, Object, Object>{
		private String cityMessage(String id) {
			AutoRequestMessageHeader head = null;
			BaseRequestMessage<CityRequest> req = new BaseRequestMessage<CityRequest>();
			
			head = new AutoRequestMessageHeader();		
			head.setService(11006);	
			
			CityRequest cityRequest = new CityRequest();
			cityRequest.setProvinceID(id);
			req.setHeader(head);
			req.setBody(cityRequest);
			
			Type type = new TypeToken<BaseRequestMessage<CityRequest>>(){}.getType();		
			
			String str = JsonBeanTrans.bean2json(req,type);
			
			Tools.debug("NET", "merchantEvaluateMessage str:"+str);
			
			String sendstrbase64 = null;
			sendstrbase64 = new String(Base64.encodeBase64(str.getBytes()));
			return sendstrbase64;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
			
		}
		@Override
		protected Object doInBackground(Object... params) {
			String id = (String) params[0];
			String sendstrbase64 = cityMessage(id);
			String resultstring = MessageTool.SendMessageToServer(sendstrbase64);
			return resultstring;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			closeProgressDialog();
			if (null == result) {
				onNetError();
			}else {
				BaseMessage<List<CityResult>> retmsg = null;
				String resultstring = (String) result;
				try {
					byte[] decode = org.apache.commons.codec.binary.Base64.decodeBase64(resultstring.getBytes());
					String tempstr = new String(decode, "GBK");
					
					Tools.debug("NET", " service return:"+tempstr);
					
					Type type = new TypeToken<BaseMessage<List<CityResult>>>(){}.getType();
					
					retmsg = JsonBeanTrans.json2bean(tempstr,type);
				} catch (Exception e) {
					e.printStackTrace();
					Tools.debug('e', "NET", "Exception :"+e.toString());
				}
				
				if (null != retmsg && null != retmsg.getBody()) {
					List<CityResult> resultdata = retmsg.getBody();
					Message msg = new Message();
					msg.obj = resultdata;
					msg.what = LIST_CITY;
					handler.sendMessage(msg);
				}
				
			}
		}
		
	}
	
	
	/**
	 * Sizes a ListView to the sum of its rows so it can sit inside a scrolling parent. It replaces
	 * the layout params with LinearLayout ones, so the parent must be a LinearLayout.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
        android.widget.ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        
        Log.e("totalHeight", totalHeight+"");
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. Example: three 50px rows with a 1px divider
        // give 150 + 2 = 152.
        totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);
        
        ViewGroup.LayoutParams params2= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,totalHeight);
        listView.setLayoutParams(params2);
    }
	
	/**
	 * Starts a new Baidu LocationClient only when Auto51Application.m_bKeyRight is true; it
	 * returns false otherwise so the caller can close its dialog.
	 */
	private boolean startLocation() {
        if(Auto51Application.m_bKeyRight){
            mLocClient = new LocationClient(this);
            mLocClient.registerLocationListener(mLocationListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);            // 打开gps
            option.setCoorType("bd09ll");     // 设置坐标类型
            // Asks for a fix every 5000 ms, but the listener stops the client after its first
            // callback.
            option.setScanSpan(5000);
            mLocClient.setLocOption(option);
            mLocClient.start();
            Tools.debug("get location start");
        } else {
           return false;
        }
        return true;
    }
	
	 /**
	  * Returns false when the key flag is off or no client was ever started, which covers
	  * onDestroy with no prior location request.
	  */
	 private boolean stopLocation() {
	        if(Auto51Application.m_bKeyRight && mLocClient != null){
	            mLocClient.stop();
	            Tools.debug("get location stop");
	            return true;
	        } else {
	           return false;
	        }
	}
	 /**
	  * The progress dialog stays open until the listener closes it, unless starting fails.
	  */
	 private void getAddressByGps() {
    	showProgressDialog("获得定位信息中。。。");
    	if (!startLocation())
    		closeProgressDialog();
    }
	 
	 /**
	  * Handles Baidu location callbacks on behalf of this activity.
	  */
	 public class MyLocationListenner implements BDLocationListener {
	        @Override
	        public void onReceiveLocation(BDLocation location) {
	            Tools.debug("get location:"+ location);
	            if (location != null){
	                String strLog = String.format("您当前的位置:\r\n经度:%f\r\n纬度:%f",
	                        location.getLongitude(),
	                        location.getLatitude());
	                Tools.debug("get location info:" + strLog);
	                Location locat = new Location("");
	                locat.setLatitude(location.getLatitude());
					locat.setLongitude(location.getLongitude());
					// Stores the coordinates through AutoManager; LIST_GPS later reads
					// AutoManager.getLocalInfo() to refill the GPS row.
					AutoManager.setLocation(ProvinceActivity.this, locat);
	                Message msg = new Message();
	                msg.what = LIST_GPS;
	                // Delayed by 500 ms before the handler rebuilds the list and closes the
	                // dialog.
	                handler.sendMessageDelayed(msg, 500);
	            } else {
	                closeProgressDialog();
	            }
	            // Called on each callback, null or not, so one request yields one location update.
	            stopLocation();
	        }
	        
	        @Override
	        public void onReceivePoi(BDLocation poiLocation) {
	            Tools.debug("get location onReceivePoi:"+ poiLocation);
	        }
	    }
	/**
     * Shows a dialog telling the user that only the hot cities are supported.
     */
    public void showHotCityDialog(){
    	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    	dialog.setTitle("请选择热门城市");
        dialog.setMessage("亲，目前只支持北京，上海，广州，深圳四个城市。其他城市陆续添加中！敬请关注！谢谢您的配合！");
        // The positive button has an empty listener; the builder's buttons still dismiss the
        // dialog, so both buttons just close it.
        dialog.setPositiveButton("确定",
                       new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog,
                                           int which) {
                             
                           }
                       });
        dialog.setNegativeButton("取消",
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int whichButton) {
                       dialog.cancel();
                   }
               });
        dialog.show();
    }
    
    /**
     * Shows the hot-city dialog when the city is empty or matches no name in xmlhotCities; it does
     * nothing for a match.
     */
    public void compareCity(SelLocalInfo localInfo){
    	if (!TextUtils.isEmpty(localInfo.getSelCity())) {
    		boolean isSame = false;
			for (int i = 0; i < xmlhotCities.size(); i++) {
				if (localInfo.getSelCity().equals(xmlhotCities.get(i).getName())) {
					isSame = true;
					break;
				}
			}
			if (!isSame) {
				showHotCityDialog();
				return;
			}
		}else {
			showHotCityDialog();
		}
    }
}
