/*
 * Custom view that draws a price-versus-mileage chart: mileage labels along the bottom, price
 * labels and grid rows down the left, a curve of estimated price and a vertical marker line. The
 * main constructor fixes the geometry from the screen size and list lengths: grid rows are
 * averageHeight apart starting at mileY, and mileage steps are averageWidth apart after a left
 * margin of displayWidth/20. The curve comes from mileTOPrice, which reads the values stored by
 * setData and the price, mileage and color setters, so those should be set before the view is
 * drawn. onDraw paints labels and grid first, then the curve, then the marker on top.
 */
package com.cydaza.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cydaza.brand.price.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 自定义价格曲线
 */
@SuppressLint("DrawAllocation")
public class LineView extends View {
	/**
	 * Y coordinate of the top grid row; row i sits at mileY + i * averageHeight, and the bottom
	 * axis is at 9.7 rows.
	 */
	float mileY;
	int displayWidth;
	List<String> mileList;
	List<String> priceList;

	int mileCount;
	int priceCount;

	/**
	 * Pixel spacing of the mileage labels, held as an int, so its division truncates.
	 */
	int averageWidth;
	float priceHeight;
	float averageHeight;

	Paint paint;
	Paint paint_text;
	Paint paint_price;
	Paint paint_line;
	Paint paint_curve;
	Path path_curve;
	Paint paint_red_line;
	Paint paint_line_cu;
	Paint paint_new_price;
	Paint paint_red_rect;
	Paint paint_gray_rect;

	/**
	 * Marker position as a fraction of the mileage axis width; the constructor sets 0.5, halfway
	 * along.
	 */
	float red_line_weight;
	Path path;
	private float car_price; // 车辆报价，同车型车价
	private float monthes_xishu; // 月系数
	private float retail_price;// 车辆新车零售价格
	private float normal_mile;
	private float avg_mile;
	private float color; // 颜色调整参数

	private int monthes; // 车辆月份
	private String normal_data;
	private int datas; // 车辆折算天数
	private String data;

	public float getCar_price() {
		return car_price;
	}

	public void setCar_price(float car_price) {
		this.car_price = car_price;
	}

	public int getDatas() {
		return datas;
	}

	public void setDatas(int datas) {
		this.datas = datas;
	}

	public float getRed_line_weight() {
		return red_line_weight;
	}

	public void setRed_line_weight(float red_line_weight) {
		this.red_line_weight = red_line_weight;
	}

	public float getMileY() {
		return mileY;
	}

	public void setMileY(float mileY) {
		this.mileY = mileY;
	}

	public List<String> getMileList() {
		return mileList;
	}

	public void setMileList(List<String> mileList) {
		this.mileList = mileList;
		// Recomputes the spacing from displayWidth, so displayWidth must already be set, as the
		// main constructor does; setPriceList has no such step and keeps the row height from
		// construction.
		averageWidth = (displayWidth - (displayWidth / 20)) / (mileList.size() + 1);
		mileCount = mileList.size();
	}

