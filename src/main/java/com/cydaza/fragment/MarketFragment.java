/*
 * Shows a used-car price estimate for one model. onActivityCreated reads the model and prices from
 * the fragment arguments and loads a bundled city list, then MarkPriceInfoTask sends one
 * Base64-encoded JSON request off the main thread. A reply whose content is "OK" reaches the
 * Handler as message 100, which stores it in result, fills the labels, builds the price chart and
 * places the mileage slider (message 1) and the price bubble (message 0). Message 0 prices the car
 * at the slider's fraction of maxMile through getPrice, which reads shared fields such as monthes,
 * days, colorCoefficient, dateCoefficient and salePrice. Dragging the slider, or choosing a city,
 * color or registration month, updates those fields and posts message 0 again.
 */
package com.cydaza.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydaza.AutoManager;
import com.cydaza.BaseFragment;
import com.cydaza.Const;
import com.cydaza.MessageTool;
import com.cydaza.SysState;
import com.cydaza.activity.AtSelActivity;
import com.cydaza.activity.CorrectPriceActivity;
import com.cydaza.activity.HasSelActivity;
import com.cydaza.brand.price.R;
import com.cydaza.message.BaseMessage;
import com.cydaza.message.BaseRequestMessage;
import com.cydaza.message.header.AutoRequestMessageHeader;
import com.cydaza.model.CarBrandInfo;
import com.cydaza.model.HotCity;
import com.cydaza.model.MarkPriceInfoRequest;
import com.cydaza.model.MarkPriceInfoResult;
import com.cydaza.parserxmldata.PullParseService;
import com.cydaza.price.util.JsonBeanTrans;
import com.cydaza.utils.Tools;
import com.cydaza.widget.LineView;
import com.cydaza.widget.MyRelativeLayout;
import com.cydaza.widget.MyScrollView;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * Acts as click listener for the option rows and the price bubble, and as touch listener for the
 * slider track progress_rl.
 */
