/*
 * Shows the splash logo with the app version, then checks for an app update and picks the network
 * endpoints before moving on. After a short delay, CarVersionTask sends a JSON request,
 * Base64-encoded, to the version service and decodes the reply. onPostExecute always calls
 * ConfigInfo.SetNetRequestUrl, using the server's URLs or fixed defaults. It then either posts
 * message 0 to handler, which normally opens CarBrandActivity, or shows the update dialog. The
 * dialog buttons either send message 0 as well or start StartActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.cydaza.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydaza.AutoManager;
import com.cydaza.ConfigInfo;
import com.cydaza.MessageTool;
import com.cydaza.SysState;
import com.cydaza.brand.price.R;
import com.cydaza.message.BaseMessage;
import com.cydaza.message.BaseRequestMessage;
import com.cydaza.message.header.AutoRequestMessageHeader;
import com.cydaza.model.CarVersionRequest;
import com.cydaza.model.CarVersionResult;
import com.cydaza.price.util.JsonBeanTrans;
import com.cydaza.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.commons.codec.binary.Base64;

public class SplashActivity extends Activity
{
	/**
	 * Read from the "key_kind_sel" extra; only TYPE_START gets the startup delay and lets handler
	 * move on to the next screen.
	 */
	public final static int TYPE_START = 0x1;
	public final static int TYPE_LOOK = 0x2;

	private ImageView logoView;
	private int type;
	/**
	 * Message code that handler sends straight to toNextView, skipping the startType and type
	 * checks done for message 0.
	 */
	public static final int H_TIMER = 3234;

	/**
	 * Taken from the "key_start_type" extra, 0x0A when absent; 0x0A enables the delay, and 0x14
	 * makes handler move on at once.
	 */
	private byte startType;// 启动类型

	@SuppressWarnings("unused")
	private String startInfo;// 启动推送信息

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		type = intent.getIntExtra("key_kind_sel", TYPE_START);

		startType = intent.getByteExtra("key_start_type", (byte) 0x0A);
		startInfo = getIntent().getStringExtra("key_start_info");

		setView();
	}

	private void setView()
	{
		setContentView(R.layout.layout_splash);

		logoView = (ImageView) findViewById(R.id.splash_img);
		version_tv = (TextView) findViewById(R.id.version_tv);
		version_tv.setText("V " + Tools.getAppVersionName(this));

		// Delay example: startType 0x0A with type TYPE_START gives 500 ms; TYPE_LOOK or any other
		// startType gives 0 ms.
		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				reqVersion(Tools.getAppVersionName(SplashActivity.this),
						"android_markprice");
			}

		}, startType == 0x0A ? (type == TYPE_START ? 500 : 0) : 0);

	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * finish() removes the splash from the back stack, so Back from CarBrandActivity does not
	 * return here.
	 */
	private void toNextView()
	{
		Intent intent = new Intent(this, CarBrandActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id, final Bundle bundle)
	{
		Dialog dialog = null;
		switch (id)
		{

		// The Bundle is the one onPostExecute passes to showDialog, with the CarVersionResult
		// stored under "key_type".
		case DIALOG_UPDATE:
		{
			final CarVersionResult result = (CarVersionResult) bundle
					.getSerializable("key_type");
			// Level "1" offers no way to continue: both buttons lead to StartActivity. Other
			// levels let "取消" continue through handler. setCancelable(false) stops the Back key
			// from dismissing either dialog.
			dialog = result.getSuggestionLevel().equals("1") ? new AlertDialog.Builder(
					SplashActivity.this)
					.setMessage(result.getDescription())
					.setTitle("系统升级")
					.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface arg0,
										int arg1)
								{
									Tools.gotoUrl(SplashActivity.this,
											result.getDownloadUrl());
									// Waits 3 s off the UI thread after opening the download URL,
									// then starts StartActivity with CLEAR_TOP;
									// StartActivity.onNewIntent treats that flag as a request to
									// end the process.
									new Thread()
									{
										public void run()
										{
											try
											{
												Thread.sleep(3000);
											} catch (InterruptedException e)
											{
												e.printStackTrace();
											}
											Intent intent = new Intent();
											intent.setClass(SplashActivity.this,
													StartActivity.class);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											SplashActivity.this
													.startActivity(intent);
										}
									}.start();
								}
							})
					.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface arg0,
										int arg1)
								{
									// Declining a level "1" update takes the same exit path, but
									// without opening the download URL.
									Intent intent = new Intent();
									intent.setClass(SplashActivity.this,
											StartActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									SplashActivity.this.startActivity(intent);
								}
							}).setCancelable(false).create()
					: new AlertDialog.Builder(SplashActivity.this)
							.setMessage(result.getDescription())
							.setTitle("系统升级")
							.setPositiveButton("确定",
									new android.content.DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(
												DialogInterface arg0, int arg1)
										{
											Tools.gotoUrl(SplashActivity.this,
													result.getDownloadUrl());
											new Thread()
											{
												public void run()
												{
													try
													{
														Thread.sleep(3000);
													} catch (InterruptedException e)
													{
														e.printStackTrace();
													}
													Intent intent = new Intent();
													intent.setClass(
															SplashActivity.this,
															StartActivity.class);
													intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													SplashActivity.this
															.startActivity(intent);
												}
											}.start();
										}
									})
							.setNegativeButton("取消",
									new android.content.DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(
												DialogInterface arg0, int arg1)
										{
											// Declining an optional update resumes the normal
											// flow, exactly as if no update were offered.
											handler.sendEmptyMessage(0);
										}
									}).setCancelable(false).create();

			break;
		}

		default:
			break;
		}

		return dialog;
	}

	private final int Lens = 2;
	private float moveX = 0;
	/**
	 * Dialog id shared by the showDialog call in onPostExecute and the switch in onCreateDialog.
	 */
	final private int DIALOG_UPDATE = 20;

	private void reqVersion(final String version, final String type)
	{
		// An AsyncTask instance can be executed only once, so each request gets a new task.
		CarVersionTask task = new CarVersionTask();
		task.execute(version, type);
	}

	private String versionMessage(String version, String type)
	{
		// Header service code 11008; the body carries the version name, the request type and the
		// user id from AutoManager.
		BaseRequestMessage<CarVersionRequest> message = new BaseRequestMessage<CarVersionRequest>();

		AutoRequestMessageHeader head = new AutoRequestMessageHeader();
		head.setService(11008);// 服务码

		CarVersionRequest body = new CarVersionRequest();
		body.setVersion(version);
		body.setType(type);

		body.setUuUserId(AutoManager.getUuUserId());

		message.setHeader(head);
		message.setBody(body);

		// The TypeToken keeps the generic body type, so Gson serializes CarVersionRequest fields
		// rather than erasing them.
		Type token = new TypeToken<BaseRequestMessage<CarVersionRequest>>()
		{
		}.getType();
		String msgString = JsonBeanTrans.bean2json(message, token);

		Tools.debug("NET", "versionMessage str:" + msgString);
		// Request bytes use the platform default charset, while the reply is decoded as GBK in
		// onPostExecute.
		return new String(Base64.encodeBase64(msgString.getBytes()));
	}

	class CarVersionTask extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected Object doInBackground(Object... params)
		{

			// Parameter order matches reqVersion: version first, then type.
			String version = (String) params[0];
			String type = (String) params[1];
			String str = versionMessage(version, type);

			// onPostExecute treats a null return as a failed request.
			return MessageTool.SendMessageToServer(
					"http://market.example:6666/2car/v2.0/marketService/marketServlet?info=", str);
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(Object result)
		{
			if (result == null)
			{

				// The message is only queued; this runs on the UI thread, so the endpoint URLs
				// below are set before handleMessage runs.
				handler.sendEmptyMessage(0);
				ConfigInfo.SetNetRequestUrl(
						"http://market.example:6666/2car/v2.0/marketService/marketServlet?info=",
						"http://market.example:6666/2car/v2.0/marketService/marketServlet",
						"http://market.example:6666/2car/v2.0/marketService/marketServlet?info=");
			} else
			{
				BaseMessage<CarVersionResult> data = null;
				try
				{
					String resultStr = (String) result;
					// The reply is Base64 text holding GBK-encoded JSON. Any decode or parse
					// exception leaves data null and falls into the default-endpoint branch below.
					String service = new String(Base64.decodeBase64(resultStr
							.getBytes()), "GBK");
					Tools.debug("NET", " service return:" + service);
					data = JsonBeanTrans.json2bean(service,
									new TypeToken<BaseMessage<CarVersionResult>>()
									{
									}.getType());
				} catch (Exception e)
				{
					e.printStackTrace();
					Tools.debug('e', "NET", "Exception :" + e.toString());
				}
				if (null == data || null == data.getBody())
				{
					Tools.debug('e', "NET", "CarVersionTask return:null");

					ConfigInfo.SetNetRequestUrl(
							"http://market.example:6666/2car/v2.0/marketService/marketServlet?info=",
							"http://market.example:6666/2car/v2.0/marketService/marketServlet",
							"http://market.example:6666/2car/v2.0/marketService/marketServlet?info=");

					handler.sendEmptyMessage(0);

				} else
				{
					CarVersionResult resultData = data.getBody();
					if (resultData != null)
					{
						// Level "4" skips the dialog and continues; every other level shows
						// DIALOG_UPDATE.
						if (resultData.getSuggestionLevel().equals("4"))
						{
							handler.sendEmptyMessage(0);
						} else
						{
							Bundle bundle = new Bundle();
							bundle.putSerializable("key_type", resultData);
							showDialog(DIALOG_UPDATE, bundle);
						}
						// The server-supplied endpoints are applied even while the update dialog
						// is showing, before the user answers it.
						ConfigInfo.SetNetRequestUrl(
								resultData.getInterfaceURL(),
								resultData.getUploadURL(),
								resultData.getPushURL());
					} else
					{
						ConfigInfo.SetNetRequestUrl(
								"http://market.example:6666/2car/v2.0/marketService/marketServlet?info=",
								"http://market.example:6666/2car/v2.0/marketService/marketServlet",
								"http://market.example:6666/2car/v2.0/marketService/marketServlet?info=");
					}
				}

			}
		}
	}

	private TextView version_tv;

	/**
	 * Created while the activity is constructed on the main thread, so messages are handled on the
	 * UI thread and may touch the views.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case H_TIMER:
				toNextView();
				break;
			case 0:
			{
				// Start type 0x14 goes straight on without changing the views.
				if (startType == 0x14)
				{
					toNextView();
					break;
				} else
				{
					// The logo and version are hidden first and shown again only when moving on.
					// TYPE_LOOK, or an open count below 0, leaves a blank splash that does not
					// advance.
					logoView.setVisibility(View.GONE);
					version_tv.setVisibility(View.GONE);
				}

				if (type == TYPE_START)
				{
					if (SysState.GetOpenCount() > -1)
					{
						logoView.setVisibility(View.VISIBLE);
						version_tv.setVisibility(View.VISIBLE);
						toNextView();
					}
				}
			}
				break;
			}
		}
	};
}
