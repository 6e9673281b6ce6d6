/*
 * Replacement for the TongDun device-fingerprint SDK, which can't be had here: the black box it
 * answers is the device's own facts (model, Android id, package), Base64-encoded.
 */
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import cn.tongdun.android.shell.exception.FMException;

public class FMAgent {
    public static final String ENV_PRODUCTION = "production";
    public static final String ENV_SANDBOX = "sandbox";
    private static String env;

    public static void init(Context context, String environment) throws FMException {
        if (!ENV_PRODUCTION.equals(environment) && !ENV_SANDBOX.equals(environment)) {
            throw new FMException("unknown environment " + environment);
        }
        env = environment;
    }

    /** The black box for this device, or "" before init. */
    public static String onEvent(Context context) {
        if (env == null) {
            return "";
        }
        String facts = Build.MODEL + "|" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "|" + context.getPackageName() + "|" + env;
        return Base64.encodeToString(facts.getBytes(), Base64.NO_WRAP);
    }
}
