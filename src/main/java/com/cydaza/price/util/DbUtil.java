/*
 * Keeps a city lookup database that is built on first open from an SQL script in assets. Each of
 * the two public lookups opens the helper, runs one parameterised query, reads the first column of
 * the first row and closes everything. queryOne is synchronized, so concurrent lookups run one at
 * a time.
 */
package com.cydaza.price.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 省份、城市库：表结构和数据在 assets/city.sql，建库时逐行执行。
 */
public class DbUtil {
	private static final String DB_NAME = "city.db";

	static class CityDbHelper extends SQLiteOpenHelper {
		private Context context;

		CityDbHelper(Context context) {
			// This is version 1 with an empty onUpgrade, so once built the database is never
			// rebuilt from a changed script.
			super(context, DB_NAME, null, 1);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						context.getAssets().open("city.sql"), "UTF-8"));
				String line;
				while ((line = in.readLine()) != null) {
					line = line.trim();
					// The script must hold one complete statement per line; blank lines and lines
					// starting with -- are skipped.
					if (line.length() > 0 && !line.startsWith("--"))
						db.execSQL(line);
				}
				in.close();
			} catch (IOException e) {
				// A missing or unreadable script aborts creation with an unchecked exception.
				throw new RuntimeException(e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/** 返回城市 id，库中没有该城市时返回 null。 */
	public static String getCityIdByName(Context context, String cityName) {
		return queryOne(context, "SELECT id FROM city WHERE name = ?", cityName);
	}

	/** 返回城市所属省份的 id，库中没有该城市时返回 null。 */
	public static String getProvinceIdByCityId(Context context, String cityId) {
		return queryOne(context, "SELECT province_id FROM city WHERE id = ?", cityId);
	}

	private static synchronized String queryOne(Context context, String sql, String arg) {
		CityDbHelper helper = new CityDbHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { arg });
		// Only the first matching row is read, so with duplicate names the row the query returns
		// first wins.
		String result = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		helper.close();
		return result;
	}
}
