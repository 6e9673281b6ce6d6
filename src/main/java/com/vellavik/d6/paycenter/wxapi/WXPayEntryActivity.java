/*
 * Takes the WeChat SDK's result callback after a payment and returns control to KZPayActivity.
 * onCreate creates an IWXAPI with an app id picked by Config.payStyle and passes it the starting
 * intent, and onNewIntent repeats that for intents delivered later. The SDK reports back through
 * onResp, which relaunches KZPayActivity with an "isNeddRequest" flag and closes this activity.
 */
package com.vellavik.d6.paycenter.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zennobex.android.paycenter.Config;
import com.zennobex.android.paycenter.KZPayActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 不可混淆<br/>
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "Platform";

	/**
	 * Assigned in onCreate and used again in onNewIntent, so one API object with one app id
	 * handles all intents for this activity.
	 */
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The two pay styles differ only in the Config app id they register: 6 uses WX_APP_ID, 11
		// uses WX_APP_ID_NOW.
		if (Config.payStyle == 6) {
			api = WXAPIFactory.createWXAPI(this, Config.WX_APP_ID);
			Log.d(TAG, "===WXPayEntryActivity, onCreate = " + Config.WX_APP_ID);
		}else if (Config.payStyle == 11) {
			api = WXAPIFactory.createWXAPI(this, Config.WX_APP_ID_NOW);
			Log.d(TAG, "===WXPayEntryActivity, onCreate = " + Config.WX_APP_ID_NOW);
		}
		api.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes the newest intent the one later getIntent calls return, instead of the
		// intent that first started the activity.
		this.setIntent(intent);
		api.handleIntent(intent, this);
	}


	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {

		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// 5: 微信支付回调类型
		if (resp.getType() == 5) {
			// All named error codes send false; ERR_OK and every unlisted code fall through to
			// true. For example, ERR_SENT_FAILED gives false and ERR_OK gives true. The reorder
			// flag reuses an existing KZPayActivity rather than pushing another instance.
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_UNSUPPORT://支持错误（如手机不支持微信）
					startActivity(new Intent(this, KZPayActivity.class).putExtra("isNeddRequest",false).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

				break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					startActivity(new Intent(this, KZPayActivity.class).putExtra("isNeddRequest",false).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

				break;
				case BaseResp.ErrCode.ERR_SENT_FAILED://发送错误
					startActivity(new Intent(this, KZPayActivity.class).putExtra("isNeddRequest",false).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

				break;
				case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
					startActivity(new Intent(this, KZPayActivity.class).putExtra("isNeddRequest",false).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

				break;
				case BaseResp.ErrCode.ERR_COMM://普通错误
					startActivity(new Intent(this, KZPayActivity.class).putExtra("isNeddRequest",false).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

				break;
				case BaseResp.ErrCode.ERR_OK: //成功
					startActivity(new Intent(this, KZPayActivity.class).putExtra("isNeddRequest",true).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				break;
				default:
					startActivity(new Intent(this, KZPayActivity.class).putExtra("isNeddRequest",true).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				break;
			}
			// Only type 5 responses close the activity; other response types keep it open.
			finish();
		}
	}
}
