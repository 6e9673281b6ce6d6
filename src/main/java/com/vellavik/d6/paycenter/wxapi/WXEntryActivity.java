/*
 * Opens as WeChat's callback screen and lets the WeChat API route the delivered intent to onReq or
 * onResp. It closes after each response.
 */
package com.vellavik.d6.paycenter.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vellavik.kzmobgamesdk.third.WeiXinLogin;
import com.vellavik.kzmobgamesdk.utils.MeteInfoUtil;

/**
 * 不可混淆<br/>
 * 微信登录回调: a sign-in's code is exchanged for the user's tokens, which WeiXinLogin keeps and
 * broadcasts to the dialog; a cancel or refusal ends here, with no broadcast.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "Platform";

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API is built with the manifest's wx_appid before handleIntent uses it on the launch
		// intent.
		api = WXAPIFactory.createWXAPI(this, MeteInfoUtil.getMete3rdThridByKey(this, "wx_appid"));
		api.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest callback when the activity is reused.
		this.setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onAuthFinish, errCode = " + resp.errCode);
		// Only an auth response with ERR_OK carries a usable code. Any other response or error
		// code goes straight to finish() without a token request.
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			// The application context is passed because this activity finishes at once while the
			// token request runs on its own thread.
			new WeiXinLogin(getApplicationContext()).requestAccessToken(((SendAuth.Resp) resp).code);
		}
		finish();
	}
}
