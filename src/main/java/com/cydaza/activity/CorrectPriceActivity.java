/*
 * Collects a user's correction to a car's price (registration month, colour, mileage and their own
 * price) and submits it to the server. onCreate reads the car, city, sale price, mileage and year
 * group from the launching Intent. It then builds the form, focuses the price field and loads the
 * colour-to-code map from the colors.xml asset. Clicks open a month picker or a colour list, and
 * the submit button checks that every field is filled before reqData builds a CorrectPriceRequest.
 * CorrectPriceTask turns it into Base64-encoded JSON, sends it off the UI thread, and closes the
 * screen when the reply body is "OK".
 */
package com.cydaza.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydaza.BasicActivity;
import com.cydaza.Const;
import com.cydaza.MessageTool;
import com.cydaza.brand.price.R;
import com.cydaza.message.BaseMessage;
import com.cydaza.message.BaseRequestMessage;
import com.cydaza.message.header.AutoRequestMessageHeader;
import com.cydaza.model.CarBrandInfo;
import com.cydaza.model.CorrectPriceRequest;
import com.cydaza.model.CorrectPriceResult;
import com.cydaza.model.HotCity;
import com.cydaza.parserxmldata.PullParseService;
import com.cydaza.price.util.JsonBeanTrans;
import com.cydaza.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.codec.binary.Base64;

