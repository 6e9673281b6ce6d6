package com.vellavik.commonsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Xml;

import com.vellavik.commonsdk.KZUser;
import com.vellavik.commonsdk.platform.Constants;
import com.vellavik.kzmobgamesdk.utils.DisplayUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The channel's configuration (assets/config.xml, manifest meta-data) and small helpers.
 */
public class KZUtils {

	public static String TAG = "KZUtils";

	/** Set by a Unity host: results also go to Unity as messages. */
	public static boolean UnityCallBack = false;

	public static boolean isLandscape = false;

	private static KZUser loginedUser;

	public static int dip2px(Context context, float dip) {
		return DisplayUtil.dip2px(context, dip);
	}

	/** The meta-data value as text; "null" when the manifest has none. */
	public static String getManifestMeta(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// String.valueOf means the result is never null: a missing key or a missing meta-data
			// bundle gives the text "null", and a number gives its digits.
			return String.valueOf(info.metaData == null ? null : info.metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return "null";
		}
	}

	/** config.xml's &lt;param name=".." value=".."/&gt; entries, by name. */
	public static Map<String, String> getConfigInfo(InputStream in) throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			if (e == XmlPullParser.START_TAG && "param".equals(parser.getName())) {
				// A later param with the same name replaces an earlier one; a missing attribute is
				// stored as null.
				config.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
			}
		}
		// Closes the stream it was given, so the caller must not read it again.
		in.close();
		return config;
	}

	/** The channel code (meta-data KZGAME_CHANNEL_CODE). */
	public static String getChannel(Context context) {
		return getManifestMeta(context, "KZGAME_CHANNEL_CODE");
	}

	/** The game's code on the platform (config.xml gameCode). */
	public static String getProductCode(Context context) {
		// Empty before the config is loaded; null when config.xml has no gameCode.
		return Constants.configInfo == null ? "" : Constants.configInfo.get("gameCode");
	}

	/** The name the channel shows the game under: the application's label. */
	public static String getChannelLabel(Context context) {
		// Android falls back to the package name when the app has no label.
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static void setLoginedUser(KZUser user) {
		loginedUser = user;
	}

	public static void exitGame(Activity activity) {
		activity.finish();
		// Finishing alone would leave the process alive; the kill ends it, so code after this call
		// never runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
