package com.vellavik.kzmobgamesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Device and screen facts, request encoding and the input checks the account screens use.
 */
public class SystemUtils {

	/**
	 * getLocalTime writes in this pattern and IsToday reads it back, so both must keep the same
	 * pattern. A time in any other shape makes IsToday throw ParseException.
	 */
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final int MIN_CLICK_DELAY_TIME = 500;
	private static long lastClickTime;

	public static String getLocalTime() {
		// Locale.US keeps the digits ASCII whatever the device locale, so IsToday can always parse
		// what is written here.
		return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
	}

	/** Whether a time written by getLocalTime falls on today. */
	public static boolean IsToday(String time) throws ParseException {
		if (TextUtils.isEmpty(time)) {
			return false;
		}
		// Year and day of year are compared in the device's time zone, so 23:59 yesterday is false
		// and 00:00 today is true.
		Calendar then = Calendar.getInstance();
		then.setTime(new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(time));
		Calendar now = Calendar.getInstance();
		return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}

	public static String getMobileModel() {
		return Build.MODEL;
	}

	public static String getMobileOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static DisplayMetrics getScreenDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int getDisplayWidth(Context context) {
		return getScreenDisplayMetrics(context).widthPixels;
	}

	public static int getDisplayHeight(Context context) {
		return getScreenDisplayMetrics(context).heightPixels;
	}

	/** The screen as width*height in pixels. */
	public static String getScreenDisplayMetrice(Context context) {
		return getDisplayWidth(context) + "*" + getDisplayHeight(context);
	}

	/** The screen as width x height at its density in dpi. */
	public static String getDeviceMetric(Context context) {
		DisplayMetrics dm = getScreenDisplayMetrics(context);
		return dm.widthPixels + "x" + dm.heightPixels + "@" + dm.densityDpi;
	}

	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			return info == null ? "" : info.getMacAddress();
		} catch (SecurityException e) {
			return "";
		}
	}

	/** The IMEI, or null where the device refuses it. */
	@SuppressWarnings("deprecation")
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? null : tm.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/** The device's Android id, or a new random id where it has none. */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// With no ANDROID_ID, every call makes a new random UUID, so two calls need not agree.
		return TextUtils.isEmpty(id) ? UUID.randomUUID().toString() : id;
	}

	public static boolean isMobileNumber(String mobile) {
		// Eleven digits: a 1, then 3 to 9, then nine more, e.g. "13912345678".
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isEMail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** A phone or email as shown to the user: the middle of the phone and the name of the email hidden. */
	public static String getDisplayAccountName(String account) {
		if (isMobileNumber(account)) {
			// Keeps the first 3 and last 4 digits: "13912345678" becomes "139****5678".
			return account.substring(0, 3) + "****" + account.substring(7);
		}
		if (isEMail(account)) {
			int at = account.indexOf('@');
			return account.substring(0, Math.min(2, at)) + "***" + account.substring(at);
		}
		return account;
	}

	/** The request's parameters as one JSON object; a repeated name keeps its last value. */
	public static String paramsToJson(List<NameValuePair> params) {
		JSONObject json = new JSONObject();
		try {
			for (NameValuePair pair : params) {
				// A null value removes that name, so a pair with a null value drops any earlier
				// value for the name. A name that throws stops the loop, and pairs already put are
				// kept.
				json.put(pair.getName(), pair.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/** Whether the text is one JSON object. */
	public static boolean checkIsJsonString(String text) {
		try {
			// Only the first value is read, so text after a complete object still counts. Empty
			// text throws and gives false.
			return new JSONTokener(text).nextValue() instanceof JSONObject;
		} catch (JSONException e) {
			return false;
		}
	}

	/** True when this click comes at least MIN_CLICK_DELAY_TIME after the last one let through. */
	public static synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		// lastClickTime starts at 0, so the first call is let through. A click that is turned away
		// does not move the window, so a steady stream of clicks 300 ms apart lets every other one
		// through.
		if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			lastClickTime = now;
			return true;
		}
		return false;
	}

	public static boolean isWeixinAvilible(Context context) {
		// Every installed package is listed and searched.
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			if ("com.tencent.mm".equals(info.packageName)) {
				return true;
			}
		}
		return false;
	}
}