public class CorrectPriceActivity extends BasicActivity implements TextWatcher,
		View.OnClickListener {
	/** 注册时间 */
	private TextView register_time;
	/** 车身颜色 */
	private TextView car_color;
	/**
	 * Mileage input in units of ten thousand: reqData multiplies it by 10000, so "3.5" is sent as
	 * 35000.0.
	 */
	private EditText car_mile;
	/** 输入框 */
	private EditText price_et;
	/** 输入的价格 */
	private TextView price_tv;
	/** 提交 */
	private TextView submit_price;
	/**
	 * Set to now in onCreate; supplies the default registration year and month and the date
	 * picker's upper bound.
	 */
	private Time time;
	/** 注册年 */
	private int register_year;
	/** 注册月 */
	private int register_month;
	/** 屏幕宽，高 */
	private int disWidth, disHidth;
	/** 颜色 */
	private String color;
	/**
	 * Choices for the colour dialog, taken from the "colors" extra; showDialog indexes this array
	 * directly.
	 */
	private String[] colors;
	/** xml中的数据 */
	private HashMap<String, String> colorMap;
	/**
	 * Supplies the province id and the zone id; reqData parses the zone id with Integer.parseInt,
	 * so it must be numeric.
	 */
	private HotCity hotCity;
	/** 车的数据 **/
	private CarBrandInfo carBrandInfo;
	/**
	 * Parsed as a float and multiplied by 10000 for the retail price, e.g. "12.5" becomes
	 * "125000.0".
	 */
	private String salePrice;
	private String yearGroup;
	/** 里程 */
	private String mile;
	/**
	 * Entered price expressed in ten-thousands, rewritten by onTextChanged on every non-empty
	 * edit.
	 */
	private String price;
	/** 价格格式 */
	private DecimalFormat formater;
	/** 计数 */
	private int length = 0;
	/**
	 * Code looked up for the chosen colour in colorMap; reqData sends "-1" when the colour has no
	 * entry.
	 */
	private String color_xishu = "-1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		time = new Time();
		time.setToNow();
		disWidth = getWindowManager().getDefaultDisplay().getWidth();
		disHidth = getWindowManager().getDefaultDisplay().getHeight();
		Intent intent = getIntent();
		// Time.month is 0-based, so the +1 makes the default month 1..12 like the extra.
		register_year = intent.getIntExtra("register_year", time.year);
		register_month = intent.getIntExtra("register_month", time.month + 1);
		color = intent.getStringExtra("color");
		colors = intent.getStringArrayExtra("colors");
		hotCity = (HotCity) intent.getSerializableExtra("hotcity");
		carBrandInfo = (CarBrandInfo) intent.getSerializableExtra("carbrandinfo");
		salePrice = intent.getStringExtra("saleprice");
		mile = intent.getStringExtra("mile");
		yearGroup = intent.getStringExtra("yearGroup");
		// Keeps at most two decimals and drops trailing zeros, e.g. 125000 / 10000 prints as
		// "12.5".
		formater = new DecimalFormat("#0.##");
		// setView must run first because refreshView and popKeybroad use the views it looks up.
		setView();
		refreshView();
		popKeybroad();
		// 初始化xml
		initColorMap();
	}

	/**
	 * On any failure the exception is only printed and colorMap is left unset.
	 */
	private void initColorMap() {
		InputStream is;
		try {
			is = getAssets().open("colors.xml");
			colorMap = PullParseService.getColors(is);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setView() {
		setContent(R.layout.layout_correct_price);
		String titieString = carBrandInfo.getDesc();
		// Long descriptions are cut to their first 18 characters plus "....", so a 25-character
		// description shows as 22 characters.
		if (titieString.length() > 18) {
			titieString = titieString.subSequence(0, 18) + "....";
			setTopTitle(titieString);
		} else {
			setTopTitle(carBrandInfo.getDesc());
		}
		price_et = (EditText) findViewById(R.id.your_price_et);
		car_mile = (EditText) findViewById(R.id.car_mile);
		price_tv = (TextView) findViewById(R.id.your_price_tv);
		register_time = (TextView) findViewById(R.id.register_time);
		car_color = (TextView) findViewById(R.id.car_color);
		submit_price = (TextView) findViewById(R.id.submit_price);
		car_mile.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The limit is reset to 5 characters on every change, before the dot handling
				// below may widen it.
				car_mile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						5) }); // 初始化字符最长长度
				// Without a dot, the whole-number part is capped at two digits: typing "123"
				// leaves "12" with the cursor at the end. The setText call re-enters this listener
				// with the shorter text.
				if (s.toString().length() > 2 && !hasDot(s)) {
					car_mile.setText(s.toString().substring(0, 2));
					car_mile.setSelection(2);
				} else {
					if (hasDot(s)) {
						// length holds the text length at the first change that contained a dot,
						// and the limit becomes that plus 2. For "12." (length 3) the limit is 5,
						// so "12.34" is the longest input. Removing the dot resets length to 0, so
						// the next dot is measured again.
						if (0 == length) {
							length = s.length();
						}
						car_mile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								length + 2) });
					} else {
						length = 0;
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Runs on every edit, including the truncations made above.
			public void afterTextChanged(Editable s) {
				onAutoEvent(Const.correct_mileage);
				Log.e("huaca", "correct_mileage");
			}
		});
		car_mile.setOnClickListener(this);
		price_et.setOnClickListener(this);
		register_time.setOnClickListener(this);
		car_color.setOnClickListener(this);
		submit_price.setOnClickListener(this);
		price_et.addTextChangedListener(this);
	}

	/**
	 * True if any character is '.'; null or empty input gives false.
	 */
	private boolean hasDot(CharSequence s) {
		if (null != s) {
			for (int i = 0; i < s.length(); i++) {
				if (".".equals(s.charAt(i) + ""))
					return true;
			}
		}
		return false;
	}

	private void refreshView() {
		register_time
				.setText(register_year + "年" + register_month + "月");
		car_color.setText(color);
		// Mileage is prefilled only when the Intent supplied a non-empty value.
		if (!TextUtils.isEmpty(mile))
			car_mile.setText(mile);
	}

	private void popKeybroad() {
		price_et.setFocusable(true);
		price_et.setFocusableInTouchMode(true);
		price_et.requestFocus();
		// The showSoftInput call is posted to run 500 ms later rather than immediately during
		// onCreate.
		price_et.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) price_et
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);// 显示键盘
				inputManager.showSoftInput(price_et, 0);
			}

		}, 500);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text leaves the label unchanged. Otherwise the label shows the amount in
		// ten-thousands, e.g. "85000" appears as "￥8.5万元".
		if (!TextUtils.isEmpty(s.toString())) {
			price = formater.format(Double.valueOf(s.toString()) / 10000);
			price_tv.setText("￥" + price + "万元");
			onAutoEvent(Const.correct_price);
			Log.e("huaca", "correct_price");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_time:
			onAutoEvent(Const.correct_date);
			DatePicker datePicker = new DatePicker(this);
			// The range runs from 1990-01 up to the current year-month. The month is passed
			// 0-based, as DatePicker expects, and day -1 hides the day column.
			showDatePicker(register_time, datePicker, time.year + "-"
					+ (time.month + 1), "1990-01", register_year,
					register_month - 1, -1);
			break;
		case R.id.car_color:
			onAutoEvent(Const.correct_colour);
			showDialog(colors);
			break;
		case R.id.submit_price:
			onAutoEvent(Const.correct_submit);
			// Checks stop at the first empty field with a notice; only a fully filled form reaches
			// reqData.
			if (TextUtils.isEmpty(register_time.getText())) {
				notice("请选择上牌日期");
			} else if (TextUtils.isEmpty(car_color.getText())) {
				notice("请选择颜色");
			} else if (TextUtils.isEmpty(car_mile.getText().toString())) {
				notice("请输入表显里程");
			} else if (TextUtils.isEmpty(price_et.getText().toString())) {
				notice("请输入价格");
			} else {
				reqData();// 网络请求
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 处理日期选择器
	 * 
	 * @param textView
	 */
	private void showDatePicker(final TextView textView,
			final DatePicker datePicker, String maxTime, String minTime,
			int year, int month, int day) {
		Log.e("----------minTime", minTime);
		// Bounds are parsed as year-month, which gives the first day of that month; an empty or
		// unparseable bound falls back to 0 or to the current time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		Date minDate = null;
		Date maxDate = null;
		try {
			if (!TextUtils.isEmpty(minTime))
				minDate = format.parse(minTime);
			if (!TextUtils.isEmpty(maxTime))
				maxDate = format.parse(maxTime);
		} catch (ParseException e2) {
			e2.printStackTrace();
		}

		if (null != minDate) {
			datePicker.setMinDate(minDate.getTime());
		} else {
			datePicker.setMinDate(0);
		}
		if (null != maxDate) {
			datePicker.setMaxDate(maxDate.getTime());
		} else {
			datePicker.setMaxDate(System.currentTimeMillis());
		}

		// Always starts on day 1 whatever the day argument is; the listener does nothing, and the
		// selection is read only when the user confirms.
		datePicker.init(year, month, 1, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
			}
		});
		// Walks the picker's child views by position: the first child's second child is hidden,
		// and indexes 0, 1 and 2 of its first child are treated as the year, month and day
		// columns; a -1 argument hides the matching column.
		LinearLayout ll = (LinearLayout) datePicker.getChildAt(0);
		LinearLayout np = (LinearLayout) ll.getChildAt(0);
		ll.getChildAt(1).setVisibility(View.GONE);
		if (year == -1) {
			np.getChildAt(0).setVisibility(View.GONE);
		}
		if (month == -1)
			np.getChildAt(1).setVisibility(View.GONE);
		if (day == -1)
			np.getChildAt(2).setVisibility(View.GONE);

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("请选择日期");
		alert.setView(datePicker);
		alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				register_year = datePicker.getYear();
				// Converts the picker's 0-based month back to 1..12; Cancel leaves the previous
				// values untouched.
				register_month = datePicker.getMonth() + 1;
				register_time
						.setText(register_year + "年" + register_month + "月");
			}
		});
		alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alert.show();
	}

	private void showDialog(final String[] colors) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("请选择颜色");
		alert.setItems(colors, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes the same array that the list was built from.
				color = colors[which];
				car_color.setText(color);
			}
		});
		AlertDialog dialog = alert.create();
		dialog.show();
		// Lists longer than 7 items are widened to the screen width and two-thirds of the height,
		// applied after show(); a 1920-pixel-high screen gives 1920 / 3 * 2 = 1280.
		if (colors.length > 7) {
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = disWidth;
			lp.height = disHidth / 3 * 2;
			dialog.getWindow().setAttributes(lp);
		}
	}

	/**
	 * 提交网络请求
	 */
	private void reqData() {
		CorrectPriceRequest request = new CorrectPriceRequest();
		// Mileage is re-read from the field, so edits made after onCreate are sent.
		mile = car_mile.getText().toString();
		if (carBrandInfo != null) {
			request.setBrand(carBrandInfo.getBrand());
			request.setFamily(carBrandInfo.getFamily());
			request.setMakeCode(carBrandInfo.getMakecode());
			request.setVehicleKey(carBrandInfo.getVehicleKey());
			request.setMakeYear(carBrandInfo.getMakeYear());
		}
		// The displayed colour name is mapped to its code; a missing or empty code is sent as
		// "-1".
		color_xishu = colorMap.get(color);
		if(TextUtils.isEmpty(color_xishu)){
			color_xishu = "-1";
		}
		request.setColor(color_xishu);
		request.setProvinceId(hotCity.getProvinceId());
		request.setZoneId(Integer.parseInt(hotCity.getZoneId()));
		request.setRegYear(register_year);
		request.setRegMonth(register_month);
		request.setRetailPrice((Float.parseFloat(salePrice) * 10000) + "");
		request.setYear(yearGroup);
		if (!TextUtils.isEmpty(mile)) {
			request.setDistance(Float.parseFloat(mile) * 10000);
		}else {
			notice("请填写里程数");
		}
		if (!TextUtils.isEmpty(price_et.getText().toString())) {
			// Parsed as a long, so the entered price must be a whole number.
			request.setReasonPrice(Long.parseLong(price_et.getText().toString()));
		}else {
			notice("请填写价格");
		}
		CorrectPriceTask task = new CorrectPriceTask();
		task.execute(request);
	}

	/**
	 * onPreExecute shows the progress dialog. doInBackground encodes and sends the request and
	 * returns the raw reply string or null. onPostExecute closes the dialog and handles the reply
	 * on the UI thread.
	 */
	class CorrectPriceTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			CorrectPriceRequest request = (CorrectPriceRequest) params[0];
			String base64 = correctPriceMessage(request);
			String result = MessageTool.SendMessageToServer(base64);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			closeProgressDialog();
			// A null reply is treated as a network error and is not decoded.
			if (result == null) {
				onNetError();
				return;
			}
			BaseMessage<CorrectPriceResult> message = null;
			String resultStr = (String) result;
			try {
				// The reply is Base64 of GBK-encoded JSON. Any decoding or parsing failure leaves
				// message null, and the user sees "提交失败".
				final byte[] textByte = Base64.decodeBase64(resultStr
						.getBytes());
				String service = new String(textByte, "GBK");
				Tools.debug("NET", " service return:" + service);
				message = JsonBeanTrans.json2bean(
						service,
						new TypeToken<BaseMessage<CorrectPriceResult>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
				Tools.debug('e', "NET", "Exception :" + e.toString());
			}
			if (null != message) {
				if (null != message.getBody()) {
					// Only a body whose content is exactly "OK" counts as success and closes the
					// screen; a message with a null body shows no notice.
					if ("OK".equals(message.getBody().getContent())) {
						notice("提交成功");
						finish();
					} else {
						notice("提交失败");
					}
				}
			} else {
				notice("提交失败");
			}
		}
	}

	/**
	 * 纠价Message *
	 */
	private String correctPriceMessage(CorrectPriceRequest reuest) {
		// Wraps the request with a header carrying service 11020, serialises it through a
		// TypeToken so Gson keeps the generic body type, and Base64-encodes the JSON bytes in the
		// platform default charset.
		@SuppressWarnings("unchecked")
		BaseRequestMessage<CorrectPriceRequest> message = new BaseRequestMessage<CorrectPriceRequest>();
		AutoRequestMessageHeader head = new AutoRequestMessageHeader();
		head.setService(11020);
		message.setHeader(head);
		message.setBody(reuest);
		Type token = new TypeToken<BaseRequestMessage<CorrectPriceRequest>>() {
		}.getType();
		String messageStr = JsonBeanTrans.bean2json(message, token);
		Tools.debug("NET", "versionMessage str:" + messageStr);
		String base64 = new String(Base64.encodeBase64(messageStr.getBytes()));
		return base64;
	}
}
