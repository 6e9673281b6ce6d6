/*
 * Stand-in for the QQ sign-in SDK: QQ's sign-in service is not rebuilt here. By default a login ends
 * as a user who cancels; only a test's signInNext makes the next login sign that user in, under an
 * access token of its own that QQ's servers (replacement.QQSignIn) then know through userOf.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Tencent {

    private static JSONObject nextSignIn;
    private static final Map<String, String[]> issued = new ConcurrentHashMap<String, String[]>();

    private final String appId;
    private String accessToken;
    private String openId;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** A test's call: the next login signs in the QQ user with these ids. */
    public static void signInNext(String openId, String unionId) {
        String accessToken = "qq-" + UUID.randomUUID();
        issued.put(accessToken, new String[] {openId, unionId});
        try {
            nextSignIn = new JSONObject().put("openid", openId).put("access_token", accessToken)
                    .put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The openid and unionid of the user signed in under the access token, or null for a token QQ never issued. */
    public static String[] userOf(String accessToken) {
        return accessToken == null ? null : issued.get(accessToken);
    }

    /**
     * Unlike the QQ SDK, which opens QQ and answers later, this calls the listener at once.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        JSONObject answer = nextSignIn;
        nextSignIn = null;
        if (answer == null) {
            listener.onCancel();
        } else {
            listener.onComplete(answer);
        }
        return 0;
    }

    /**
     * The QQ SDK passes login results to the listener; this ignores them.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
        expiresAt = 0;
    }
}
