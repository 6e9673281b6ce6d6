/*
 * Replacement for the Lebian hot-update SDK, which can't be had here: there is no update server,
 * so a query answers NO_UPDATE, and the installed package is the host's own.
 */
package com.excelliance.lbsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class LebianSdk {
    public static final int NO_UPDATE = 0;

    /** Whether the game runs after a hot update: never here. */
    public static boolean afterUpdate() {
        return false;
    }

    public static PackageInfo getHostPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static void queryUpdate(Context context, IQueryUpdateCallback callback, Object extra) {
        callback.onUpdateResult(NO_UPDATE);
    }
}
