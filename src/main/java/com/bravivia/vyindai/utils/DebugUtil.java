package com.bravivia.vyindai.utils;

import android.util.Log;

/**
 * 调试记录类（打印） 可控制打开关闭
 */
public class DebugUtil {
	private DebugUtil() {
	}

	public static String tag;
	public static boolean enabled = LogUtils.enabled;

	public static boolean isEnabled() {
		return enabled;
	}

	private static void setCallerInfo(StackTraceElement[] s) {
		int lineNumber = s[1].getLineNumber();
		String methodName = s[1].getMethodName();
		String className = s[1].getFileName();
		tag = "{ " + className + " : " + lineNumber + " - " + methodName + " }";
	}

	/**
	 * 以ERROR等级打印log
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void logError(String msg) {
		if (!isEnabled())
			return;

		setCallerInfo(new Throwable().getStackTrace());
		Log.e(tag, formatMessage(msg));
	}

	/**
	 * 以ERROR等级打印log
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies .
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            throw obj
	 */
	public static void logError(String tag, String msg, Throwable tr) {
		if (!isEnabled())
			return;
		Log.e(tag, msg, tr);
	}

	/**
	 * 以ERROR等级打印log
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies .
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void logError(String tag, String msg) {
		if (!isEnabled())
			return;
		setCallerInfo(new Throwable().getStackTrace());
		Log.e(tag, formatMessage(msg));
	}

	/**
	 * 以INFO等级打印log
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void logInfo(String msg) {
		if (!isEnabled())
			return;
		setCallerInfo(new Throwable().getStackTrace());
		Log.i(tag, formatMessage(msg));
	}

	/**
	 * 以DEBUG等级打印log
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void logDebug(String msg) {
		if (!isEnabled())
			return;
		setCallerInfo(new Throwable().getStackTrace());
		Log.d(tag, formatMessage(msg));
	}

	/**
	 * 以VERBOSE等级打印log
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void logVerbose(String msg) {
		if (!isEnabled())
			return;
		setCallerInfo(new Throwable().getStackTrace());
		Log.v(tag, formatMessage(msg));
	}

	/**
	 * 以WARN等级打印log
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void logWarn(String msg) {
		if (!isEnabled())
			return;
		setCallerInfo(new Throwable().getStackTrace());
		Log.w(tag, formatMessage(msg));
	}

	/**
	 * 以WHAT A TERRIBLE FAILURE等级打印log
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void logWtf(String msg) {
		if (!isEnabled())
			return;
		setCallerInfo(new Throwable().getStackTrace());
		Log.wtf(tag, formatMessage(msg));
	}

	/**
	 * 以DEBUG等级打印对象（默认调用toString方法）
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies .
	 * @param obj
	 *            The object you would like logged.
	 */
	public static void logDebug(String tag, Object obj) {
		if (!isEnabled())
			return;
		Log.d(tag, obj.toString());
	}

	/**
	 * 以VERBOSE等级打印log，tag为空，不带调用位置信息
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void logVerboseUntagged(String msg) {
		if (!isEnabled())
			return;
		Log.v("", msg);
	}

	/**
	 * 以ERROR等级打印对象（默认调用toString方法）
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies .
	 * @param obj
	 *            The object you would like logged.
	 */
	public static void logError(String tag, Object obj) {
		if (!isEnabled())
			return;
		Log.e(tag, obj.toString());
	}

	private static String formatMessage(String message) {
		return message;
	}


	/**
	 * 简单的JSON字符串格式化工具，按层级换行缩进
	 */
	public static class JsonFormatTool {

		private static String indent = "   ";
		public JsonFormatTool() {

		}

		public String format(String str) {
			int level = 0;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				switch (c) {
				case '{':
				case '[':
					// 当前一个字符是“：”时，换行和缩进
					if(i-1>0 && str.charAt(i-1) == ':'){
						sb.append('\n');
						sb.append(makeIndent(level));
					}
					sb.append(c);
					sb.append('\n');
					level++;
					sb.append(makeIndent(level));
					break;
				case ',':
					sb.append(c);
					sb.append('\n');
					sb.append(makeIndent(level));
					break;
				case '}':
				case ']':
					sb.append('\n');
					level--;
					sb.append(makeIndent(level));
					sb.append(c);
					if(i+1 < str.length() &&  str.charAt(i+1) != ','){
						sb.append('\n');
					}
					break;
				default:
					sb.append(c);
				}
			}
			return sb.toString();
		}

		private String makeIndent(int level) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < level; i++) {
				sb.append(indent);
			}
			return sb.toString();
		}
	}
}
