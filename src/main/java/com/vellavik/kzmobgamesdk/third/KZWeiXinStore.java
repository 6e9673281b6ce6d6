/*
 * Saves WeChat login data for one game in a private SharedPreferences file named after that game:
 * open id, access token, refresh token, union id and an expiry value. Each setter stages one value
 * on the single editor created in the constructor and commits it immediately. Getters read from
 * the preferences, with "" or 0 as the default for a missing key.
 */
package com.vellavik.kzmobgamesdk.third;

import android.content.Context;
import android.content.SharedPreferences;

public class KZWeiXinStore {
	private static final String STORE_PARAM_NAME_WEIXIN_OPENID = "weixin_openid";
	private static final String STORE_PARAM_NAME_WEIXIN_ACCESSTOKEN = "weixin_accesstoken";
	private static final String STORE_PARAM_NAME_WEIXIN_UNIONID = "weixin_unionid";
	private static final String STORE_PARAM_NAME_WEIXIN_REFRESH = "weixin_refresh";
	private static final String STORE_PARAM_NAME_WEIXIN_EXPIRESTIME = "weixin_expirestime";

	private Context mContext;
	private SharedPreferences mStore;
	private SharedPreferences.Editor mEditor;

	public KZWeiXinStore(Context context, String gameId) {
		mContext = context;

		// "KZ_wx" plus gameId keeps each game's WeChat data apart from other games and from the QQ
		// and Weibo files.
		mStore = mContext.getSharedPreferences("KZ_wx" + gameId,
				Context.MODE_PRIVATE);
		// Created once, then reused by every setter and by clear.
		mEditor = mStore.edit();

	}

	public void setWeiXinRefreshToken(String refreshToken) {
		mEditor.putString(STORE_PARAM_NAME_WEIXIN_REFRESH, refreshToken);
		mEditor.commit();
	}

	public String getWeiXinRefreshToken() {
		return mStore.getString(STORE_PARAM_NAME_WEIXIN_REFRESH, "");
	}

	public void setWeiXinExpiresIn(long expiresIn) {
		mEditor.putLong(STORE_PARAM_NAME_WEIXIN_EXPIRESTIME, expiresIn);
		mEditor.commit();
	}

	public long getWeiXinExpiresIn() {
		// Yields 0 until setWeiXinExpiresIn has been called.
		return mStore.getLong(STORE_PARAM_NAME_WEIXIN_EXPIRESTIME, 0);
	}

	public long setWeiXinMaxExpiresIn() {
		long expiststime = 0;
		return expiststime;
	}

	public void setWeiXinOpenId(String openId) {
		mEditor.putString(STORE_PARAM_NAME_WEIXIN_OPENID, openId);
		mEditor.commit();
	}

	public String getWeiXinOpenId() {
		return mStore.getString(STORE_PARAM_NAME_WEIXIN_OPENID, "");
	}

	public void setWeiXinAccessToken(String accessToken) {
		mEditor.putString(STORE_PARAM_NAME_WEIXIN_ACCESSTOKEN, accessToken);
		mEditor.commit();
	}

	public String getWeiXinAccessToken() {
		return mStore.getString(STORE_PARAM_NAME_WEIXIN_ACCESSTOKEN, "");
	}

	public void setWeiXinUnionid(String unidonid) {
		mEditor.putString(STORE_PARAM_NAME_WEIXIN_UNIONID, unidonid);
		mEditor.commit();
	}

	public String getWeiXInUnionid() {
		return mStore.getString(STORE_PARAM_NAME_WEIXIN_UNIONID, "");
	}

	public void clear(Context context) {
		mEditor.clear();
		// Clears every entry in this file; afterwards all getters return their defaults.
		mEditor.commit();
	}

}
