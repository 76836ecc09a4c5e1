// Small working replacement for the com.hh image library's AsyncImageView (not the library itself): an ImageView
// whose setUrl fetches the picture on a background thread (memory cache, then file cache, then HTTP), decodes it
// with BitmapFactory and shows it on the main thread.
package com.hh.image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.hh.util.ResourceMessage;

public class AsyncImageView extends ImageView {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile String url;

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUrl(final String newUrl) {
		url = newUrl;
		if (newUrl == null || newUrl.length() == 0) {
			return;
		}
		Bitmap cached = ResourceMessage.getBitmap(newUrl);
		if (cached != null) {
			setImageBitmap(cached);
			return;
		}
		new Thread() {
			public void run() {
				final Bitmap bitmap = load(newUrl);
				if (bitmap == null) {
					return;
				}
				ResourceMessage.putBitmap(newUrl, bitmap);
				mainHandler.post(new Runnable() {
					public void run() {
						if (newUrl.equals(url)) {
							setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}

	private static Bitmap load(String url) {
		File file = ResourceMessage.getCacheFile(url);
		try {
			if (file != null && file.isFile()) {
				byte[] saved = read(new FileInputStream(file));
				Bitmap bitmap = BitmapFactory.decodeByteArray(saved, 0, saved.length);
				if (bitmap != null) {
					return bitmap;
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			byte[] data;
			try {
				data = read(conn.getInputStream());
			} finally {
				conn.disconnect();
			}
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null && file != null) {
				try {
					FileOutputStream out = new FileOutputStream(file);
					try {
						out.write(data);
					} finally {
						out.close();
					}
				} catch (IOException e) {
					// no file cache: the picture is still shown
				}
			}
			return bitmap;
		} catch (Exception e) {
			Log.w("AsyncImageView", "load " + url + ": " + e);
			return null;
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
