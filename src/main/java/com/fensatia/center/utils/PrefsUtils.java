/*
 * Wraps two private SharedPreferences files. PREFS_NAME holds string and boolean settings under
 * the public key constants, and DOWNLOAD_PREFS_NAME holds long values keyed by a download's file
 * name or URL. Each write builds an editor and calls commit, which writes synchronously.
 * saveString and saveBoolean return its success flag, while the download writers discard it.
 */
package com.fensatia.center.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
	private static final String PREFS_NAME = "gamble_sp";

	/** 账号 */
	public static final String ACCOUNT_KEY = "ACCOUNT";

	public static final String LAST_LOGIN_NAME_KEY = "LAST_LOGIN_NAME";

	public static final String LAST_LOGIN_PASSWORD_KEY = "LAST_LOGIN_PASSWORD";

	public static final String DOWNLOAD_PREFS_NAME = "DOWNLOAD";

	public static final String AGREEMENT_KEY = "AGREEMENT";

	/**
	 * saveDownloadLong, getDownloadLong and removeDownload share one file, so a caller must pass
	 * the same key string to save, read and remove.
	 */
	public static void saveDownloadLong(Context context, String fileName,long fileSize) {
		SharedPreferences settings = context.getSharedPreferences(DOWNLOAD_PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(fileName, fileSize);// downloaded
		editor.commit();
	}

	public static boolean saveString(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		return editor.commit();
	}

	public static Boolean saveBoolean(Context context, String key, boolean b) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, b);
		return editor.commit();

	}
	/**
	 * SP中读取String
	 */
	public static String getString(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// A missing key reads as an empty string, so an unset value and a saved empty string look
		// the same.
		return settings.getString(key, "");
	}

	public static  void removeDownload(Context context, String url, long percent) {
		SharedPreferences settings = context.getSharedPreferences(DOWNLOAD_PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(url);
		editor.commit();
	}

	public static long getDownloadLong(Context context, String url, long defaultLong) {
		SharedPreferences settings = context.getSharedPreferences(DOWNLOAD_PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getLong(url, defaultLong);
	}
	
	public static Boolean getBoolean(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Missing keys read as false.
		return settings.getBoolean(key, false);
	}
}
