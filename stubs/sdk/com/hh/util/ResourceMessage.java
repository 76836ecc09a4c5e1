// Small working replacement for the com.hh image library's ResourceMessage (not the library itself): it keeps
// the picture cache folder (made when a picture is first saved; failure ignored) and a memory
// cache of pictures that onLowMemory clears.
package com.hh.util;

import java.io.File;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class ResourceMessage {
	private static String cacheDir;
	private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	public static void INIT(Context con, String dir) {
		cacheDir = dir;
	}

	/** The cache file for a url, its folder made if possible; null when there is no cache folder. */
	public static File getCacheFile(String url) {
		if (cacheDir == null) {
			return null;
		}
		File dir = new File(cacheDir);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		return new File(dir, Integer.toHexString(url.hashCode()));
	}

	public static Bitmap getBitmap(String url) {
		return memory.get(url);
	}

	public static void putBitmap(String url, Bitmap bitmap) {
		memory.put(url, bitmap);
	}

	public static void onLowMemory() {
		memory.evictAll();
	}
}
