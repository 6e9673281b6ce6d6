/* Stand-in for the WeiBo sign-in SDK's error (see com.sina.weibo.sdk.auth.sso.SsoHandler). */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
