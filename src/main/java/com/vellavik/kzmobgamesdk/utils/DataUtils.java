/*
 * Gives the current time and formats dates as 24-hour text.
 */
package com.vellavik.kzmobgamesdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataUtils {

	public static Date getNow() {
		return new Date();
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String dateToStrLong(Date date) {
		// Locale.US keeps ASCII digits whatever the device language.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}
}
