/*
 * Writes Android log lines under one fixed tag, appending a period to each message, and only while
 * the shared enabled flag is true.
 */
package com.bravivia.vyindai.utils;

import android.util.Log;

public class LogUtils {

	static String tag = "zhwy";

	/**
	 * DebugUtil copies this value when that class is first loaded, so later changes here do not
	 * reach it.
	 */
	public static boolean enabled = true;

	/**
	 * 错误
	 * 
	 * @param msg
	 */
	public static void logError(String msg) {
		if (enabled) {
			// A null msg is logged as "null.".
			Log.e(tag, msg + ".");
		}
	}

	public static void logError(String name, String msg) {
		// Unlike the one-argument form, this logs nothing when name or msg is null; name "login"
		// with msg "fail" logs "login:fail.".
		if (enabled && msg != null && name!=null) {
			Log.e(tag, name + ":" + msg + ".");
		}
	}

	/**
	 * 调试
	 * 
	 * @param msg
	 */
	public static void logDebug(String msg) {
		if (enabled) {
			Log.d(tag, msg + ".");
		}
	}

	/**
	 * 消息
	 * 
	 * @param msg
	 */
	public static void logInfo(String msg) {
		if (enabled) {
			Log.i(tag, msg + ".");
		}
	}

	/**
	 * 警告
	 * 
	 * @param msg
	 */
	public static void logWarn(String msg) {
		if (enabled) {
			Log.w(tag, msg + ".");
		}
	}

	public static void logVerbose(String msg) {
		if (enabled) {
			Log.v(tag, msg + ".");
		}
	}

}