public class MarketFragment extends BaseFragment implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Kept after the first inflation; onCreateView returns it unchanged on later calls, so views
	 * are looked up and listeners attached once.
	 */
	private View view;

	/**
	 * Screen size in pixels, read in initLineView; the bubble offsets, the LineView size and the
	 * enlarged color dialog derive from it. Message 100 reads it only after initData has run
	 * initLineView.
	 */
	private int disWidth;
	private int disHidth;

	private MyRelativeLayout line_rl;

	/**
	 * Runs on the main thread and handles three codes: 100 carries the parsed reply, 1 moves the
	 * slider thumb to match weight, and 0 carries a mileage fraction as a Float and redraws the
	 * bubble, the chart's red line and both labels.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				imgLayout((Float) msg.obj);
				lineView.setRed_line_weight((Float) msg.obj);
				lineView.invalidate();
				// The label is the fraction times maxMile, formatted with at most two decimals and
				// then padded by dealMile: fraction 0.5 with maxMile 15 gives "7.5", shown as
				// "7.50".
				String temp = formater.format(((Float) msg.obj).floatValue()
						* maxMile);
				// Prices with the weight field rather than msg.obj; every sender sets weight to
				// the same value it posts, so the two agree.
				float price = getPrice(maxMile * weight, monthes,
						Float.parseFloat(salePrice), colorCoefficient,
						dateCoefficient, days);
				mile = dealMile(temp);
				middle_mile.setText("里程: " + mile + "万公里");
				price_tv.setText("￥" + dealPrice(formater.format(price)) + "万元");
				break;
			case 1:
				setViewLayout(maxMile * weight);
				break;
			case 100:
				result = (MarkPriceInfoResult) msg.obj;
				if (result != null) {
					initData();
					// Measured sizes are 0 until the views have been laid out, and the bubble and
					// slider math below is built from them.
					img_width = price_ll.getMeasuredWidth();
					// The bubble's left edge starts at disWidth / 20 minus half its width;
					// img_maxX is the extra travel that imgLayout scales by the fraction, here
					// averageWidth times 8 for the ten-entry mile list, plus the same offsets.
					img_startX = disWidth / 20 - img_width / 2;
					img_maxX = lineView.getAverageWidth() * (mileList.size() - 2)
							+ disWidth / 20 + img_width / 2;
					img_t = price_ll.getTop();
					img_b = price_ll.getBottom();
					price_ll.bringToFront();
					maxW = progress_iv.getMeasuredWidth();
					iv_width = progress_bt.getMeasuredWidth();
					// Message 1 is handled only after this case returns, so setViewLayout already
					// sees the weight computed below.
					handler.sendEmptyMessage(1);
					// The starting mileage assumes distance per year since January of the
					// registration year: a gap of 50 months gives year 4.17, and with distance 2
					// and maxMile 10 the weight is 8.33 / 10 = 0.83.
					float year = getMonthes(time.year + "-"
							+ (time.month + 1), register_year + "-1") / 12f;
					weight = (distance * year / maxMile);
					Message message = new Message();
					message.obj = weight;
					message.what = 0;
					handler.sendMessage(message);
					// The scroll view is made visible only here, once the reply has been applied.
					scrollView.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};

	private MyScrollView scrollView;
	private LinearLayout at_sel_ll;
	private LinearLayout has_sel_ll;
	private LinearLayout price_ll;
	private LinearLayout register_time_ll;
	private LinearLayout car_color_ll;
	private LinearLayout hot_city_ll;

	private TextView normal_drive;
	private TextView sel_price;
	private TextView new_price;
	private TextView factory_price;
	private TextView start_mile;
	private TextView middle_mile;
	private TextView end_mile;
	private TextView register_time_tv;
	private TextView hot_city_tv;
	private TextView car_color_tv;

	private MyRelativeLayout progress_rl;
	private ImageView progress_iv;
	private ImageView progress_bt;

	/**
	 * Last touch x during a drag; each move shifts the thumb by the distance from this value.
	 */
	private float tempX;
	private String mile;
	/**
	 * Set only when ACTION_DOWN lands inside the thumb; moves are ignored while it is false.
	 */
	boolean touchSlider;
	/**
	 * Width of the slider track image; the thumb's left edge moves between 0 and maxW - iv_width.
	 */
	private int maxW;
	private int iv_width;
	/**
	 * Thumb bounds, refreshed on down and up and shifted on each move.
	 */
	private int l;
	private int r;
	private int t;
	private int b;
	/**
	 * Slider position as a fraction of maxMile; the mileage passed to getPrice is maxMile times
	 * weight.
	 */
	private float weight;
	private BigDecimal bigDecimal;

	private String carPrice;
	private String rebatePrice;
	private String salePrice;

	/**
	 * Chart axis labels: ten mileage steps and ten price steps, built by getMileList and
	 * getPriceList.
	 */
	private List<String> priceList;
	private List<String> mileList;
	/**
	 * Top of the mileage axis after dealMaxMile rounding; set once in initLineView and not
	 * recomputed when the registration month changes.
	 */
	private float maxMile;
	/**
	 * Price at zero mileage, rounded up to a multiple of 10 by dealMaxPrice.
	 */
	private float maxPrice;
	private float distance;// 一年正常行驶里程

	private Time time;

	/**
	 * Copy of yearGroup; its first four characters give the date picker's lower bound and the
	 * years count.
	 */
	String minYear;
	int register_year;
	int register_month;

	/**
	 * Taken from the arguments; its first four characters are parsed as the registration year.
	 */
	private String yearGroup;
	private String[] cityNames;
	private String[] colors;
	private String[] dates;

	private TextView price_tv;

	/**
	 * Whole years from January of minYear's year to now, used to pick dateCoefficient in
	 * initDates.
	 */
	private int years;
	/**
	 * Months from the registration month to now; drives expected mileage, maxMile and the chart.
	 */
	private int monthes;
	/**
	 * Days from normal_data to the picked registration month; 0 until the picker is confirmed.
	 */
	private int days;
	/**
	 * Default registration month as "yyyy-MM", fixed in initData and used as the base for days.
	 */
	private String normal_data;
	private String color;
	/**
	 * Multiplier for the color term of getPrice; 1 when no color coefficient applies.
	 */
	private float colorCoefficient;
	/**
	 * Coefficient from the reply's registration-year list; it scales the car price inside
	 * getPrice's date term.
	 */
	private float dateCoefficient;

	private CarBrandInfo carBrandInfo;
	private List<HotCity> hotCities;

	private HotCity hotCity;

	private int img_maxX;
	private int img_width;
	private int img_startX;
	private int img_t;
	private int img_b;

	private DecimalFormat formater = new DecimalFormat("#0.##");

	private Message msg;
	private MarkPriceInfoResult result;
	private LineView lineView;

	/**
	 * Last maxPrice given to the chart; price labels are pushed to lineView only when a
	 * recomputation changes it.
	 */
	private float OldMaxPrice;

	/**
	 * True only for the call that inflated view, so arguments are read and the request is sent
	 * once per view.
	 */
	private boolean isOnActivityCreated;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A kept view means data was already requested; clearing the flag stops onActivityCreated
		// from sending a second request.
		if (view != null) {
			isOnActivityCreated = false;
			return view;
		}
		isOnActivityCreated = true;
		view = inflater.inflate(R.layout.layout_market, null);
		scrollView = (MyScrollView) view.findViewById(R.id.scrollview);
		line_rl = (MyRelativeLayout) view.findViewById(R.id.line_rl);
		at_sel_ll = (LinearLayout) view.findViewById(R.id.at_sel_ll);
		has_sel_ll = (LinearLayout) view.findViewById(R.id.has_sel_ll);
		price_ll = (LinearLayout) view.findViewById(R.id.price_ll);
		register_time_ll = (LinearLayout) view
				.findViewById(R.id.register_time_ll);
		car_color_ll = (LinearLayout) view.findViewById(R.id.car_color_ll);
		hot_city_ll = (LinearLayout) view.findViewById(R.id.hot_city_ll);

		normal_drive = (TextView) view.findViewById(R.id.normal_drive);
		sel_price = (TextView) view.findViewById(R.id.sel_price);
		new_price = (TextView) view.findViewById(R.id.new_price);
		factory_price = (TextView) view.findViewById(R.id.factory_price);
		start_mile = (TextView) view.findViewById(R.id.start_mile);
		middle_mile = (TextView) view.findViewById(R.id.middle_mile);
		end_mile = (TextView) view.findViewById(R.id.end_mile);
		register_time_tv = (TextView) view.findViewById(R.id.register_time_tv);
		hot_city_tv = (TextView) view.findViewById(R.id.hot_city_tv);
		car_color_tv = (TextView) view.findViewById(R.id.car_color_tv);
		progress_rl = (MyRelativeLayout) view.findViewById(R.id.progress_rl);
		progress_iv = (ImageView) view.findViewById(R.id.progress_iv);
		progress_bt = (ImageView) view.findViewById(R.id.progress_bt);
		price_tv = (TextView) view.findViewById(R.id.price);

		at_sel_ll.setOnClickListener(this);
		has_sel_ll.setOnClickListener(this);
		price_ll.setOnClickListener(this);
		register_time_ll.setOnClickListener(this);
		car_color_ll.setOnClickListener(this);
		hot_city_ll.setOnClickListener(this);
		progress_rl.setOnTouchListener(this);
		time = new Time();
		time.setToNow();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isOnActivityCreated) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				carBrandInfo = (CarBrandInfo) bundle
						.getSerializable("carBrandInfo");
				yearGroup = bundle.getString("yearGroup");
				salePrice = bundle.getString("salePrice");
				carPrice = bundle.getString("carPrice");
				rebatePrice = bundle.getString("rebatePrice");
			}
			// initHotCity must run before reqData, whose request takes the province and zone ids
			// from hotCity.
			initHotCity();
			reqData();
		}
	}

	private void initData() {
		// Takes the year from yearGroup's first four characters, which must be digits, and assumes
		// month 6 as the default registration month.
		register_year = Integer.parseInt(yearGroup.substring(0, 4));
		register_month = 6;
		minYear = yearGroup;
		// A missing yearly mileage from the server falls back to 2, in the units of 10,000 km that
		// the labels show.
		if (!TextUtils.isEmpty(result.getDistinces())) {
			distance = Float.parseFloat(result.getDistinces());
		} else {
			distance = 2f;
		}
		initColors();
		// years counts from January of that year while monthes counts from June, so the two spans
		// differ by five months.
		years = getYear(time.year + "-"
				+ (time.month + 1), minYear.substring(0, 4) + "-1");
		monthes = getMonthes(time.year + "-"
				+ (time.month + 1), register_year + "-"
				+ register_month);
		days = 0;
		normal_data = dealDate(register_year + "-"
				+ register_month);
		initDates();
		dealHotCity();
		refreshView();
		initLineView();
	}

	/**
	 * Expected mileage by now: monthes 45 with distance 2 gives 7.5, which dealMaxMile later
	 * raises to 10.
	 */
	private float getMaxMile(float distance) {
		float maxMile = monthes / 12f * distance;
		return maxMile;
	}

	/**
	 * Price at zero mileage; for non-negative mileage this is the highest value getPrice gives,
	 * since only the mileage term depends on mile and it falls as mile grows.
	 */
	private float getMaxPrice(int monthes, float retail_price, float color,
			float monthes_xishu, int dates) {
		float maxPrice = getPrice(0, monthes, retail_price, color,
				monthes_xishu, dates);
		return maxPrice;
	}

	/**
	 * Blends three estimates around retail_price with weights 0.2, 0.6 and 0.2: a mileage term, a
	 * date term and a color term. With mileage equal to the expected monthes / 12 * distance, days
	 * 0 and color 1, every term equals retail_price, so the result is retail_price itself.
	 */
	private float getPrice(float mile, int monthes, float retail_price,
			float color, float monthes_xishu, int days) {

		// car price
		Float s = getCarPriceFloat();

		// mile adjust
		float adj1 = monthes / 12f * distance - mile;
		float adj2 = 1;
		// Takes log base 1.5 of the gap plus one, so a gap of 0 gives 0; below, it is quartered
		// and divided by the yearly distance, keeping the gap's sign.
		float fl = Math.abs(adj1) + 1;
		float log4 = (float) (Math.log(fl) / Math.log(1.5));

		if (adj1 >= 0) {
			adj2 = log4 / 4f / distance;
		} else if (adj1 < 0) {
			adj2 = (-log4 / 4) / distance;
		}

		// Driving less than expected raises this term and more lowers it: a gap of 0.5 with
		// distance 2 gives adj2 = 1 / 4 / 2 = 0.125 and a factor of 1.4^0.125, about 1.043.
		float m_price = (float) Math.pow(1.4, adj2) * retail_price;

		// date adjust
		float d_adj3;
		// 0 days gives d_log 0 and d_adj3 1, so both the 1.08 power and the (1 - d_adj3) car-price
		// part vanish and the term is retail_price.
		float d_adj1 = days / 365f;
		float d_log = (float) (Math.log(Math.abs(d_adj1) + 1) / Math.log(2));

		float d_adj2 = 0;
		if (d_adj1 > 0) {
			d_adj2 = d_log / 2.18f;
		} else if (d_adj1 < 0) {
			d_adj2 = -d_log / 2.18f;
		}

		d_adj3 = (float) Math.pow(4, d_adj2);

		// Example: days 365 gives d_log 1, d_adj2 0.459 and d_adj3 about 1.89; the factor
		// 1.08^(1/1.89 - 1) is about 0.964, and since 1 - 1.89 is negative, 0.89 times
		// dateCoefficient times the car price is taken from retail_price.
		float d_price = (float) (Math.pow(1.08, 1 / d_adj3 - 1) * ((1 - d_adj3)
				* monthes_xishu * s + retail_price));

		// Color term is retail_price times the coefficient.
		float c_price = retail_price * color;

		m_price = m_price * 0.2f;
		d_price = d_price * 0.6f;
		c_price = c_price * 0.2f;

		float final_price = m_price + d_price + c_price;

		return final_price;
	}

	/**
	 * Rounds months / 12 to a whole number with DecimalFormat's default half-even rounding: 18
	 * months gives 1.5, which becomes 2, and 30 months gives 2.5, which also becomes 2.
	 */
	private int getYear(String date, String regDate) {
		DecimalFormat format = new DecimalFormat("#0");
		int monthes = getMonthes(date, regDate);
		String year = format.format(monthes / 12f);
		return Integer.parseInt(year);
	}

	/**
	 * Month difference between two "year-month" strings: a four-year gap with months 3 and 6 gives
	 * 4 * 12 + (3 - 6) = 45. A string that does not split into exactly two parts counts as year 0,
	 * month 0, and non-numeric parts throw NumberFormatException.
	 */
	private int getMonthes(String date, String regDate) {
		String[] temp1 = date.split("-");
		String[] temp2 = regDate.split("-");
		int temp1_year = 0;
		int temp1_month = 0;
		int temp2_year = 0;
		int temp2_month = 0;
		if (temp1.length == 2) {
			temp1_year = Integer.parseInt(temp1[0]);
			temp1_month = Integer.parseInt(temp1[1]);
		}
		if (temp2.length == 2) {
			temp2_year = Integer.parseInt(temp2[0]);
			temp2_month = Integer.parseInt(temp2[1]);
		}
		int monthes = (temp1_year - temp2_year) * 12
				+ (temp1_month - temp2_month);
		return monthes;
	}

	/**
	 * Both ends get day 01. If parsing fails, the later endpoint stays 0. Days are rounded, so a
	 * daylight-saving hour does not lose one, and the result is negative when regDate is later.
	 */
	private int getDays(String date, String regDate) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		long to = 0;
		long from = 0;
		try {
			to = df.parse(date + "-01").getTime();
			from = df.parse(regDate + "-01").getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int dates = (int) Math.round((to - from) / (1000 * 60 * 60 * 24.0));
		return dates;
	}

	/**
	 * Zero-pads a single-digit month so the result has the "yyyy-MM" shape; "Y-6" becomes "Y-06".
	 * Empty input gives null.
	 */
	private String dealDate(String date) {
		if (TextUtils.isEmpty(date))
			return null;
		String[] temp = date.split("-");
		if (temp.length == 2) {
			if (temp[1].length() == 1) {
				temp[1] = "0" + temp[1];
			}
			return temp[0] + "-" + temp[1];
		} else {
			return temp[1] + "-06";
		}
	}

	/**
	 * Each regDates entry is "year_coefficient"; the year parts fill dates, and the entry whose
	 * year equals years sets dateCoefficient. With no match dateCoefficient keeps its value, and a
	 * non-numeric year throws.
	 */
	private void initDates() {
		if (result.getRegDates() == null || result.getRegDates().size() <= 0) {
			return;
		}
		dates = new String[result.getRegDates().size()];
		for (int i = 0; i < result.getRegDates().size(); i++) {
			dates[i] = result.getRegDates().get(i).getRegDate().split("_")[0];
			if (years == Integer.parseInt(dates[i])) {
				dateCoefficient = Float.parseFloat(result.getRegDates().get(i)
						.getRegDate().split("_")[1]);
			}
		}
	}

	/**
	 * A read or parse failure of hotcities.xml is only logged, leaving hotCities and cityNames
	 * null, so the city row then opens no dialog.
	 */
	private void initHotCity() {
		try {
			InputStream is = getActivity().getAssets().open("hotcities.xml");
			PullParseService pullParseService = new PullParseService();
			hotCities = pullParseService.getHotcities(is);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (hotCities != null) {
			cityNames = new String[hotCities.size()];
			int size = hotCities.size();
			for (int i = 0; i < size; i++) {
				cityNames[i] = new String();
				cityNames[i] = hotCities.get(i).getName();
			}
		}
		// 默认设置城市id name
		hotCity = new HotCity();
		// The starting city comes from SysState's local info when it names a city, otherwise from
		// AutoManager's.
		if (SysState.GetLocalInfo() != null) {
			if (!TextUtils.isEmpty(SysState.GetLocalInfo().getSelCity())) {
				hotCity.setName(SysState.GetLocalInfo().getSelCity());
				hotCity.setZoneId(SysState.GetLocalInfo().getSelCityId());
				hotCity.setProvinceId(SysState.GetLocalInfo()
						.getSelProvinceId());
			}else {
				hotCity.setName(AutoManager.getLocalInfo().getSelCity());
				hotCity.setZoneId(AutoManager.getLocalInfo().getSelCityId());
				hotCity.setProvinceId(AutoManager.getLocalInfo()
						.getSelProvinceId());
			}
		}else {
			hotCity.setName(AutoManager.getLocalInfo().getSelCity());
			hotCity.setZoneId(AutoManager.getLocalInfo().getSelCityId());
			hotCity.setProvinceId(AutoManager.getLocalInfo()
					.getSelProvinceId());
		}
	}

	// 处理在线销售列表中无此城市的数据
	private void dealHotCity() {
		// Does nothing when the reply has no market price list or has four or more entries.
		if (result.getMarketprices() == null
				|| result.getMarketprices().size() >= 4) {
			return;
		}
		for (int i = 0; i < result.getMarketprices().size(); i++) {
			if (!hotCities.contains(result.getMarketprices().get(i)
					.getMarketPrice().split("_")[0])) {
				hotCities.remove(result.getMarketprices().get(i)
						.getMarketPrice().split("_")[0]);
			}
		}
	}

	/**
	 * Builds the picker list with "不限" first, then the name part of each "name_coefficient" entry.
	 * colorCoefficient is read only for an entry named like the current color, and a result of 0
	 * is replaced by 1. With no colors in the reply, colors stays null and the color row shows a
	 * notice instead.
	 */
	private void initColors() {
		color = "不限";
		if (result.getColors() != null && result.getColors().size() > 0) {
			colors = new String[result.getColors().size() + 1];
			for (int i = 0; i < result.getColors().size() + 1; i++) {
				if (i == 0) {
					colors[i] = "不限";
				} else {
					colors[i] = result.getColors().get(i - 1).getColor()
							.split("_")[0];
					if (color.equals(colors[i])) {
						colorCoefficient = Float.parseFloat(result.getColors()
								.get(i - 1).getColor().split("_")[1]);
					}
				}
			}
		}
		if (colorCoefficient == 0f) {
			colorCoefficient = 1f;
		}
	}

	/**
	 * Linear search by name; an empty name or one not in the reply gives 1. It is reached only
	 * from the color dialog, which opens only when colors was built from a non-empty list.
	 */
	private float getColorCoefficient(String color) {
		if (TextUtils.isEmpty(color))
			return 1f;
		for (int i = 0; i < result.getColors().size(); i++) {
			if (color.equals(result.getColors().get(i).getColor().split("_")[0])){
				return Float
				.parseFloat(result.getColors().get(i).getColor().split("_")[1]);
			}
		}
		
		return 1f;
	}

	/**
	 * Returns 0 when nothing matches or no list came, which drops the (1 - d_adj3) * s part of the
	 * date term.
	 */
	private float getDateCoefficient(String year) {
		if (TextUtils.isEmpty(year) || result.getRegDates() == null)
			return 0;
		for (int i = 0; i < result.getRegDates().size(); i++) {
			if (year.equals(result.getRegDates().get(i).getRegDate().split("_")[0]))
				return Float.parseFloat(result.getRegDates().get(i).getRegDate().split("_")[1]);
		}
		return 0;
	}

	/**
	 * Fills the option labels and price rows for hotCity; a missing price shows "暂无报价", and a sale
	 * price of "--" counts as missing.
	 */
	private void refreshView() {
		car_color_tv.setText(color);
		register_time_tv.setText("上牌日期  " + register_year + "年" + register_month
				+ "月");
		hot_city_tv.setText(hotCity.getName());
		carPrice = getCarPrice();
		if (getCarPrice().equals("暂无报价")) {
			factory_price.setText(getCarPrice());
		} else {
			factory_price.setText("￥" + dealPrice(carPrice) + "万");
		}
		if (getRebatePrice().equals("暂无报价")) {
			new_price.setText(getRebatePrice());
		} else {
			new_price.setText("￥" + getRebatePrice() + "万");
		}
		if (getSalePrice().equals("--") || "暂无报价".equals(getSalePrice())) {
			sel_price.setText("暂无报价");
		} else {
			sel_price.setText("￥" + dealPrice(getSalePrice()) + "万");
		}
		String formatdis = dealMile(distance + "");
		normal_drive.setText("正常一年行驶" + formatdis + "万公里");

		// Titles longer than 18 characters are cut to 18 and given a "...." suffix.
		String titieString = carBrandInfo.getDesc();
		if (titieString.length() > 18) {
			titieString = titieString.subSequence(0, 18).toString()+"....";
			setTopTitle(titieString);
		} else {
			setTopTitle(carBrandInfo.getDesc());
		}

	}

	/**
	 * Places the bubble's left edge at img_startX + img_maxX * weight, gives the same bounds and
	 * view to line_rl, then lays out price_ll directly.
	 */
	private void imgLayout(float weight) {
		int l = (int) (img_startX + img_maxX * weight);
		int t = img_t;
		int r = (int) (img_startX + img_maxX * weight + img_width);
		int b = img_b;
		line_rl.setL(l);
		line_rl.setT(t);
		line_rl.setR(r);
		line_rl.setB(b);
		line_rl.setView(price_ll);
		price_ll.layout(l, t, r, b);
	}

	/**
	 * Inverse of the drag mapping in onTouch: mile divided by the last mile label, times the track
	 * travel maxW - iv_width, gives the thumb's left edge. Mile 7.5 on a 15 axis with travel 540
	 * puts it at 270, and top and bottom stay unchanged.
	 */
	private void setViewLayout(float mile) {
		float l = mile / Float.parseFloat(mileList.get(mileList.size() - 1))
				* (maxW - iv_width);
		float r = l + iv_width;
		progress_bt.layout((int) l, progress_bt.getTop(), (int) r,
				progress_bt.getBottom());
	}

	/**
	 * The label lists must exist before the LineView that takes them; getMileList also sets
	 * maxMile, which the end label and all later mileage math use.
	 */
	private void initLineView() {
		mileList = new ArrayList<String>();
		priceList = new ArrayList<String>();
		mileList = getMileList();
		priceList = getPriceList();
		OldMaxPrice = maxPrice;
		disWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		disHidth = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();
		lineView = new LineView(getActivity(), mileList, (disHidth / 15),
				priceList, disWidth, disHidth);
		lineView.setMonthes(monthes);
		lineView.setRetail_price(Float.parseFloat(salePrice));
		lineView.setColor(colorCoefficient);
		lineView.setMonthes_xishu(dateCoefficient);
		lineView.setDatas(days);
		lineView.setNormal_mile(distance);
		lineView.setCar_price(getCarPriceFloat());
		lineView.setAvg_mile(3f);
		start_mile.setText("0" + "万公里");
		// maxMile is a float, so the end label reads, for example, "10.0万公里".
		end_mile.setText(maxMile + "万公里");
		line_rl.addView(lineView);
	}

	/**
	 * Sets maxPrice as a side effect; callers compare it with OldMaxPrice afterwards.
	 */
	private List<String> getPriceList() {
		List<String> priceList = new ArrayList<String>();
		maxPrice = getMaxPrice(monthes, Float.parseFloat(salePrice),
				colorCoefficient, dateCoefficient, days);
		dealMaxPrice();
		DecimalFormat formater = new DecimalFormat("#0");
		for (int i = 0; i < 10; i++) {
			// Ten labels from 0 to maxPrice in ninths, rounded to whole numbers: maxPrice 30 gives
			// 0, 3, 7, 10, 13, 17, 20, 23, 27, 30.
			priceList.add(formater.format(maxPrice * 1f / 9f * i));
		}
		return priceList;
	}

	private List<String> getMileList() {
		List<String> mileList = new ArrayList<String>();
		maxMile = getMaxMile(distance);
		dealMaxMile();
		// Ten even steps up to maxMile, with at most one decimal: maxMile 15 gives 1.5, 3 .. 15,
		// and maxMile 20 gives 2..20.
		float avgMile = maxMile / 10;
		DecimalFormat formater = new DecimalFormat("#0.#");
		for (int i = 1; i < 11; i++) {
			mileList.add(formater.format(avgMile * i));
		}
		return mileList;
	}

	private void dealMaxPrice() {
		// Rounds up to the next multiple of 10 and adds a full 10 on exact multiples: 23.4 becomes
		// 30, and 20 also becomes 30.
		maxPrice = 10f - maxPrice % 10 + maxPrice;
	}

	/**
	 * Snaps the axis top to 10, 15, 20, 30 or 40; a value above 40 is left as computed.
	 */
	private void dealMaxMile() {
		if (maxMile <= 10f) {
			maxMile = 10f;
		} else if (maxMile > 10f && maxMile <= 15f) {
			maxMile = 15f;
		} else if (maxMile > 15f && maxMile <= 20f) {
			maxMile = 20f;
		} else if (maxMile > 20f && maxMile <= 30f) {
			maxMile = 30f;
		} else if (maxMile > 30f && maxMile <= 40f) {
			maxMile = 40f;
		}
	}

	/**
	 * Pads a decimal string to at least two decimals: "3" becomes "3.00", "7.5" becomes "7.50",
	 * and "3.25" is unchanged. Empty input or "." gives "00.00". dealPrice applies the same rules.
	 */
	private String dealMile(String price) {
		if (TextUtils.isEmpty(price)) {
			price = "00.00";
		} else {
			String[] temp = price.split("\\.");
			if (temp.length == 0) {
				price = "00.00";
			} else if (temp.length == 1) {
				price = price + ".00";
			} else if (temp[1].length() == 1) {
				price = price + "0";
			}
		}
		return price;
	}

	private String dealPrice(String price) {
		if (TextUtils.isEmpty(price)) {
			price = "00.00";
		} else {
			String[] temp = price.split("\\.");
			if (temp.length == 0) {
				price = "00.00";
			} else if (temp.length == 1) {
				price = price + ".00";
			} else if (temp[1].length() == 1) {
				price = price + "0";
			}
		}
		return price;
	}

	/**
	 * Bounds the picker to the given "yyyy-MM" range, falling back to the epoch and to now when a
	 * bound is missing or fails to parse, and opens it at day 1 of year and the zero-based month.
	 * Confirming recomputes days, monthes and dateCoefficient and reprices at the current slider
	 * weight; cancelling changes nothing.
	 */
	private void showDatePicker(TextView textView, final DatePicker datePicker,
			String maxTime, String minTime, int year, int month, int day) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		Date minDate = null;
		Date maxDate = null;
		try {
			if (!TextUtils.isEmpty(minTime)) {
				minDate = format.parse(minTime);
			}
			if (!TextUtils.isEmpty(maxTime)) {
				maxDate = format.parse(maxTime);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (minDate != null) {
			datePicker.setMinDate(minDate.getTime());
		} else {
			datePicker.setMinDate(0l);
		}
		if (maxDate != null) {
			datePicker.setMaxDate(maxDate.getTime());
		} else {
			datePicker.setMaxDate(System.currentTimeMillis());
		}
		datePicker.init(year, month, 1,
				new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

					}
				});
		// Hides children of the picker's own layout by index: the second child of its first
		// layout, and, inside that layout's first child, whichever of the first three children
		// matches a -1 argument.
		LinearLayout ll = (LinearLayout) datePicker.getChildAt(0);
		LinearLayout np = (LinearLayout) ll.getChildAt(0);
		ll.getChildAt(1).setVisibility(View.GONE);
		if (year == -1) {
			np.getChildAt(0).setVisibility(View.GONE);
		}
		if (month == -1) {
			np.getChildAt(1).setVisibility(View.GONE);
		}
		if (day == -1) {
			np.getChildAt(2).setVisibility(View.GONE);
		}

		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle("请选择日期");
		alert.setView(datePicker);
		alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// DatePicker months are zero-based, hence the + 1.
				register_year = datePicker.getYear();
				register_month = datePicker.getMonth() + 1;
				register_time_tv.setText("上牌日期  " + register_year + "年"
						+ register_month + "月");
				// The year count is taken from normal_data, the default month set in initData, so
				// it does not vary with the pick; the pick changes days and monthes.
				int year = getYear(time.year + "-"
						+ (time.month + 1), normal_data);

				// days is positive when the picked month is earlier than normal_data and negative
				// when it is later.
				days = getDays(normal_data, register_year + "-"
						+ register_month);

				dateCoefficient = getDateCoefficient(year + "");

				monthes = getMonthes(time.year + "-"
						+ (time.month + 1), register_year + "-"
						+ register_month);
				lineView.setMonthes_xishu(dateCoefficient);
				lineView.setMonthes(monthes);
				lineView.setDatas(days);
				// maxMile is not recomputed here, so the slider keeps its axis while the price
				// labels may change.
				priceList = getPriceList();
				if (OldMaxPrice != maxPrice) {
					OldMaxPrice = maxPrice;
					lineView.setPriceList(priceList);
				}
				lineView.invalidate();
				Message message = new Message();
				message.what = 0;
				message.obj = weight;
				handler.sendMessage(message);
			}
		});
		alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alert.show();
	}

	/**
	 * flag 1 lists cities and flag 2 lists colors; which indexes both datas and the matching list,
	 * so cityNames must stay in hotCities order.
	 */
	private void showDialog(final TextView textView, final String[] datas,
			String title, final int flag) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle(title + "");
		alert.setItems(datas, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (flag == 1) {// 城市
					// Missing city prices are shown as "暂无报价" and stored as "0" so that
					// Float.parseFloat accepts them.
					hotCity = hotCities.get(which);
					carPrice = getCarPrice();
					if (carPrice.equals("暂无报价")) {
						factory_price.setText(carPrice);
						carPrice = "0";
					} else {
						factory_price.setText("￥" + dealPrice(carPrice) + "万");
					}
					rebatePrice = getRebatePrice();
					if (rebatePrice.equals("暂无报价")) {
						new_price.setText(rebatePrice);
						rebatePrice = "0";
					} else {
						new_price.setText("￥" + rebatePrice + "万");
					}
					salePrice = getSalePrice();
					if (salePrice.equals("--")|| "暂无报价".equals(salePrice)) {
						sel_price.setText("暂无报价");
						salePrice = "0";
					} else {
						sel_price.setText("￥" + dealPrice(salePrice) + "万");
					}
					lineView.setRetail_price(Float.parseFloat(salePrice));
					lineView.setCar_price(getCarPriceFloat());
				} else if (flag == 2) {// 颜色
					color = colors[which];
					colorCoefficient = getColorCoefficient(color);
					lineView.setColor(colorCoefficient);
				}
				// Every choice recomputes the price labels and reposts the current weight, so the
				// bubble and price follow the new city or color.
				priceList = getPriceList();
				if (OldMaxPrice != maxPrice) {
					OldMaxPrice = maxPrice;
					lineView.setPriceList(priceList);
				}
				lineView.invalidate();
				Message message = new Message();
				message.what = 0;
				message.obj = weight;
				handler.sendMessage(message);
				textView.setText(datas[which]);
			}
		});
		AlertDialog dialog = alert.create();
		dialog.show();
		// A color list longer than seven entries gets a dialog as wide as the screen and two
		// thirds of its height.
		if (flag == 2 && colors.length > 7) {
			WindowManager.LayoutParams lp = dialog.getWindow()
					.getAttributes();
			lp.width = disWidth;
			lp.height = (disHidth / 3) * 2;
			dialog.getWindow().setAttributes(lp);
		}
	}

	/**
	 * Entries are "city_price"; the first entry whose city equals hotCity's name wins, and
	 * anything else gives "暂无报价". getRebatePrice and getCarPrice follow the same rule on their own
	 * lists.
	 */
	private String getSalePrice() {
		if (result.getMarketprices() != null) {
			for (int i = 0; i < result.getMarketprices().size(); i++) {
				String[] temp = result.getMarketprices().get(i)
						.getMarketPrice().split("_");
				if (temp.length == 2 && hotCity.getName().equals(temp[0]))
					return temp[1];
			}
			return "暂无报价";
		}
		return "暂无报价";
	}

	private String getRebatePrice() {
		if (result.getRebatePrices() != null) {
			for (int i = 0; i < result.getRebatePrices().size(); i++) {
				String[] temp = result.getRebatePrices().get(i)
						.getRebatePrice().split("_");
				if (temp.length == 2 && hotCity.getName().equals(temp[0]))
					return temp[1];
			}
			return "暂无报价";
		}
		return "暂无报价";
	}

	private String getCarPrice() {
		if (result.getGuidePrices() != null) {
			for (int i = 0; i < result.getGuidePrices().size(); i++) {
				String[] temp = result.getGuidePrices().get(i).getGuidePrice()
						.split("_");
				if (temp.length == 2 && hotCity.getName().equals(temp[0]))
					return temp[1];
			}
			return "暂无报价";
		}
		return "暂无报价";
	}

	/**
	 * Treats "--" and "暂无报价" as 0; any other text goes to Float.parseFloat, which throws on
	 * non-numeric text.
	 */
	private float getCarPriceFloat() {
		String s = "0";
		if (!getCarPrice().equals("--") && !getCarPrice().equals("暂无报价"))
			s = getCarPrice().substring(0, getCarPrice().length());
		if (!TextUtils.isEmpty(s)) {
			if (s.equals("--")) {
				s = "0";
			}
		}
		return Float.parseFloat(s);
	}

	/**
	 * Each branch first calls onAutoEvent with its own Const code. The two listing rows open
	 * screens for the current city and year group, the date row opens the month picker, the color
	 * and city rows open choice dialogs, and the bubble opens the correction screen with the
	 * current choices and a sale price of "0" when none is known.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.at_sel_ll:
			onAutoEvent(Const.details_onsale);
			Intent intent = new Intent(getActivity(),
					AtSelActivity.class);
			intent.putExtra("carbrandinfo", carBrandInfo);
			intent.putExtra("hotcity", hotCity);
			intent.putExtra("year", yearGroup);
			startActivity(intent);
			break;
		case R.id.has_sel_ll:
			onAutoEvent(Const.details_sold);
			Intent intent2 = new Intent(getActivity(),
					HasSelActivity.class);
			intent2.putExtra("carbrandinfo", carBrandInfo);
			intent2.putExtra("hotcity", hotCity);
			intent2.putExtra("year", yearGroup);
			startActivity(intent2);
			break;
		case R.id.register_time_ll:
			onAutoEvent(Const.details_picture);

			DatePicker datePicker = new DatePicker(getActivity());
			// The picker runs from January of minYear's year to the current month and opens on the
			// registration month; the -1 day argument hides one field.
			showDatePicker(register_time_tv, datePicker, time.year
					+ "-"
					+ (time.month + 1), minYear.substring(0, 4)
					+ "-01", register_year, register_month - 1, -1);
			break;
		case R.id.car_color_ll:

			onAutoEvent(Const.details_company);

			if (colors != null)
				showDialog(car_color_tv, colors, "请选择颜色", 2);
			else
				notice("该车型暂无颜色");
			break;
		case R.id.hot_city_ll:
			onAutoEvent(Const.details_area);
			if (cityNames != null)
				showDialog(hot_city_tv, cityNames, "请选择城市", 1);
			break;
		case R.id.price_ll:

			onAutoEvent(Const.details_correct);

			Intent i = new Intent(getActivity(),
					CorrectPriceActivity.class);
			i.putExtra("register_year", register_year);
			i.putExtra("register_month", register_month);
			i.putExtra("color", color);
			i.putExtra("colors", colors);
			i.putExtra("hotcity", hotCity);
			i.putExtra("mile", mile);
			i.putExtra("yearGroup", yearGroup);
			i.putExtra("carbrandinfo", carBrandInfo);
			String s = getSalePrice();
			if ("--".equals(s) || "暂无报价".equals(s)) {
				s = "0";
			}
			i.putExtra("saleprice", s);
			startActivity(i);
			break;
		default:
			break;
		}

	}

	/**
	 * A drag starts only when ACTION_DOWN lands inside the thumb; each move shifts the thumb by
	 * the change in x, clamped to the track, and posts the new fraction as message 0. It returns
	 * true for every event, so the track consumes the whole gesture.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			l = progress_bt.getLeft();
			t = progress_bt.getTop();
			r = progress_bt.getRight();
			b = progress_bt.getBottom();

			if (l <= ev.getX() && r >= ev.getX() && t <= ev.getY()
					&& b >= ev.getY()) {
				touchSlider = true;
				tempX = ev.getX();
				progress_bt.setImageResource(R.drawable.progress_bt_click);
				setBtLayout(l, t, r, b);
			}
			break;
		case MotionEvent.ACTION_UP:
			touchSlider = false;
			l = progress_bt.getLeft();
			r = progress_bt.getRight();
			t = progress_bt.getTop();
			b = progress_bt.getBottom();
			progress_bt.setImageResource(R.drawable.progress_bt_normal);
			setBtLayout(l, t, r, b);
			break;
		case MotionEvent.ACTION_MOVE:
			onAutoEvent(Const.details_mileage);
			if (touchSlider) {
				float temp = ev.getX() - tempX;
				// Reaching either end pins the thumb there and cancels this step's movement.
				if (l + temp < 0) {
					l = 0;
					r = progress_bt.getMeasuredWidth();
					temp = 0;
				}
				if (r + temp > maxW) {
					r = maxW;
					l = maxW - progress_bt.getMeasuredWidth();
					temp = 0;
				}
				// Rounds the step half up so fractional moves still advance: a step of 2.5 px
				// moves 3.
				bigDecimal = new BigDecimal(temp).setScale(0,
						BigDecimal.ROUND_HALF_UP);
				l = l + bigDecimal.intValue();
				r = r + bigDecimal.intValue();
				progress_bt.layout(l, t, r, b);
				tempX = ev.getX();
				// Fraction of the travel: with maxW 600 and a thumb 60 wide, l 270 gives 270 / 540
				// = 0.5.
				float x = l * 1f / (maxW - iv_width);
				weight = x;
				// Drops any pending message 0, so a fast drag repaints only the latest position.
				handler.removeMessages(0);
				msg = new Message();
				msg.what = 0;
				msg.obj = x;
				handler.sendMessage(msg);
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Hands the thumb's bounds and view to progress_rl.
	 */
	private void setBtLayout(int l, int t, int r, int b) {
		progress_rl.setT(t);
		progress_rl.setL(l);
		progress_rl.setR(r);
		progress_rl.setB(b);
		progress_rl.setView(progress_bt);
	}

	/**
	 * Builds the request from the model in carBrandInfo, the starting city's province and zone ids
	 * and yearGroup, with status "0", and runs it on MarkPriceInfoTask.
	 */
	private void reqData() {
		MarkPriceInfoRequest request = new MarkPriceInfoRequest();
		request.setBrand(carBrandInfo.getBrand());
		request.setFamily(carBrandInfo.getFamily());
		request.setMakeCode(carBrandInfo.getMakecode());
		request.setVehicleKey(carBrandInfo.getVehicleKey());
		request.setStatus("0");
		request.setProvinceId(hotCity.getProvinceId());
		request.setZoneId(hotCity.getZoneId());
		request.setYearGroup(yearGroup);

		MarkPriceInfoTask task = new MarkPriceInfoTask();
		task.execute(request);

	}

	/**
	 * Wraps the request with a header for service 11021, serialises it to JSON through Gson's
	 * TypeToken, and Base64-encodes the platform-default bytes.
	 */
	private String markPriceMessage(MarkPriceInfoRequest reuest) {

		BaseRequestMessage<MarkPriceInfoRequest> message = new BaseRequestMessage<MarkPriceInfoRequest>();

		AutoRequestMessageHeader head = new AutoRequestMessageHeader();
		head.setService(11021);
		message.setHeader(head);
		message.setBody(reuest);
		Type token = new TypeToken<BaseRequestMessage<MarkPriceInfoRequest>>() {
		}.getType();
		String messageStr = JsonBeanTrans.bean2json(message, token);
		Tools.debug("NET", "versionMessage str:" + messageStr);

		String base64 = new String(Base64.encodeBase64(messageStr.getBytes()));

		return base64;
	}

	/**
	 * Shows the progress dialog, sends the encoded request off the main thread, and in
	 * onPostExecute either hands an "OK" result to the handler as message 100 or shows a notice
	 * and finishes the activity.
	 */
	class MarkPriceInfoTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			MarkPriceInfoRequest request = (MarkPriceInfoRequest) params[0];
			String base64 = markPriceMessage(request);
			// 发包 收包
			String result = MessageTool.SendMessageToServer(base64);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			closeProgressDialog();
			// A null response, or one that fails to parse, ends the activity.
			if (result == null) {
				onNetError();
				getActivity().finish();
			} else {
				// 解析数据
				BaseMessage<MarkPriceInfoResult> message = null;
				String resultStr = (String) result;
				try {
					// The reply is Base64 text whose decoded bytes are read as GBK before JSON
					// parsing.
					String service = new String(
							Base64.decodeBase64(resultStr.getBytes()), "GBK");
					Tools.debug("NET", " service return:" + service);
					message = JsonBeanTrans.json2bean(
									service,
									new TypeToken<BaseMessage<MarkPriceInfoResult>>() {
									}.getType());

				} catch (Exception e) {
					e.printStackTrace();
					Tools.debug('e', "NET", "Exception :" + e.toString());
				}
				if (message != null && message.getBody() != null) {
					MarkPriceInfoResult returnData = message.getBody();
					// 解析结果分析业务逻辑处理
					if ("OK".equals(returnData.getContent())) {
						Message msg = new Message();
						msg.obj = returnData;
						msg.what = 100;
						handler.sendMessage(msg);
					} else {
						notice("服务器异常，请稍后再试!");
						getActivity().finish();
					}

				} else {
					notice("服务器异常，请稍后再试!");
					getActivity().finish();
				}

			}
		}
	}
}
