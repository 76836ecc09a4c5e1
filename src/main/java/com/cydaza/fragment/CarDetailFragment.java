/*
 * Shows the full specification of one vehicle on a tab. The vehicle key from the fragment
 * arguments goes into a service-11016 request, CarDetailTask sends it on a background thread, and
 * the decoded reply becomes rows rendered as an HTML table in the WebView. The inflated view is
 * cached in a field and reused, and isOnActivityCreated, set in onCreateView, decides whether
 * onActivityCreated starts a query. Clearing view after a failed or empty reply makes the next
 * onCreateView inflate afresh and query again.
 */
package com.cydaza.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cydaza.BaseFragment;
import com.cydaza.MessageTool;
import com.cydaza.brand.price.R;
import com.cydaza.message.BaseMessage;
import com.cydaza.message.BaseRequestMessage;
import com.cydaza.message.header.AutoRequestMessageHeader;
import com.cydaza.model.BaseParam;
import com.cydaza.model.CarBody;
import com.cydaza.model.CarBrandInfo;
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
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * 配置页：用 11016 服务查询当前车型的参数，按对比页同样的分组转成行，以 HTML 表格显示在 WebView 中。
 */
public class CarDetailFragment extends BaseFragment {
	/**
	 * Cached root view: null means the next onCreateView inflates and triggers a new query;
	 * non-null means the page is reused as it is.
	 */
	private View view;
	private WebView webView;
	private Context context;
	private CarBrandInfo carBrandInfo;
	/**
	 * True only on the onCreateView call that inflated a new view, so onActivityCreated queries
	 * once per inflation.
	 */
	private boolean isOnActivityCreated;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 切换标签时复用已有视图，不重复请求
		if (view != null) {
			isOnActivityCreated = false;
			return view;
		}
		isOnActivityCreated = true;
		// Kept for resultToList, which passes it to each group's getList when the reply arrives.
		context = getActivity().getApplicationContext();
		view = inflater.inflate(R.layout.layout_car_detail, null);
		webView = (WebView) view.findViewById(R.id.detail_webview);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isOnActivityCreated) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				carBrandInfo = (CarBrandInfo) bundle.getSerializable("carBrandInfo");
			}
			// Without arguments or a carBrandInfo entry nothing is requested, and the WebView
			// stays blank.
			if (carBrandInfo != null) {
				CarDetailTask task = new CarDetailTask();
				task.execute(carBrandInfo.getVehicleKey());
			}
		}
	}

	/**
	 * Builds the request as JSON of the shape shown on BaseRequestMessage, with the vehicle key in
	 * the body, then Base64-encodes it for the info parameter.
	 */
	private String carDetailMessage(String vehicleKey) {
		BaseRequestMessage<CarCompareRequest> msg = new BaseRequestMessage<CarCompareRequest>();
		AutoRequestMessageHeader header = new AutoRequestMessageHeader();
		header.setService(11016);
		CarCompareRequest body = new CarCompareRequest();
		body.setVehicleKey(vehicleKey);
		msg.setHeader(header);
		msg.setBody(body);
		// The TypeToken carries the generic parameter, so Gson serialises the body as a
		// CarCompareRequest.
		Type type = new TypeToken<BaseRequestMessage<CarCompareRequest>>() {
		}.getType();
		String str = JsonBeanTrans.bean2json(msg, type);
		Tools.debug("NET", "carDetailMessage str:" + str);
		// getBytes uses the device's default charset, so any non-ASCII text in the JSON is encoded
		// in that charset before Base64.
		return new String(Base64.encodeBase64(str.getBytes()));
	}

	/**
	 * 与对比页相同的顺序：基本参数、车身、发动机、变速箱、底盘转向、车轮制动。
	 */
	private List<CompareBody> resultToList(
			CarCompareListResult<BaseParam, CarBody, EngineInfo, Gear, WheelSteering, WheelBrake, List<Standard>> data) {
		List<CompareBody> list = new ArrayList<CompareBody>();
		// The order of these calls fixes the order of rows on screen. Nothing here checks a group
		// for null, so every group must be present in the reply.
		list.addAll(data.getBaseParam().getList(context));
		list.addAll(data.getCarBody().getList(context));
		list.addAll(data.getEngineInfo().getList(context));
		list.addAll(data.getGear().getList(context));
		list.addAll(data.getWheelSteering().getList(context));
		list.addAll(data.getWheelBrake().getList(context));
		return list;
	}

	/**
	 * 值为字符串 "null" 的行是分组标题，占满两列。
	 */
	private String toHtml(String title, List<CompareBody> list) {
		StringBuilder sb = new StringBuilder();
		// Name cells take 40% of the width in grey text; group titles use th with a grey
		// background.
		sb.append("<html><head><meta charset=\"utf-8\"/><style>")
				.append("table{width:100%;border-collapse:collapse;font-size:14px;}")
				.append("td{border:1px solid #ccc;padding:6px;}")
				.append("th{background:#e6e6e6;text-align:left;padding:6px;}")
				.append("td.n{color:#666;width:40%;}")
				.append("</style></head><body>");
		if (!TextUtils.isEmpty(title)) {
			// The title and all cell text go through htmlEncode, so characters such as < or & in
			// server data show literally instead of being read as markup.
			sb.append("<h4>").append(TextUtils.htmlEncode(title)).append("</h4>");
		}
		sb.append("<table>");
		for (CompareBody body : list) {
			// A null name becomes an empty cell rather than the text null.
			String name = body.getName() == null ? "" : body.getName();
			String value = body.getValue();
			// Only this exact string marks a title row. A real null value falls to the else branch
			// and shows as a dash, as does an empty string.
			if ("null".equals(value)) {
				sb.append("<tr><th colspan=\"2\">").append(TextUtils.htmlEncode(name)).append("</th></tr>");
			} else {
				sb.append("<tr><td class=\"n\">").append(TextUtils.htmlEncode(name)).append("</td><td>")
						.append(TextUtils.htmlEncode(TextUtils.isEmpty(value) ? "-" : value)).append("</td></tr>");
			}
		}
		sb.append("</table></body></html>");
		return sb.toString();
	}

	class CarDetailTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog opens on the UI thread before the request; closeProgressDialog
			// in onPostExecute closes it on every path.
			showProgressDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// params[0] is the vehicle key passed to execute; the network call happens here, off
			// the UI thread.
			String base64 = carDetailMessage((String) params[0]);
			return MessageTool.SendMessageToServer(base64);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			closeProgressDialog();
			if (result == null) {
				view = null; // 没有查到：下次切到本页再查询
				onNetError();
				return;
			}
			BaseMessage<List<CarCompareListResult<BaseParam, CarBody, EngineInfo, Gear, WheelSteering, WheelBrake, List<Standard>>>> msg = null;
			try {
				// The server reply is Base64 text whose decoded bytes are GBK, unlike the request
				// side.
				String str = new String(Base64.decodeBase64(((String) result).getBytes()), "GBK");
				Tools.debug("NET", " service return:" + str);
				Type type = new TypeToken<BaseMessage<List<CarCompareListResult<BaseParam, CarBody, EngineInfo, Gear, WheelSteering, WheelBrake, List<Standard>>>>>() {
				}.getType();
				msg = JsonBeanTrans.json2bean(str, type);
			} catch (Exception e) {
				e.printStackTrace();
				Tools.debug('e', "NET", "Exception :" + e.toString());
			}
			// Only the first element of the body list is shown, and an empty list is handled the
			// same way as a failed parse.
			if (msg != null && msg.getBody() != null && !msg.getBody().isEmpty()) {
				CarCompareListResult<BaseParam, CarBody, EngineInfo, Gear, WheelSteering, WheelBrake, List<Standard>> data = msg
						.getBody().get(0);
				// carBrandInfo.getDesc() becomes the heading; an empty description leaves out the
				// h4.
				String html = toHtml(carBrandInfo.getDesc(), resultToList(data));
				// The HTML is loaded inline with a null base URL; the utf-8 argument matches the
				// meta charset written by toHtml.
				webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
			} else {
				// Unlike the null-reply branch, onNetError is not called here. The page keeps what
				// it showed, and the next visit queries again.
				view = null;
			}
		}
	}
}