	@SuppressLint("ResourceAsColor")
	public LineView(Context context, List<String> mileList, float mileY, List<String> pricesList, int displayWidth,
	        int displayHeight) {
		super(context);
		this.mileList = mileList;
		this.priceList = pricesList;
		this.mileY = mileY;
		this.displayWidth = displayWidth;
		// displayHeight / 25 is integer division done before the multiply: with displayHeight 800
		// and six prices, 32 * 6 = 192, so averageHeight is 192 / 8 = 24.
		priceHeight = displayHeight / 25 * pricesList.size();
		averageHeight = (priceHeight) / (pricesList.size() + 2);
		// With displayWidth 720 and five mileage labels, (720 - 36) / 6 = 114, the 36 being the
		// left margin.
		averageWidth = (displayWidth - (displayWidth / 20)) / (mileList.size() + 1);
		mileCount = mileList.size();
		priceCount = pricesList.size();

		red_line_weight = 0.5f;
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (averageHeight * 12)));

		// 里程文字
		paint_text = new Paint();
		paint_text.setColor(Color.GRAY);
		// Screens at most 480 pixels wide get the smaller text size.
		if (displayWidth <= 480) {// 320*480分辨率
			paint_text.setTextSize(15f);
		} else {
			paint_text.setTextSize(18f);
		}

		// 横线分隔
		paint_line = new Paint();
		paint_line.setColor(Color.GRAY);

		// 价格
		paint_price = new Paint();
		paint_price.setColor(Color.GRAY);
		if (displayWidth <= 480) {// 320*480分辨率
			paint_price.setTextSize(15f);

		} else {
			paint_price.setTextSize(18f);
		}

		// 价格曲线
		paint_curve = new Paint();
		paint_curve.setAntiAlias(true);
		paint_curve.setStrokeWidth(2f);
		paint_curve.setShader(null);
		paint_curve.setStyle(Paint.Style.STROKE);
		paint_curve.setStrokeJoin(Paint.Join.ROUND);
		paint_curve.setStrokeCap(Paint.Cap.ROUND);
		paint_curve.setColor(getResources().getColor(R.color.content_orange));
		path_curve = new Path();

		// 标线
		paint_red_line = new Paint();
		paint_red_line.setColor(getResources().getColor(R.color.blue_bg));

		paint_line_cu = new Paint();
		paint_line_cu.setColor(getResources().getColor(R.color.gray));
		paint_line_cu.setStrokeWidth(3f);

		paint_red_rect = new Paint();
		paint_gray_rect = new Paint();
		paint_gray_rect.setColor(Color.GRAY);
		paint_red_rect.setColor(Color.RED);
		paint_gray_rect.setAlpha(75);

		// 新价名
		paint_new_price = new Paint();
		paint_new_price.setColor(Color.WHITE);
		if (displayWidth <= 480) {
			paint_new_price.setTextSize(18f);
		} else {
			paint_new_price.setTextSize(25f);
		}

	}

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public List<String> getPriceList() {
		return priceList;
	}

	public void setPriceList(List<String> priceList) {
		this.priceList = priceList;
	}

	public int getAverageWidth() {
		return averageWidth;
	}

	public void setAverageWidth(int averageWidth) {
		this.averageWidth = averageWidth;
	}

	public String getData() {
		return data;
	}

	public void setData(String data, String normal_data) {
		this.setNormal_data(normal_data);
		this.data = data;

		// Both strings are year-month values; appending "-01" parses each as the first day of its
		// month. If parsing fails, the affected timestamp stays 0 and datas is computed from that.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		long day = 0;
		long today = 0;
		try {
			day = df.parse(data + "-01").getTime();
			today = df.parse(normal_data + "-01").getTime();
		} catch (ParseException e) {

			e.printStackTrace();
		}
		// Rounding absorbs the hour lost or gained across a daylight-saving change, so the result
		// is whole days.
		this.datas = (int) Math.round((day - today) / (24 * 60 * 60 * 1000.0));// 天

		String temp1[] = data.split("-");
		String temp2[] = normal_data.split("-");

		int temp1_year = 0;
		int temp1_month = 0;
		int temp2_year = 0;
		int temp2_month = 0;

		// A value is read only when it splits into exactly two parts; otherwise its year and month
		// stay 0.
		if (temp1.length == 2) {
			temp1_year = Integer.parseInt(temp1[0]);
			temp1_month = Integer.parseInt(temp1[1]);
		}

		if (temp2.length == 2) {
			temp2_year = Integer.parseInt(temp2[0]);
			temp2_month = Integer.parseInt(temp2[1]);
		}

		// Whole-month difference: one year and two months later gives 1 * 12 + 2 = 14, and an
		// earlier data gives a negative count.
		this.monthes = (temp1_year - temp2_year) * 12 + (temp1_month - temp2_month);

	}

	public String getNormal_data() {
		return normal_data;
	}

	public void setNormal_data(String normal_data) {
		this.normal_data = normal_data;

	}

	public int getMonthes() {
		return monthes;
	}

	public void setMonthes(int monthes) {
		this.monthes = monthes;
	}

	public float getMonthes_xishu() {
		return monthes_xishu;
	}

	public void setMonthes_xishu(float monthes_xishu) {
		this.monthes_xishu = monthes_xishu;
	}

	public float getColor() {
		return color;
	}

	public void setColor(float color) {
		this.color = color;
	}

	public float getAvg_mile() {
		return avg_mile;
	}

	public void setAvg_mile(float avg_mile) {
		this.avg_mile = avg_mile;
	}

	public float getNormal_mile() {
		return normal_mile;
	}

	public void setNormal_mile(float normal_mile) {
		this.normal_mile = normal_mile;
	}

	public float getRetail_price() {
		return retail_price;
	}

	public void setRetail_price(float retail_price) {
		this.retail_price = retail_price;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawMile(canvas, mileY);
		drawLine(canvas, mileY);
		drawPrice(canvas, mileY);
		drawCurve(canvas);
		drawRedLine(canvas, mileY, red_line_weight);
	}

	private void drawMile(Canvas canvas, float mileY) {
		// 公里数文字
		for (int i = 0; i < mileList.size(); i++) {
			// Label i sits at margin + averageWidth * (i + 1), so the first label is one step
			// right of the vertical axis and the last lines up with the curve's right end in
			// mileToWidth.
			canvas.drawText(mileList.get(i), averageWidth * i + averageWidth + (displayWidth / 20), mileY + averageHeight * 9.3f + averageHeight / 3, paint_text);
		}
		// Same x as the last mileage label, but higher, at 9 rows below mileY.
		canvas.drawText("万公里", mileList.size() * averageWidth + displayWidth / 20, averageHeight * 9f + mileY, paint_text);
	}

	private void drawLine(Canvas canvas, float mileY) {
		// 横向分隔实线
		for (int i = 0; i < priceList.size(); i++) {
			// One line per price entry, so the lines fall on the same rows that drawPrice labels
			// and priceToHeight uses.
			canvas.drawLine(displayWidth / 20, mileY + averageHeight * i, (displayWidth) - 20, mileY + averageHeight * i, paint_line);
		}

		// Thicker bottom axis at a fixed 9.7 rows, whatever the price count.
		canvas.drawLine(displayWidth / 20, mileY + averageHeight * 9.7f, (displayWidth) - 20, mileY + averageHeight * 9.7f, paint_line_cu);

	}

	private void drawPrice(Canvas canvas, float mileY) {

		// 价格文字
		for (int i = 0; i < priceList.size(); i++) {
			// Labels are drawn in reverse, so the top row shows the last list entry, matching
			// priceToHeight, which maps the last price to mileY. The baseline is raised by
			// displayWidth/70 so the text sits above its line.
			canvas.drawText(priceList.get(priceList.size() - 1 - i), displayWidth / 18, mileY + i * averageHeight - displayWidth / 70, paint_price);
		}
		// 竖向分隔实线
		canvas.drawLine(displayWidth / 20, mileY - averageHeight, displayWidth / 20, mileY + averageHeight * 9.7f, paint_line_cu);

	}

	private void drawCurve(Canvas canvas) {
		// The path is a field reused on every draw, so it is reset first or old segments would
		// pile up.
		path_curve.reset();
		float point_x = 0, point_y;
		// Twenty samples per mileage label: with five labels, 100 points.
		int final_x = mileCount * 20;
		// The last label, parsed as a number, is the curve's right end, so mileage labels must be
		// numeric.
		float last_mile = Float.parseFloat(mileList.get(mileCount - 1));
		for (int i = 0; i < final_x; i++) {
			// The 1.01 factor stretches the range so the last sample lands at about the last
			// mileage: for i = 99 of 100 it gives 0.9999 * last_mile.
			point_x = ((1.01f * i) / final_x) * last_mile;
			point_y = (float) mileTOPrice(point_x);
			if (i == 0) {
				path_curve.moveTo(mileToWidth(point_x), priceToHeight(point_y));
			} else {
				path_curve.lineTo(mileToWidth(point_x), priceToHeight(point_y));
			}
		}
		canvas.drawPath(path_curve, paint_curve);
	}
	
	private void drawRedLine(Canvas canvas, float mileY, float weight) {
		// 标线，weight为其在横轴上的比重
		float red_line_percent = (averageWidth * mileList.size() * weight);
		canvas.drawLine(red_line_percent + displayWidth / 20, mileY, red_line_percent + displayWidth / 20, mileY + averageHeight * 9f, paint_red_line);
	}

	private void drawRects(Canvas canvas, float weight) {
		// 零售价和新价
		float red_line_percent = (averageWidth * mileList.size()) * weight;
		float top_y = mileY - averageHeight / 2;
		float last_mile = Float.parseFloat(mileList.get(mileCount - 1));
		DecimalFormat formater = new DecimalFormat("#0.##");
		// The shown value is 2 divided by the mileage at the marker (last_mile * weight),
		// formatted to at most two decimals and padded by dealPrice.
		float price_float = (2f) / (last_mile * weight);
		String pData = formater.format(price_float);

		canvas.drawRect(red_line_percent + priceHeight / 40f, top_y + priceHeight / 40f, red_line_percent + displayWidth / 5 + priceHeight / 40f, top_y + priceHeight / 5 + priceHeight / 40f,
				paint_gray_rect);
		canvas.drawRect(red_line_percent, top_y, red_line_percent + (displayWidth / 5), top_y + (priceHeight / 5), paint_red_rect);

		canvas.drawText("零售价", displayWidth / 20 + red_line_percent, priceHeight / 14f + top_y, paint_new_price);
		canvas.drawText("￥" + dealPrice(pData) + "万元", red_line_percent, priceHeight / 6.5f + top_y, paint_new_price);

	}

	private String dealPrice(String pData) {
		// Pads a formatted number to two decimals: "5" becomes "5.00", "5.5" becomes "5.50",
		// "5.55" is returned unchanged and an empty value becomes "00.00".
		String result = pData;
		if (TextUtils.isEmpty(pData)) {
			result = "00.00";
		} else {
			String temp[] = pData.split("\\.");
			if (temp.length == 0) {
				result = "00.00";
			} else if (temp.length == 1) {
				result = pData + ".00";
			} else if (temp[1].length() == 1) {
				result = pData + "0";
			}
		}
		return result;
	}

	private float priceToHeight(float priceData) {
		// Treats the price labels as rising evenly from 0 to the last entry. With six labels from
		// 0 to 50, unit_price is 50 / 5 = 10, so a price of 30 is (50 - 30) / 10 = 2 rows below
		// mileY, the row drawPrice labels "30".
		float last_price = Float.parseFloat(priceList.get(priceList.size() - 1));
		float unit_price = (last_price / (priceList.size() - 1));
		return ((last_price - priceData) / unit_price) * averageHeight + mileY;

	}

	private float mileToWidth(float mileData) {
		// Linear scale from 0 at the left margin to last_mile at averageWidth * count. With labels
		// 2 to 10 and the 114-pixel step, 6 maps to 0.6 * 570 + 36 = 378, the x of label "6".
		float last_mile = Float.parseFloat(mileList.get(mileCount - 1));
		float last_width = averageWidth * mileList.size();
		return ((mileData / last_mile) * last_width) + displayWidth / 20;
	}

	private double mileTOPrice(float mileData) {
		float x = 0; // 折算里程
		float x1 = 0;// 折算出来的公式x
		float y1 = 0;// 折算出来的公式y
		float x_last = 0;
		float n = 1;

		// Mileage part: x is the mileage expected for the car's age (monthes / 12 * normal_mile)
		// minus the given mileage, positive when the car has run less than expected.
		x = ((float) ((monthes / 12.0) * normal_mile - mileData));
		x1 = Math.abs(x) + 1;
		// With n = 1 the divisor is ln 1.5, so y1 is log base 1.5 of |x| + 1. The sign of x is
		// restored below, and 1.4 raised to y1 / 4 / normal_mile then scales retail_price, giving
		// exactly retail_price when x is 0.
		y1 = (float) ((Math.log(x1)) / (Math.log(n + 1 / 2.0)));
		if (x >= 0) {
			x_last = y1 / 4 / normal_mile;
		} else if (x < 0) {
			x_last = ((0 - y1) / 4) / normal_mile;
		}
		x_last = (float) (Math.pow(1.4, x_last));

		float m_price = x_last * retail_price; // 公里数价格

		n = 1;
		// Age part: datas in years becomes a signed log base 2 of |years| + 1, divided by 2.18,
		// then 4 to that power. Zero days gives y2 = 1, so all_count_result is 1 and d_price
		// equals retail_price.
		float datas_count = datas / 365.0f;
		float x2 = Math.abs(datas_count) + 1;
		float y2 = (float) ((Math.log(x2)) / (Math.log(n + 1)));
		if (datas_count > 0) {
			y2 = y2 / 2.18f;
		} else if (datas_count < 0) {
			y2 = (0 - y2) / 2.18f;
		} else {
			y2 = 0;
		}

		// For 365 days: log2(2) = 1, divided by 2.18 is about 0.459, 4^0.459 is about 1.89, so
		// all_count is about 0.53 and all_count_result = 1.08^-0.47, about 0.96.
		y2 = (float) (Math.pow(4, y2));

		float all_count = 1 / y2;
		float all_count_result = (float) (Math.pow((1.08), (all_count - 1)));
		float d_price = all_count_result * ((1 - y2) * monthes_xishu * car_price + retail_price); // 车龄价格
		float c_price = retail_price * color;// 颜色价格

		// The weights 0.2, 0.6 and 0.2 sum to 1: with x and datas both 0 and color 1, each part
		// equals retail_price and so does the price.
		m_price = m_price * 0.2f;
		d_price = d_price * 0.6f;
		c_price = c_price * 0.2f;

		float price = m_price + d_price + c_price;
		return price;
	}

}
