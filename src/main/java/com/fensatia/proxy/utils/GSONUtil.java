/*
 * Wraps one shared Gson instance for converting objects to JSON and JSON back to a class or a map.
 * Each method logs and swallows any Gson exception, returning null instead.
 */
package com.fensatia.proxy.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class GSONUtil {
	
	private static Gson gson = null;
	
	static {
		if (gson == null) {
			gson = new Gson();
		}
	}
	
	private GSONUtil() {
	}
	
	/**
	 * 转成 json
	 */
	public static String convertToString(Object object) {
		String gsonString = null;
		try {
			if (gson != null) {
				gsonString = gson.toJson(object);
			}
		} catch (Exception e) {
			LogUtil.exception(e);
		}
		return gsonString;
	}
	
	/**
	 * 转成 bean
	 */
	public static <T> T convertToModel(String gsonString, Class<T> cls) {
		T t = null;
		try {
			if (gson != null) {
				// Gson returns null for null or empty input, so callers get null both for that and
				// for malformed JSON.
				t = gson.fromJson(gsonString, cls);
			}
		} catch (Exception e) {
			LogUtil.exception(e);
		}
		return t;
	}
	
	/**
	 * 转成 map
	 */
	public static <T> Map<String, T> convertToMap(String gsonString) {
		Map<String, T> map = null;
		try {
			if (gson != null) {
				map = gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {
				}.getType());
			}
		} catch (Exception e) {
			LogUtil.exception(e);
		}
		return map;
	}
	
}
