/* Stand-in for the WeChat SDK's sign-in request and answer (see com.tencent.mm.sdk.openapi.WXAPIFactory). */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public static final int TYPE = 1;
        public String code;

        public Resp(int errCode, String code) {
            super(TYPE, errCode);
            this.code = code;
        }
    }
}
