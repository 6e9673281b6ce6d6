/*
 * Stand-in for the WeiBo sign-in SDK: WeiBo's sign-in service is not rebuilt here. By default
 * authorize ends as a user who cancels; only a test's signInNext makes the next one sign that user in.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    private static Bundle nextSignIn;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /** A test's call: the next authorize signs this user in. */
    public static void signInNext(String uid, String accessToken, String refreshToken, String expiresIn) {
        Bundle b = new Bundle();
        b.putString("uid", uid);
        b.putString("access_token", accessToken);
        b.putString("refresh_token", refreshToken);
        b.putString("expires_in", expiresIn);
        nextSignIn = b;
    }

    public void authorize(WeiboAuthListener listener) {
        Bundle answer = nextSignIn;
        nextSignIn = null;
        if (answer == null) {
            listener.onCancel();
        } else {
            listener.onComplete(answer);
        }
    }

    /**
     * Empty here; WeiBo's handler completes the sign-in from this activity result.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
