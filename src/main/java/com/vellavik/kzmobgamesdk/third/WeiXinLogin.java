package com.vellavik.kzmobgamesdk.third;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.vellavik.kzmobgamesdk.utils.LogUtil;
import com.vellavik.kzmobgamesdk.utils.MeteInfoUtil;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Renews a WeChat sign-in with its refresh token, keeps the answer in KZWeiXinStore and tells the
 * dialog through the "android.intent.action.wx" broadcast. A refusal empties the store, so the
 * next tap asks WeChat again.
 */
public class WeiXinLogin {

	public static final String REFRESH_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token";

	private final Context mContext;
	private final Handler mMain = new Handler(Looper.getMainLooper());

	public WeiXinLogin(Context context) {
		mContext = context;
	}

	public void requestRefresh(final String refreshToken) {
		final String appid = MeteInfoUtil.getMete3rdThridByKey(mContext, "wx_appid");
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject res = null;
				try {
					String url = REFRESH_URL + "?appid=" + URLEncoder.encode(appid, "UTF-8")
							+ "&grant_type=refresh_token&refresh_token=" + URLEncoder.encode(refreshToken, "UTF-8");
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
					StringBuilder body = new StringBuilder();
					for (String line = in.readLine(); line != null; line = in.readLine()) {
						body.append(line);
					}
					in.close();
					res = new JSONObject(body.toString());
				} catch (Exception e) {
					LogUtil.d("WeiXinLogin", "refresh failed: " + e);
				}
				final JSONObject answer = res;
				mMain.post(new Runnable() {
					@Override
					public void run() {
						onRefreshed(answer);
					}
				});
			}
		}, "WeiXinLogin").start();
	}

	private void onRefreshed(JSONObject res) {
		KZWeiXinStore store = KZMobGameInstance.getWeiXinStore();
		if (res == null || res.has("errcode")) {
			LogUtil.d("WeiXinLogin", "refresh refused: " + res);
			store.clear(mContext);
			return;
		}
		store.setWeiXinOpenId(res.optString("openid"));
		store.setWeiXinAccessToken(res.optString("access_token"));
		store.setWeiXinRefreshToken(res.optString("refresh_token"));
		store.setWeiXinExpiresIn(System.currentTimeMillis() + res.optLong("expires_in") * 1000L);
		store.setWeiXinUnionid(res.optString("unionid"));
		mContext.sendBroadcast(new Intent(KZMobGameInstance.BROADCAST_MESSAGE_ACTION));
	}
}
