package com.bravivia.vyindai.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the app's settings (ConfigUtils) in one SharedPreferences file; the getters take the
 * value to give when the key was never stored.
 */
public class SharePreferencesUtil {

	private static final String prefsName = "share_data";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}
}
