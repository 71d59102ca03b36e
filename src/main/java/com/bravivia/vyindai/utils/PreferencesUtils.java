/*
 * Static wrappers over two SharedPreferences files. The get and put methods use the "microbank"
 * file, with defaults of empty string, 0 and false, and clearAll wipes that file. isFirstStart
 * uses a separate file, so its launch flag survives clearAll. The public static fields hold the
 * key names callers pass in.
 */
package com.bravivia.vyindai.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

	/**
	 * 首页Banner
	 */
	public static String homeBannerKey = "homebanner";

	/**
	 * 用户登录令牌
	 */
	public static String tokenKey = "token";
	/**
	 * 用户指纹密码
	 */
	public static String fingerprintPasswordKey = "fingerprintPassword";

	
	public static String accessKey = "key";

	public static String nameKey = "name";
	public static String userIconUrlKey = "usericonURL";

	public static String anniversaryKey = "anniversary";
	private static String userStartKey = "user_start";

	public static String getString(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// A missing key returns "" rather than null, so an unset key looks the same as a stored
		// empty string.
		return prefs.getString(key, "");
	}

	public static int getInt(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// If the key holds a value of another type, SharedPreferences throws ClassCastException.
		return prefs.getInt(key, 0);
	}

	public static boolean getBoolean(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, false);
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		// commit writes to disk synchronously on the calling thread, and its success result is
		// ignored.
		prefs.edit().putString(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences prefs = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		prefs.edit().putInt(key, value).commit();
	}

	public static void putBoolean(Context context, String key,
			Boolean value) {
		SharedPreferences prefs = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		// The Boolean is unboxed, so a null value throws NullPointerException.
		prefs.edit().putBoolean(key, value).commit();
	}

	private static String prefsName = "microbank";

	/**
	 * A separate file that clearAll does not touch.
	 */
	private static String tagPrefsName = "weiyinyidai_tag";

	public static void clearAll(Context context) {
		try {
			SharedPreferences prefs = context.getSharedPreferences(
					prefsName, Context.MODE_PRIVATE);
			prefs.edit().clear().commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 是否首次启动，首次调用时记录标记并返回true
	 *
	 * @param context
	 * @return
	 */
	public static boolean isFirstStart(Context context) {
		try {
			SharedPreferences prefs = context.getSharedPreferences(
					tagPrefsName, Context.MODE_PRIVATE);
			// The first call finds false, writes true and returns true; every later call returns
			// false until the app's data is cleared, and any exception also gives false.
			boolean value = prefs.getBoolean(userStartKey, false);
			if (!value) {
				prefs.edit().putBoolean(userStartKey, true).commit();
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

}
