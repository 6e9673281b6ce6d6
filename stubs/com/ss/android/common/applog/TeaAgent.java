/*
 * Replacement for the TouTiao app-log SDK, which can't be had here: it keeps its configuration
 * and logs the app's resumes and pauses.
 */
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {
    public static TeaConfig config;
    public static int resumed;
    public static int paused;

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
    }

    public static void setDebug(boolean debug) {
    }

    public static void onResume(Context context) {
        resumed++;
        Log.d("TeaAgent", "resume " + resumed);
    }

    public static void onPause(Context context) {
        paused++;
        Log.d("TeaAgent", "pause " + paused);
    }
}
