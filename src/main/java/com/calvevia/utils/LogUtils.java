/*
 * Wraps android.util.Log at each level under the fixed tag "GYHT:", appending a period to every
 * message. The public enabled flag turns all output off.
 */
package com.calvevia.utils;

import android.util.Log;

/**
 * log工具类
 */

public class LogUtils {

    /**
     * Checked on every call, so setting it false silences all methods at once.
     */
    public static boolean enabled = true;// 显示日志的开关
    static String tag = "GYHT:";

    public static void logError(String str) {
        if (enabled)
            Log.e(tag, str + ".");
    }

    public static void logErrorWithDetail(String str, String extra) {
        if (enabled) {
            // Logs nothing when either part is null, instead of printing a literal null.
            if (extra != null && str != null)
                Log.e(tag, str + ":" + extra + ".");
        }
    }

    public static void logDebug(String str) {
        if (enabled)
            Log.d(tag, str + ".");
    }

    public static void logInfo(String str) {
        if (enabled)
            Log.i(tag, str + ".");
    }

    public static void logWarn(String str) {
        if (enabled)
            Log.w(tag, str + ".");
    }

    public static void logVerbose(String str) {
        if (enabled)
            Log.v(tag, str + ".");
    }
}
