package org.cocos2dx.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.vellavik.commonsdk.utils.PublicToolUtil;
import com.vellavik.kzmobgamesdk.utils.SystemUtils;

import java.net.NetworkInterface;
import java.util.Locale;

/**
 * The device facts a Lua game asks for, and the activity indicator it shows while it waits.
 */
public class YileUtil {

	/**
	 * One indicator at a time. Showing a new one dismisses the old.
	 */
	private static ProgressDialog indicator;

	public static String getSystemName() {
		return "Android";
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getSystemLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	/** The IMEI, or "" where the device refuses it. */
	public static String getIMEI(Context context) {
		String imei = SystemUtils.getIMEI(context);
		return imei == null ? "" : imei;
	}

	/** The device's Android id. */
	public static String getDeviceID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Unlike SystemUtils.getDeviceId, there is no random fallback: a missing id is "".
		return id == null ? "" : id;
	}

	/** The Wi-Fi interface's hardware address, or "" where it has none. */
	public static String getMacAddress() {
		try {
			// Only the interface named "wlan0" is read; a device without it gives "".
			NetworkInterface wlan = NetworkInterface.getByName("wlan0");
			byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
			if (mac == null) {
				return "";
			}
			StringBuilder b = new StringBuilder();
			for (byte x : mac) {
				// %02X prints a negative byte as unsigned, so bytes 0x0A and 0xFF give "0A:FF".
				b.append(b.length() == 0 ? "" : ":").append(String.format("%02X", x));
			}
			return b.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** The device's IP address (its first IPv4 address that is not loopback), or "". */
	public static String getIPAddress(Context context) {
		return PublicToolUtil.getIPAddress(context);
	}

	public static void showActivityIndicator(Context context, String msg) {
		hideActivityIndicator(context);
		// Indeterminate and not cancelable, so only hideActivityIndicator removes it.
		indicator = ProgressDialog.show(context, null, msg, true, false);
	}

	public static void hideActivityIndicator(Context context) {
		if (indicator != null) {
			indicator.dismiss();
			indicator = null;
		}
	}
}
