/* Stand-in for the WeChat SDK (see com.tencent.mm.sdk.openapi.WXAPIFactory). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
