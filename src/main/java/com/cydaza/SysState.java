/*
 * Keeps app-wide state in static fields and stores counters and lists in the default
 * SharedPreferences. Each counter method reads the stored value, adds one and commits it back in
 * the same call. Lists are stored with Java serialization encoded as Base64 text, and
 * ModelToString and StringToModel do this for the price history and the compare keys. Every list
 * operation loads the whole list, changes it and writes the whole list back. The location,
 * selection indices, maps and filter Bundle are plain statics that this class never stores, shared
 * by whatever code sets and reads them.
 */
package com.cydaza;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.cydaza.model.CarBrandInfo;
import com.cydaza.model.PriceQueryRecordResult;
import com.cydaza.model.SearchHistory;
import com.cydaza.model.SelLocalInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class SysState {

	public static String FromServiceDefaultUrl; //服务器地址
	public static String FromServiceUploadrl;   //服务器提交地址
	
	private static final String KEY_OPENCOUNT = "opencount"; //记录启动次数
	/**
	 * Holds the count that InitState loaded and incremented; it stays 0 until InitState has run in
	 * this process.
	 */
	private static int openCount;

	
	public static boolean GPSOK = true;
	/**
	 * Null until SetLocalInfo is called; AtSelActivity then falls back to
	 * AutoManager.getLocalInfo().
	 */
	public static SelLocalInfo localInfo; //全局定位信息
	public static HashMap<String,Object> PriceYearList = new HashMap<String,Object>(); //价格详情年份点击状态
	public static HashMap<String,Object> CompareList = new HashMap<String,Object>(); //比较车的参数
	public static HashMap<String,Object> VehicleKeys = new HashMap<String,Object>(); //比较车的VehicleKey集合
	public static int maxYear = 0;
	public static int minYear = 0;
	public static int brandOnclick = -1 ;			// 首页选择的品牌
	public static int proOnclick = -1 ;				// 首页选择的省份
	public static int familyOnclick = -1;			// 首页选择的车系
	public static HashMap<String,Object> PriceList = new HashMap<String,Object>();
	public static HashMap<String,Object> FamilyList = new HashMap<String,Object>();
	
	public static void SetLocalInfo(SelLocalInfo info)
	{
		localInfo = info;
	}

	public static SelLocalInfo GetLocalInfo()
	{
		return localInfo;
	}

	/**
	 * Each call adds one launch: a stored 3 (or 0 when the key is absent) becomes 4 in memory and
	 * in storage. A null context returns without touching openCount.
	 */
	public static void InitState(Context con) {
		if (con == null)
			return;

		SharedPreferences sprefs = PreferenceManager.getDefaultSharedPreferences(con);
		openCount = sprefs.getInt(KEY_OPENCOUNT, 0);
		
		openCount++;

		SaveState(con);
	}
	
	public static int GetOpenCount()
	{
		return openCount;
	}

	/**
	 * commit() writes synchronously and returns whether it succeeded; that result is not passed on
	 * here.
	 */
	private static void SaveState(Context con)
	{
		SharedPreferences sprefs = PreferenceManager.getDefaultSharedPreferences(con);
		SharedPreferences.Editor e = sprefs.edit();
		e.putInt(KEY_OPENCOUNT, openCount);
		e.commit();

	}
	
	private static int seePrice;
	private static final String KEY_SEEPRICE = "seePrice"; //参数查询次数
	/**
	 * Not a plain getter: every call increments the stored count and saves it, so a stored 4
	 * returns 5 and leaves 5 stored. A null context returns -1 and changes nothing.
	 */
	public static int GetSeePrice(Context con)
	{
		if (con == null)
			return -1;

		SharedPreferences sprefs = PreferenceManager.getDefaultSharedPreferences(con);
		seePrice = sprefs.getInt(KEY_SEEPRICE, 0);
		
		seePrice++;

		SaveSeePrice(con);
		
		return seePrice;
	}
	
	private static void SaveSeePrice(Context con)
	{
		SharedPreferences sprefs = PreferenceManager.getDefaultSharedPreferences(con);
		SharedPreferences.Editor e = sprefs.edit();
		e.putInt(KEY_SEEPRICE, seePrice);
		e.commit();
	}
	
	private static final String KEY_SAVE_SEE_RECORD = "key_save_see_record"; //保存的解码记录
	/**
	 * Returns null both when nothing was saved under the key and when Base64 decoding or
	 * deserialization throws, since the exception is only printed. The cast is unchecked, so
	 * element types are only checked when elements are used.
	 */
	@SuppressWarnings("unchecked")
	public static List<PriceQueryRecordResult> getSaveSeeRecord(Context con) {
		SharedPreferences sprefs = PreferenceManager
				.getDefaultSharedPreferences(con);
		if (sprefs.getString(KEY_SAVE_SEE_RECORD, null) != null) {
			byte[] base64Bytes;
			base64Bytes = Base64.decodeBase64(sprefs.getString(KEY_SAVE_SEE_RECORD,
					null).getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
			try {
				ObjectInputStream ois = new ObjectInputStream(bais);
				return (List<PriceQueryRecordResult>) ois.readObject();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		return null;
	}
	
	
	/**
	 * Stores the list as Base64 of its serialized bytes, which getSaveSeeRecord reverses; the
	 * return value is the commit result. The 3000-byte buffer is only a starting size and grows as
	 * needed.
	 */
	public static boolean SaveSeeRecord(Context con,List<PriceQueryRecordResult> list)
	{
		SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(con);

		ByteArrayOutputStream baos = new ByteArrayOutputStream(3000);
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(list);
		} catch (IOException e) {
			e.printStackTrace();
		}
		String newWord = new String(Base64.encodeBase64(baos.toByteArray()));

		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString(KEY_SAVE_SEE_RECORD, newWord);
		return editor.commit();
	}

	private static final String KEY_SAVE_SEARCH_RECORD = "key_save_search_record"; //保存各品牌的品牌征询信息
	/**
	 * Same storage scheme as getSaveSeeRecord, under its own key and for a brand-info list.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<CarBrandInfo> getSaveSearchRecord(Context con) {
		SharedPreferences sprefs = PreferenceManager
				.getDefaultSharedPreferences(con);
		if (sprefs.getString(KEY_SAVE_SEARCH_RECORD, null) != null) {
			byte[] base64Bytes;
			base64Bytes = Base64.decodeBase64(sprefs.getString(KEY_SAVE_SEARCH_RECORD,
					null).getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
			try {
				ObjectInputStream ois = new ObjectInputStream(bais);
				return (ArrayList<CarBrandInfo>) ois.readObject();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		return null;
	}
	
	
	/**
	 * Counterpart of getSaveSearchRecord; the list and its elements must be serializable for the
	 * stored bytes to read back.
	 */
	public static boolean SaveSearchRecord(Context con,ArrayList<CarBrandInfo> list)
	{
		SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(con);

		ByteArrayOutputStream baos = new ByteArrayOutputStream(3000);
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(list);
		} catch (IOException e) {
			e.printStackTrace();
		}
		String newWord = new String(Base64.encodeBase64(baos.toByteArray()));

		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString(KEY_SAVE_SEARCH_RECORD, newWord);
		return editor.commit();
	}
	
	

	


//----------------------公用模块-----------------------
	public static String ModelToString(Object data)
	{
		 // Serialized bytes are Base64-encoded so the object can be kept as a preference string;
		 // StringToModel reverses this.
		 ByteArrayOutputStream bao=new ByteArrayOutputStream();
	     try{
	    	ObjectOutputStream oos=new ObjectOutputStream(bao);
	    	oos.writeObject(data);
	     }catch(IOException e){
	    	e.printStackTrace();
	     }
	     
	     String newWords=new String(Base64.encodeBase64(bao.toByteArray()));
	     return newWords;
	}
	
	/**
	 * Returns null when the stream is corrupt, unreadable or names an unknown class, because each
	 * exception is caught and printed. Callers here check for an empty string before calling and
	 * for a null result afterwards.
	 */
	public static Object StringToModel(String data)
	{
		byte [] base64Bytes = Base64.decodeBase64(data.getBytes());
	    ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
	    ObjectInputStream ois;
		Object object = null;
	    try {
	    	ois = new ObjectInputStream(bais);
	    	object = ois.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return object;
	}


//----------------------------价格查询模块---------------------------

	public static Bundle bundle;
	/**
	 * Keeps the caller's Bundle reference itself, so later changes to that Bundle are visible
	 * through GetFiltrateState.
	 */
	public static void SaveFiltrateState(Bundle bl)
	{
		bundle = bl;
	}
	
	public static Bundle GetFiltrateState()
	{
		return bundle;
	}
	
	//构造对象前 注意一定要清空实例
	public static void ClearFiltrateState()
	{
		bundle = null;
	}
	
	
	/**
	 * Adds data at index 0 so the list runs newest first. An entry whose vehicle key is already
	 * stored is neither added again nor moved to the front. Returns false only for null data;
	 * otherwise the list is written and true is returned.
	 */
	@SuppressWarnings("unchecked")
	public static boolean SavePriceHistory(Context context,SearchHistory data)
	{
		if (data == null)
			return false;
		boolean back = false;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String temp = preferences.getString("KEY_SAVE_PRICE_HISTORY",null);
		List<SearchHistory> historys = null;
		if (!TextUtils.isEmpty(temp))
			historys = (List<SearchHistory>)StringToModel(temp);
		
		if (historys == null)
			historys = new ArrayList<SearchHistory>();
		if (historys != null)
		{
			boolean had = false;
			for (int i = 0; i < historys.size(); i++)
			{
				if (data.getVehicleKey().equals(historys.get(i).getVehicleKey()))
					had = true;
			}
			if (!had)
				historys.add(0,data);
			// Trims by index: with one entry added per call, an 11-entry list loses its index-10
			// entry, which leaves the ten newest.
			for (int i = 0; i < historys.size(); i++)
			{
				if (i>= 10)
					historys.remove(i);
			}
			
			SharedPreferences.Editor e = preferences.edit();
			e.putString("KEY_SAVE_PRICE_HISTORY", ModelToString(historys));
			e.commit();
			back = true;
		}
		return back;
	}
	
	/**
	 * Null when nothing is stored or the stored text cannot be decoded; after DelAllPriceHistory
	 * this returns an empty list instead.
	 */
	@SuppressWarnings("unchecked")
	public static List<SearchHistory> GetPriceHistory(Context context)
	{
		List<SearchHistory> list = null;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String temp = preferences.getString("KEY_SAVE_PRICE_HISTORY",null);
		if (!TextUtils.isEmpty(temp))
			list = (List<SearchHistory>)StringToModel(temp);
		
		return list;
	}
	
	/**
	 * position indexes the stored newest-first order, the same order GetPriceHistory returns. A
	 * position at or past the end returns false and writes nothing.
	 */
	@SuppressWarnings("unchecked")
	public static boolean DelPriceHistory(Context context,int position)
	{
		boolean back = false;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String temp = preferences.getString("KEY_SAVE_PRICE_HISTORY",null);

		List<SearchHistory> data = TextUtils.isEmpty(temp) ? null : (List<SearchHistory>)StringToModel(temp);
		if (data != null && position < data.size())
		{
			data.remove(position);
			SharedPreferences.Editor e = preferences.edit();
			e.putString("KEY_SAVE_PRICE_HISTORY", ModelToString(data));
			e.commit();
			back = true;
		}

		return back;
	}
	
	/**
	 * Writes an empty list rather than removing the key. Returns false when nothing is stored or
	 * the stored text cannot be decoded.
	 */
	@SuppressWarnings("unchecked")
	public static boolean DelAllPriceHistory(Context context)
	{
		boolean back = false;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String temp = preferences.getString("KEY_SAVE_PRICE_HISTORY",null);
		
		if (!TextUtils.isEmpty(temp))
		{
			List<SearchHistory> data = (List<SearchHistory>)StringToModel(temp);
			if (data != null)
			{
				data.removeAll(data);
				SharedPreferences.Editor e = preferences.edit();
				e.putString("KEY_SAVE_PRICE_HISTORY", ModelToString(data));
				e.commit();
				back = true;
			}
		}
		return back;
	}
	
	/**
	 * Keys are appended at the end, unlike the newest-first price history, and the list has no
	 * size limit. A key that is already present is not added again, but the list is still
	 * rewritten and true is returned. A null key, or stored text that cannot be decoded, returns
	 * false.
	 */
	@SuppressWarnings("unchecked")
	public static boolean saveVehicleKey(Context context,String vehicleKey)
	{
		if (vehicleKey != null)
		{
			SharedPreferences preferences =  PreferenceManager.getDefaultSharedPreferences(context);
			String temp = preferences.getString("key_compare", null);
			List<String> data;
			
			if(TextUtils.isEmpty(temp))
				data = new ArrayList<String>();
			else
				data = (List<String>) StringToModel(temp);
			if(data != null)
			{
				boolean had = false;
				for(int i = 0;i < data.size(); i++)
				{
					if(vehicleKey.equals(data.get(i)))
						had = true;
				}
				if(!had)
					data.add(vehicleKey);
				
				SharedPreferences.Editor e = preferences.edit();
				e.putString("key_compare", ModelToString(data));
				e.commit();
				return true;
			}
		}
		return false;
	}
	
	@SuppressWarnings("unchecked")
	public static List<String> getVehicleKey(Context context)
	{
		List<String> list = null;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String temp = preferences.getString("key_compare",null);
		if(!TextUtils.isEmpty(temp))
			list = (List<String>) StringToModel(temp);
		return list;
	}
	
	/**
	 * Removes only the first matching key, which is the only one because saveVehicleKey skips
	 * duplicates. Returns true even when no key matched, after rewriting the unchanged list; a
	 * null or empty key returns false.
	 */
	@SuppressWarnings("unchecked")
	public static boolean delVehicleKey(Context context,String vehicleKey)
	{
		if(!TextUtils.isEmpty(vehicleKey))
		{
			SharedPreferences preferences =  PreferenceManager.getDefaultSharedPreferences(context);
			String temp = preferences.getString("key_compare", null);
			List<String> data = TextUtils.isEmpty(temp) ? null : (List<String>) StringToModel(temp);
			
			if(data != null)
			{
				for(int i = 0;i < data.size(); i++)
				{
					if(vehicleKey.equals(data.get(i)))
					{
						data.remove(i);
						break;
					}
				}

				SharedPreferences.Editor e = preferences.edit();
				e.putString("key_compare", ModelToString(data));
				e.commit();
				return true;
			}
		}
		return false;
		
	}

	/**
	 * Like DelAllPriceHistory: an empty list is saved under "key_compare", and false means nothing
	 * was stored or it could not be decoded.
	 */
	@SuppressWarnings("unchecked")
	public static boolean DelAllVehicleKey(Context context)
	{
		boolean back = false;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String temp = preferences.getString("key_compare",null);
		
		if (!TextUtils.isEmpty(temp))
		{
			List<String> data = (List<String>)StringToModel(temp);
			if (data != null)
			{
				data.removeAll(data);
				SharedPreferences.Editor e = preferences.edit();
				e.putString("key_compare", ModelToString(data));
				e.commit();
				back = true;
			}
		}
		return back;
	}
}
