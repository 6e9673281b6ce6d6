/* Part of the TouTiao replacement (see com.ss.android.common.applog.TeaAgent): keeps and logs events. */
package com.ss.android.common.lib;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventUtils {
    public static final List<String> events = new CopyOnWriteArrayList<String>();

    public static void setRegister(String method, boolean success) {
        event("register " + method + " " + success);
    }

    public static void setLogin(String method, boolean success) {
        event("login " + method + " " + success);
    }

    /**
     * The kept event leaves out the type, channel and currency arguments.
     */
    public static void setPurchase(String type, String name, String id, int num, String channel, String currency,
            boolean success, int amount) {
        event("purchase " + name + " " + id + " " + num + " " + success + " " + amount);
    }

    private static void event(String e) {
        events.add(e);
        Log.d("EventUtils", e);
    }
}
