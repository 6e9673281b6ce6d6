/*
 * Keeps the Weibo login state for one game in a private SharedPreferences file: user id, access
 * token, refresh token, expiry and union id. Setters write through one shared editor and commit
 * right away, so a getter called afterwards sees the new value. Getters fall back to "" or 0 when
 * a key is absent.
 */
package com.vellavik.kzmobgamesdk.third;

import android.content.Context;
import android.content.SharedPreferences;

public class KZWeiBoStore {
	private static final String STORE_PARAM_NAME_WEIBO_UID = "weixin_openid";
	private static final String STORE_PARAM_NAME_WEIBO_ACCESSTOKEN = "weibo_accesstoken";
	private static final String STORE_PARAM_NAME_WEIBO_UNIONID = "weibo_unionid";
	private static final String STORE_PARAM_NAME_WEIBO_REFRESHTOKEN = "weibo_refreshtoken";
	private static final String STORE_PARAM_NAME_WEIBO_EXPIRESTIME = "weibo_expirestime";

	private Context mContext;
	private SharedPreferences mStore;
	private SharedPreferences.Editor mEditor;

	public KZWeiBoStore(Context context, String gameId) {
		mContext = context;

		// The file is named "KZ_wb" plus gameId, so stores for different game ids do not overlap.
		mStore = mContext.getSharedPreferences("KZ_wb" + gameId,
				Context.MODE_PRIVATE);
		mEditor = mStore.edit();

	}

	public void setWeiBoUId(String openId) {
		mEditor.putString(STORE_PARAM_NAME_WEIBO_UID, openId);
		mEditor.commit();
	}

	public String getWeiBoUId() {
		return mStore.getString(STORE_PARAM_NAME_WEIBO_UID, "");
	}

	public void setWeiBoAccessToken(String accessToken) {
		mEditor.putString(STORE_PARAM_NAME_WEIBO_ACCESSTOKEN, accessToken);
		mEditor.commit();
	}

	public String getWeiBoAccessToken() {
		return mStore.getString(STORE_PARAM_NAME_WEIBO_ACCESSTOKEN, "");
	}

	/**
	 * WeiBoLogin saves the token's expiry time here and later subtracts the current time in
	 * milliseconds from it.
	 */
	public void setWeiBoExpiresTime(long expiresIn) {
		mEditor.putLong(STORE_PARAM_NAME_WEIBO_EXPIRESTIME, expiresIn);
		mEditor.commit();
	}

	public long getWeiBoExpiresTime() {
		return mStore.getLong(STORE_PARAM_NAME_WEIBO_EXPIRESTIME, 0);
	}

	public void setWeiBoRefreshToken(String value) {
		mEditor.putString(STORE_PARAM_NAME_WEIBO_REFRESHTOKEN, value);
		mEditor.commit();
	}

	/**
	 * Returns the refresh token saved by setWeiBoRefreshToken; WeiBoLogin reads it when it builds
	 * a refresh request.
	 */
	public String getWeiBoRefresh() {
		return mStore.getString(STORE_PARAM_NAME_WEIBO_REFRESHTOKEN, "");
	}

	public void setWeiBoUnionid(String unidonid) {
		mEditor.putString(STORE_PARAM_NAME_WEIBO_UNIONID, unidonid);
		mEditor.commit();
	}

	public String getWeiBoUnionid() {
		return mStore.getString(STORE_PARAM_NAME_WEIBO_UNIONID, "");
	}

	public void clear(Context context) {
		// Wipes all keys in this file in one commit, after which every getter returns its default.
		mEditor.clear();
		mEditor.commit();
	}

}
