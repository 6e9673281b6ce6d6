/*
 * Stand-in for the WeChat SDK: WeChat and its billing are not rebuilt here. A sign-in request is
 * answered through the app's <package>.wxapi.WXEntryActivity as a user who cancels, unless a test's
 * signInNext has named the user to sign in next: then it answers with a one-time code that WeChat's
 * servers (replacement.WeiXinSignIn) exchange through takeCode. A pay request is answered unpaid
 * (the user cancelled) through the app's <package>.wxapi.WXPayEntryActivity; only a test's
 * answerNextPayWith sets another answer. As WeChat does, it takes no request from an API whose app
 * id was not registered, nor a pay request for another app id: sendReq answers false and nothing
 * comes back. The requests it took are kept in requests. handleIntent hands an answer carried in an
 * intent (errCode, type and code extras) to the app's handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {

    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_TYPE = "_wxapi_command_type";
    public static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
    private static final int PAY = 5;
    private static int nextPayAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
    private static String[] nextSignIn;
    private static final Map<String, String[]> codes = new ConcurrentHashMap<String, String[]>();
    public static final List<BaseReq> requests = new CopyOnWriteArrayList<BaseReq>();

    /** A test's call: WeChat's answer (errCode) to the next pay request. */
    public static void answerNextPayWith(int errCode) {
        nextPayAnswer = errCode;
    }

    /** A test's call: the next sign-in request signs in the WeChat user with these ids. */
    public static void signInNext(String openId, String unionId) {
        nextSignIn = new String[] {openId, unionId};
    }

    /** The openid and unionid a sign-in code was given for, once; null for any other code. */
    public static String[] takeCode(String code) {
        return code == null ? null : codes.remove(code);
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    /**
     * checkSignature is ignored here; the WeChat SDK checks the WeChat app's signature with it.
     */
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
                    answer(".wxapi.WXPayEntryActivity", new Intent().putExtra(EXTRA_TYPE, PAY).putExtra(EXTRA_ERR_CODE, answer));
                } else if (req instanceof SendAuth.Req) {
                    String[] user = nextSignIn;
                    nextSignIn = null;
                    Intent resp = new Intent().putExtra(EXTRA_TYPE, SendAuth.Resp.TYPE)
                            .putExtra(EXTRA_ERR_CODE, user == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK);
                    if (user != null) {
                        String code = "wx-code-" + UUID.randomUUID();
                        codes.put(code, user);
                        resp.putExtra(EXTRA_CODE, code);
                    }
                    answer(".wxapi.WXEntryActivity", resp);
                }
                return true;
            }

            private void answer(String activity, Intent resp) {
                context.startActivity(resp.setClassName(context, context.getPackageName() + activity)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                int type = intent.getIntExtra(EXTRA_TYPE, 0);
                int errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                // Only onResp is called here; WeChat's handleIntent also passes requests from
                // WeChat to onReq.
                handler.onResp(type == SendAuth.Resp.TYPE ? new SendAuth.Resp(errCode, intent.getStringExtra(EXTRA_CODE))
                        : new BaseResp(type, errCode));
                return true;
            }
        };
    }
}
