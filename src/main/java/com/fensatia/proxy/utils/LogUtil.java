package com.fensatia.proxy.utils;

import android.util.Log;

/**
 * 输出日志的工具类
 */
public class LogUtil {

	private static final int LOG_TYPE_V = 1;
	private static final int LOG_TYPE_D = 2;
	private static final int LOG_TYPE_I = 3;
	private static final int LOG_TYPE_W = 4;
	private static final int LOG_TYPE_E = 5;

	/**
	 * Depth of the real caller in the stack: getStackTrace, analyze or analyzeException, the
	 * public wrapper, then the caller. A new wrapper layer or a direct call to analyze would shift
	 * this and report the wrong location.
	 */
	private static final int CALL_LOG_CLASS_INDEX = 4;// Log工具类在调用栈的索引

	public static final String TAG_COMMON = "Gamble_Common";
	public static final String TAG_NET = "Gamble_Net";
	public static final String TAG_LIFE = "Gamble_Life";
	public static final String TAG_Debug = "Gamble_Debug";

	/**
	 * Logging is on by default; setDebugMode(false) silences every LogUtil method.
	 */
	private static boolean showLog = true;

	/**
	 * 分析调用并且输出日志
	 * @param logType 日志类型
	 * @param tag 日志TAG
	 * @param msg 日志msg信息
	 */
	private static void analyze(int logType, String tag, String msg){
		if (!showLog)
			return;

		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		String outputMsg = "[(" + stackTrace[CALL_LOG_CLASS_INDEX].getFileName() +":" + stackTrace[CALL_LOG_CLASS_INDEX].getLineNumber() +
				") | " + stackTrace[CALL_LOG_CLASS_INDEX].getMethodName() + "()] : " + msg;
		print(logType, tag, outputMsg);
	}

	/**
	 * 分析调用并且输出异常日志
	 * @param logType 日志类型
	 * @param tag 日志TAG
	 * @param exception 需要分析的异常对象
	 */
	private static void analyzeException(int logType, String tag, Exception exception){
		if (!showLog)
			return;

		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		StackTraceElement[] exceptionStackTrace = exception.getStackTrace();
		String outputMsg = "[(" + stackTrace[CALL_LOG_CLASS_INDEX].getFileName() +":" + stackTrace[CALL_LOG_CLASS_INDEX].getLineNumber() +
				") | " + stackTrace[CALL_LOG_CLASS_INDEX].getMethodName() + "()] : " + exception.toString();

		// If the exception's trace has a frame in the same file and method as the logging caller,
		// that frame's line is used instead of the log call's line. The last match wins.
		for (StackTraceElement stackTraceElement : exceptionStackTrace) {
			if (stackTraceElement.getFileName() != null
					&& stackTraceElement.getFileName().equals(stackTrace[CALL_LOG_CLASS_INDEX].getFileName())){
				if (stackTraceElement.getMethodName() != null
						&& stackTraceElement.getMethodName().equals(stackTrace[CALL_LOG_CLASS_INDEX].getMethodName())){
					outputMsg = "[(" + stackTraceElement.getFileName() +":" + stackTraceElement.getLineNumber() +
							") | " + stackTraceElement.getMethodName() + "()] : " + exception.toString();
				}
			}
		}

		print(logType, tag, outputMsg);
	}

	private static void print(int logType, String tag, String msg){
		// An unknown log type prints nothing.
		switch (logType){
			case LOG_TYPE_V:
				Log.v(tag, msg);
				break;
			case LOG_TYPE_D:
				Log.d(tag, msg);
				break;
			case LOG_TYPE_I:
				Log.i(tag, msg);
				break;
			case LOG_TYPE_W:
				Log.w(tag, msg);
				break;
			case LOG_TYPE_E:
				Log.e(tag, msg);
				break;
		}
	}

	/**
	 * Debug日志,指定tag
	 * @param tag 日志tag
	 * @param msg 日志输出信息
	 */
	public static void d(String tag, String msg) {
		analyze(LOG_TYPE_D, tag, msg);
	}

	/**
	 * Debug日志,默认TAG_COMMON
	 * @param msg 日志输出信息
	 */
	public static void d(String msg) {
		analyze(LOG_TYPE_D, TAG_COMMON, msg);
	}

	/**
	 * error日志,指定tag
	 * @param tag 日志tag
	 * @param msg 日志输出信息
	 */
	public static void e(String tag, String msg) {
		analyze(LOG_TYPE_E, tag, msg);
	}

	/**
	 * error日志,默认TAG_COMMON
	 * @param msg 日志输出信息
	 */
	public static void e(String msg) {
		analyze(LOG_TYPE_E, TAG_COMMON, msg);
	}

	/**
	 * error 异常输出,指定tag
	 * @param tag 日志tag
	 * @param exception 异常对象
	 */
	public static void exception(String tag, Exception exception){
		analyzeException(LOG_TYPE_E, tag, exception);
	}

	/**
	 * error 异常日志,默认TAG_COMMON
	 * @param exception 异常对象
	 */
	public static void exception(Exception exception){
		analyzeException(LOG_TYPE_E, TAG_COMMON, exception);
	}

	/**
	 * Info 日志,指定tag
	 * @param tag 日志tag
	 * @param msg 日志输出信息
	 */
	public static void i(String tag, String msg) {
		analyze(LOG_TYPE_I, tag, msg);
	}

	/**
	 * Info日志,默认TAG_COMMON
	 * @param msg 日志输出信息
	 */
	public static void i(String msg) {
		analyze(LOG_TYPE_I, TAG_COMMON, msg);
	}

	/**
	 * 设置log模式(是否输出log)
	 * @param showLog 是否输出到logcat
	 */
	public static void setDebugMode(boolean showLog) {
		LogUtil.showLog = showLog;
	}
	public static boolean getDebugMode() {
		return LogUtil.showLog;
	}

	/**
	 * verbose日志,指定tag
	 * @param tag 日志tag
	 * @param msg 日志输出信息
	 */
	public static void v(String tag, String msg) {
		analyze(LOG_TYPE_V, tag, msg);
	}

	/**
	 * verbose日志,不指定tag
	 * @param msg 日志输出信息
	 */
	public static void v(String msg) {
		// Uses a null tag, unlike the other single-argument overloads, which default to
		// TAG_COMMON.
		analyze(LOG_TYPE_V, null, msg);
	}

	/**
	 * warn日志,指定tag
	 * @param tag 日志tag
	 * @param msg 日志输出信息
	 */
	public static void w(String tag, String msg) {
		analyze(LOG_TYPE_W, tag, msg);
	}

	/**
	 * warn日志,默认TAG_COMMON
	 * @param msg 日志输出信息
	 */
	public static void w(String msg) {
		analyze(LOG_TYPE_W, TAG_COMMON, msg);
	}

}
