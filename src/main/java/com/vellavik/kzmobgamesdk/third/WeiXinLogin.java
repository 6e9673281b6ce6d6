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
 * Gets a WeChat user's tokens, for the code of a new sign-in or with the refresh token of an earlier
 * one, keeps the answer in KZWeiXinStore and tells the dialog through the "android.intent.action.wx"
 * broadcast. A refusal empties the store, so the next tap asks WeChat again.
 */
public class WeiXinLogin {

	public static final String REFRESH_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token";
	public static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";

	private final Context mContext;
	private final Handler mMain = new Handler(Looper.getMainLooper());

	public WeiXinLogin(Context context) {
		mContext = context;
	}

	public void requestRefresh(String refreshToken) {
		request(REFRESH_URL, "grant_type", "refresh_token", "refresh_token", refreshToken);
	}

	/** Exchanges the code that WeChat answered a sign-in with, with the app's wx_secret. */
	public void requestAccessToken(String code) {
		request(ACCESS_TOKEN_URL, "secret", MeteInfoUtil.getMete3rdThridByKey(mContext, "wx_secret"),
				"code", code, "grant_type", "authorization_code");
	}

	/** A GET of the url with the app's appid and the given names and values. */
	private void request(final String url, final String... params) {
		// Read on the calling thread, before the request thread starts.
		final String appid = MeteInfoUtil.getMete3rdThridByKey(mContext, "wx_appid");
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject res = null;
				try {
					StringBuilder query = new StringBuilder(url).append("?appid=").append(URLEncoder.encode(appid, "UTF-8"));
					// Names and values come in pairs, and an odd last name is dropped; only values
					// are encoded, so names must already be URL-safe.
					for (int i = 0; i + 1 < params.length; i += 2) {
						query.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(query.toString()).openConnection();
					BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
					StringBuilder body = new StringBuilder();
					for (String line = in.readLine(); line != null; line = in.readLine()) {
						body.append(line);
					}
					in.close();
					res = new JSONObject(body.toString());
				} catch (Exception e) {
					LogUtil.d("WeiXinLogin", "request failed: " + e);
				}
				final JSONObject answer = res;
				// The answer is handled on the main thread, also when the request failed and it is
				// null.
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
		// A failed request or a WeChat error (an errcode field) empties the store and sends no
		// broadcast.
		if (res == null || res.has("errcode")) {
			LogUtil.d("WeiXinLogin", "refused: " + res);
			store.clear(mContext);
			return;
		}
		// optString gives "" for a missing field, so no stored value is null.
		store.setWeiXinOpenId(res.optString("openid"));
		store.setWeiXinAccessToken(res.optString("access_token"));
		store.setWeiXinRefreshToken(res.optString("refresh_token"));
		// Stored as an absolute time in ms: expires_in 7200 gives now + 7,200,000.
		store.setWeiXinExpiresIn(System.currentTimeMillis() + res.optLong("expires_in") * 1000L);
		store.setWeiXinUnionid(res.optString("unionid"));
		mContext.sendBroadcast(new Intent(KZMobGameInstance.BROADCAST_MESSAGE_ACTION));
	}
}
