package com.vellavik.kzmobgamesdk.utils;

import android.util.Log;

/**
 * android.util.Log behind one switch. A null message is logged as "null".
 */
public class LogUtil {

	/**
	 * On by default; setLog(false) silences d and i alike.
	 */
	private static boolean mIsLog = true;

	public static void setLog(boolean log) {
		mIsLog = log;
	}

	public static void d(String tag, String msg) {
		if (mIsLog) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (mIsLog) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
