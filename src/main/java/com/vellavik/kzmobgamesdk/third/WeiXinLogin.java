package com.vellavik.kzmobgamesdk.third;

import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.vellavik.kzmobgamesdk.utils.LogUtil;
import com.vellavik.kzmobgamesdk.utils.MeteInfoUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Renews a WeChat sign-in with its refresh token, keeps the answer in KZWeiXinStore and tells the
 * dialog through the "android.intent.action.wx" broadcast. A refusal empties the store, so the
 * next tap asks WeChat again.
 */
public class WeiXinLogin {

	public static final String REFRESH_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token";

	private final Context mContext;

	public WeiXinLogin(Context context) {
		mContext = context;
	}

	public void requestRefresh(String refreshToken) {
		String appid = MeteInfoUtil.getMete3rdThridByKey(mContext, "wx_appid");
		String url = REFRESH_URL + "?appid=" + appid + "&grant_type=refresh_token&refresh_token=" + refreshToken;
		new AsyncHttpClient().get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int status, Header[] headers, byte[] responseBody) {
				KZWeiXinStore store = KZMobGameInstance.getWeiXinStore();
				try {
					JSONObject res = new JSONObject(new String(responseBody, "UTF-8"));
					if (res.has("errcode")) {
						LogUtil.d("WeiXinLogin", "refresh refused: " + res);
						store.clear(mContext);
						return;
					}
					store.setWeiXinOpenId(res.getString("openid"));
					store.setWeiXinAccessToken(res.getString("access_token"));
					store.setWeiXinRefreshToken(res.getString("refresh_token"));
					store.setWeiXinExpiresIn(System.currentTimeMillis() + res.getLong("expires_in") * 1000L);
					if (res.has("unionid")) {
						store.setWeiXinUnionid(res.getString("unionid"));
					}
				} catch (Exception e) {
					LogUtil.d("WeiXinLogin", e.toString());
					store.clear(mContext);
					return;
				}
				mContext.sendBroadcast(new Intent(KZMobGameInstance.BROADCAST_MESSAGE_ACTION));
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] responseBody, Throwable error) {
				LogUtil.d("WeiXinLogin", "refresh failed: " + error);
				KZMobGameInstance.getWeiXinStore().clear(mContext);
			}
		});
	}
}
