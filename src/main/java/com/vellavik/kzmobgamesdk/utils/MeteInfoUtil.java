/*
 * Reads values from the application's manifest meta-data through PackageManager with GET_META_DATA
 * and turns each into a string with toString. All three methods return "" when the package is not
 * found or when the meta-data or key is absent. The two vendor-named variants also cut a fixed
 * number of leading characters from the value before logging and returning it.
 */
package com.vellavik.kzmobgamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MeteInfoUtil {

	/*
	 * 通过key值获取meta-data中的value
	 */
	public static String getMete3rdThridByKey(Context mContext, String key) {
		ApplicationInfo appInfo;
		try {
			appInfo = mContext.getApplicationContext().getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				Object thirdID = appInfo.metaData.get(key);
				// Non-string values such as numbers come back through toString.
				return thirdID == null ? "" : thirdID.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getMeteTencentByKey(Context mContext, String key) {

		ApplicationInfo appInfo;
		try {
			appInfo = mContext.getApplicationContext().getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo.metaData != null && appInfo.metaData.get(key) != null) {
				Object thirdID = appInfo.metaData.get(key);
				String thirdId = thirdID.toString();
				// Drops the first 7 characters, so a 12-character value returns its last 5. A
				// value shorter than 7 characters makes substring throw
				// StringIndexOutOfBoundsException, which the catch does not cover.
				String subId = thirdId.substring(7, thirdId.length());

				LogUtil.d("MeteInfoUtil", "thirdId:" + subId);

				return subId;

			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getMeteWeiBoByKey(Context mContext, String key) {

		ApplicationInfo appInfo;
		try {
			appInfo = mContext.getApplicationContext().getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo.metaData != null && appInfo.metaData.get(key) != null) {
				Object thirdID = appInfo.metaData.get(key);
				String thirdId = thirdID.toString();
				// Same as the method above but drops the first 5 characters, so a value shorter
				// than 5 throws.
				String subId = thirdId.substring(5, thirdId.length());

				LogUtil.d("MeteInfoUtil", "thirdId:" + subId);

				return subId;

			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
