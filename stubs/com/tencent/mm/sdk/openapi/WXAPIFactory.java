/*
 * Stand-in for the WeChat SDK: WeChat and its billing are not rebuilt here. A sign-in request is
 * taken and answered as a user who cancels in WeChat: nothing comes back to the app. A pay request
 * is answered unpaid (the user cancelled) through the app's <package>.wxapi.WXPayEntryActivity;
 * only a test's answerNextPayWith sets another answer. As WeChat does, it takes no request from an
 * API whose app id was not registered, nor a pay request for another app id: sendReq answers false
 * and nothing comes back. The requests it took are kept in requests. handleIntent hands an answer
 * carried in an intent (errCode and type extras) to the app's handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {

    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final int PAY = 5;
    private static int nextPayAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
    public static final List<BaseReq> requests = new CopyOnWriteArrayList<BaseReq>();

    /** A test's call: WeChat's answer (errCode) to the next pay request. */
    public static void answerNextPayWith(int errCode) {
        nextPayAnswer = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id == null || id.isEmpty() ? null : id;
                return registered != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (registered == null || req instanceof PayReq && !registered.equals(((PayReq) req).appId)) {
                    return false;
                }
                requests.add(req);
                if (req instanceof PayReq) {
                    int answer = nextPayAnswer;
                    nextPayAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
                    Intent resp = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                            .putExtra(EXTRA_TYPE, PAY).putExtra(EXTRA_ERR_CODE, answer)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(resp);
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0),
                        intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL)));
                return true;
            }
        };
    }
}
