/*
 * Lets a tester switch the server endpoints held by ConfigInfo and shows the current base URL.
 * Cancel restores fixed default endpoints on port 6666. OK builds all three endpoints on port 8999
 * from the host typed into the text field.
 */
package com.cydaza.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydaza.ConfigInfo;
import com.cydaza.brand.price.R;

public class DebugActivity extends Activity implements View.OnClickListener {
	private EditText editText;
	private Button ok_bt, cancle_bt;
	private TextView textView;
	private ImageButton title_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debug_layout);
		ok_bt = (Button) findViewById(R.id.ok);
		cancle_bt = (Button) findViewById(R.id.cancle);
		editText = (EditText) findViewById(R.id.et);
		textView = (TextView) findViewById(R.id.tv);
		title_back = (ImageButton) findViewById(R.id.title_back);
		textView.setText("当前URL为：" + ConfigInfo.getBase_RequestUrl());
		ok_bt.setOnClickListener(this);
		cancle_bt.setOnClickListener(this);
		title_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read on every click, including back, but used only by the OK branch.
		String url = editText.getText().toString();
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.cancle:
			// The label is read back from ConfigInfo, so it shows what was actually stored.
			ConfigInfo
					.SetNetRequestUrl(
							"http://w.pricing.example:6666/2car/v2.0/marketService/marketServlet?info=",
							"http://w.pricing.example:6666/2car/v2.0/marketService/marketServlet",
							"http://w.pricing.example:6666/2car/v2.0/marketService/marketServlet?info=");
			textView.setText("当前URL为：" + ConfigInfo.getBase_RequestUrl());
			break;
		case R.id.ok:
			// The field is treated as a bare host: the scheme, port and path are added around it.
			// The first and third endpoints end in "?info=", and the second does not.
			ConfigInfo
					.SetNetRequestUrl(
							"http://" + url
									+ ":8999/2car/v2.1/marketService/marketServlet?info=",
							"http://" + url
									+ ":8999/2car/v2.1/marketService/marketServlet",
							"http://" + url
									+ ":8999/2car/v2.1/marketService/marketServlet?info=");
			// The label is built from the same string here rather than read back from ConfigInfo.
			textView.setText("当前URL为：http://" + url
					+ ":8999/2car/v2.1/marketService/marketServlet?info=");
			break;
		default:
			break;
		}
	}
}
