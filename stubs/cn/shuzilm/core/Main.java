/*
 * Replacement for the ShuMeng device-statistics SDK, which can't be had here: it keeps its
 * settings and the reports it is given, and answers a query id computed from the device.
 */
package cn.shuzilm.core;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Main {
    public static final Map<String, String> config = new HashMap<String, String>();
    public static final List<String> reports = new CopyOnWriteArrayList<String>();
    private static String apiKey;

    public static void setConfig(String key, String value) {
        config.put(key, value);
    }

    public static void init(Context context, String key) {
        apiKey = key;
    }

    public static void go(Context context, String channel, String message) {
        reports.add(channel + ":" + message);
    }

    /** The device's query id: its Android id, channel and key, as 32 hex digits. */
    public static String getQueryID(Context context, String channel, String message) {
        String seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + channel + apiKey;
        return String.format("%016x%016x", (long) seed.hashCode(), (long) seed.length() * 0x9E3779B9L);
    }
}
