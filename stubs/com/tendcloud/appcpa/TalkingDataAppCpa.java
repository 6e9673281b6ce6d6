/*
 * Replacement for the TalkingData ad-tracking SDK, which can't be had here: it keeps and logs the
 * events it is given.
 */
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TalkingDataAppCpa {
    public static final List<String> events = new CopyOnWriteArrayList<String>();

    public static void init(Context context, String appId, String channel) {
        event("init " + appId + " " + channel);
    }

    public static void onRegister(String account) {
        event("register " + account);
    }

    public static void onLogin(String account) {
        event("login " + account);
    }

    public static void onCreateRole(String role) {
        event("role " + role);
    }

    public static void onPay(String account, String orderId, int amount, String currency, String payType, Order order) {
        event("pay " + account + " " + orderId + " " + amount + " " + currency + " " + payType + " " + order);
    }

    /**
     * Unlike the real SDK, nothing reaches TalkingData's servers; the event only joins events and
     * the log.
     */
    private static void event(String e) {
        events.add(e);
        Log.d("TalkingDataAppCpa", e);
    }
}
