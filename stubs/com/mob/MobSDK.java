/* Part of the ShareSDK replacement (see cn.sharesdk.onekeyshare.OnekeyShare): keeps the app key. */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static String appKey;

    public static void init(Context context, String key, String secret) {
        appKey = key;
    }

    public static boolean isInitialised() {
        return appKey != null && !appKey.isEmpty();
    }
}
