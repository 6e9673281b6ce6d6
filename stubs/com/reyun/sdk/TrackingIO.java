/*
 * Replacement for the Reyun statistics SDK, which can't be had here: it keeps and logs the events
 * it is given, and answers a device id computed from the device.
 */
package com.reyun.sdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrackingIO {
    public static final List<String> events = new CopyOnWriteArrayList<String>();
    private static String deviceId = "";

    public static void initWithKeyAndChannelId(Context context, String appKey, String channel) {
        deviceId = "ry" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        event("init " + appKey + " " + channel);
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setRegisterWithAccountID(String account) {
        event("register " + account);
    }

    public static void setLoginSuccessBusiness(String account) {
        event("login " + account);
    }

    public static void exitSdk() {
        event("exit");
    }

    private static void event(String e) {
        events.add(e);
        Log.d("TrackingIO", e);
    }
}
