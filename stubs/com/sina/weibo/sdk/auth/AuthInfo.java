/* Stand-in for the WeiBo sign-in SDK (see sso.SsoHandler). */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    /**
     * Ignores its arguments; WeiBo's AuthInfo keeps them for sign-in.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
