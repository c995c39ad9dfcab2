package com.selvovia.sdk.entity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK使用的一些参数
 * 
 */
public class SDKParams {
	/**
	 * 配置项
	 */
	private Map<String, String> configs;
	

	/**
	 * 构造函数
	 */
	public SDKParams() {
		// Every value is stored as a string; typed getters parse it back on each call.
		this.configs = new HashMap<String, String>();
	}
	
	/**
	 * 构造函数
	 * 
	 * @param params
	 */
	public SDKParams(Map<String, String> params) {
		// Copies entries through put, so later changes to the given map do not reach this object;
		// a null map gives an empty one.
		this();
		if(null != params) {
			for(String key : params.keySet()) {
				this.put(key, params.get(key));
			}
		}
	}
	

	/**
	 * 是否包含一个key
	 * 
	 * @param key
	 * @return
	 */
	public boolean contains(String key) {
		return this.configs.containsKey(key);
	}
	
	/**
	 * 以布尔型获取键对应的值
	 * 
	 * @param key
	 * @return
	 */
	public Boolean getBoolean(String key) {
		String result = this.getString(key);
		try {
			// Never fails: any text other than "true" in any case parses to false, and missing or
			// empty gives null.
			return TextUtils.isEmpty(result) ? null : Boolean.parseBoolean(result);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 以byte类型获取键对应的值
	 * 
	 * @param key
	 * @return
	 */
	public Byte getByte(String key) {
		String result = this.getString(key);
		try {
			// Missing, empty or out-of-range text such as "300" gives null after printing the
			// parse error.
			return TextUtils.isEmpty(result) ? null : Byte.parseByte(result);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 以double类型获取键对应的值
	 * 
	 * @param key
	 * @return
	 */
	public Double getDouble(String key) {
		String result = this.getString(key);
		try {
			return TextUtils.isEmpty(result) ? null : Double.parseDouble(result);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 以float类型获取键对应的值
	 * 
	 * @param key
	 * @return
	 */
	public Float getFloat(String key) {
		String result = this.getString(key);
		try {
			return TextUtils.isEmpty(result) ? null : Float.parseFloat(result);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 以int类型获取键对应得值
	 * 
	 * @param key
	 * @return
	 */
	public int getInt(String key) {
		String result = this.getString(key);
		try {
			// Unlike the other getters this returns 0, not null, for missing, empty or unparsable
			// values, so 0 cannot be told apart from absent.
			return TextUtils.isEmpty(result) ? 0 : Integer.parseInt(result);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 以long类型获取键对应的值
	 * 
	 * @param key
	 * @return
	 */
	public Long getLong(String key) {
		String result = this.getString(key);
		try {
			return TextUtils.isEmpty(result) ? null : Long.parseLong(result);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 以short类型获取键对应的值
	 * 
	 * @param key
	 * @return
	 */
	public Short getShort(String key) {
		String result = this.getString(key);
		try {
			return TextUtils.isEmpty(result) ? null : Short.parseShort(result);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 以String类型获取键对应的值
	 * 
	 * @param key
	 * @return
	 */
	public String getString(String key) {
		// A key stored with a null value also returns null, same as an absent key.
		if(this.configs.containsKey(key)) {
			return this.configs.get(key);
		}
		return null;
	}
	
	/**
	 * 设置一个byte参数
	 * @param key
	 * @param value
	 */
	public void put(String key, byte value) {
		// Numbers are kept in decimal text form, e.g. 5 becomes "5", so the matching getter reads
		// it back.
		this.configs.put(key, "" + value);
	}
	
	/**
	 * 设置一个double参数
	 * @param key
	 * @param value
	 */
	public void put(String key, double value) {
		this.configs.put(key, "" + value);
	}
	
	/**
	 * 设置一个float参数
	 * @param key
	 * @param value
	 */
	public void put(String key, float value) {
		this.configs.put(key, "" + value);
	}
	
	/**
	 * 设置一个int参数
	 * @param key
	 * @param value
	 */
	public void put(String key, int value) {
		this.configs.put(key, "" + value);
	}
	
	/**
	 * 设置一个long参数
	 * @param key
	 * @param value
	 */
	public void put(String key, long value) {
		this.configs.put(key, "" + value);
	}
	
	/**
	 * 设置一个String参数
	 * @param key
	 * @param value
	 */
	public void put(String key, String value) {
		this.configs.put(key, value);
	}
	
	/**
	 * 设置一个short参数
	 * @param key
	 * @param value
	 */
	public void put(String key, short value) {
		this.configs.put(key, "" + value);
	}
	
	/**
	 * 设置一个boolean参数
	 * @param key
	 * @param value
	 */
	public void put(String key, boolean value) {
		// Stored as "true" or "false", which getBoolean reads back exactly.
		this.configs.put(key, String.valueOf(value));
	}
	
	/**
	 * SDKParams取JSONObject
	 * @return JSONObject对象
	 * @throws JSONException
	 */
	public JSONObject toJSONOBject() throws JSONException {
		// Values go in as strings, so numbers appear quoted in the JSON; keys with null values are
		// dropped by JSONObject.put.
		JSONObject tmpJson = new JSONObject();
		for(String key : configs.keySet()) {
			String value = configs.get(key);
			tmpJson.put(key, value);
		}
		return tmpJson;
	}
	
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Order follows the HashMap and is not stable between runs.
		for(String key : configs.keySet()) {
			sb.append(key);
			sb.append("=");
			sb.append(configs.get(key));
			sb.append("\n");
		}
		return sb.toString();
	}
	
}
