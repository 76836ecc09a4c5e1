/*
 * Converts between Java objects and JSON text with Gson, using the given Type so that generic
 * collections keep their element types; each call makes a new Gson with default settings.
 */
package com.cydaza.price.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * JAVABEAN和JSON之间转化
 */
public class JsonBeanTrans {
	/**
	 * 将javabean转化为序列化的json字符串 type:需要进行序列化的类型
	 */
	public static String bean2json(Object obj, Type type) {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.create();
		return gson.toJson(obj, type);
	}

	/**
	 * json字符串转化为java对象
	 */
	public static <T> T json2bean(String info, Type type) {
		Gson gson = new Gson();
		T bean = gson.fromJson(info, type);
		return bean;
	}

}
