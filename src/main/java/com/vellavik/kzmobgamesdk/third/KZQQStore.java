/*
 * Persists the QQ login result for one game in an Android SharedPreferences file, so it survives
 * restarts. The constructor opens the file and one editor. Each setter writes one key through that
 * editor and commits at once, and each getter reads straight from the file.
 */
package com.vellavik.kzmobgamesdk.third;

import android.content.Context;
import android.content.SharedPreferences;

public class KZQQStore {
	private static final String STORE_PARAM_NAME_THRIDUID = "third_uid";

	private static final String STORE_PARAM_NAME_QQ_OPENID = "qq_openid";
	private static final String STORE_PARAM_NAME_QQ_ACCESSTOKEN = "qq_accesstoken";
	private static final String STORE_PARAM_NAME_QQ_EXPIRESTIME = "qq_expirestime";
	private static final String STORE_PARAM_NAME_UNIONID = "qq_unionid";
	private Context mContext;
	private SharedPreferences mStore;
	private SharedPreferences.Editor mEditor;

	public KZQQStore(Context context, String gameId) {
		mContext = context;

		// The file name is "KZ_Q" followed by gameId, so each game id gets its own separate set of
		// values.
		mStore = mContext.getSharedPreferences("KZ_Q" + gameId,
				Context.MODE_PRIVATE);
		mEditor = mStore.edit();

	}

	public void setThridUId(int thirdUid) {
		mEditor.putInt(STORE_PARAM_NAME_THRIDUID, thirdUid);
		mEditor.commit();
	}

	public int getThridUId() {
		// Returns 0 when no id has been stored yet.
		return mStore.getInt(STORE_PARAM_NAME_THRIDUID, 0);
	}

	public void setQQOpenId(String openId) {
		mEditor.putString(STORE_PARAM_NAME_QQ_OPENID, openId);
		mEditor.commit();
	}

	public String getQQOpenId() {
		// String entries that were never set read back as the empty string, not null.
		return mStore.getString(STORE_PARAM_NAME_QQ_OPENID, "");
	}

	public void setQQAccessToken(String accessToken) {
		mEditor.putString(STORE_PARAM_NAME_QQ_ACCESSTOKEN, accessToken);
		mEditor.commit();
	}

	public String getQQAccessToken() {
		return mStore.getString(STORE_PARAM_NAME_QQ_ACCESSTOKEN, "");
	}

	public void setExpiresTime(long expiresIn) {
		mEditor.putLong(STORE_PARAM_NAME_QQ_EXPIRESTIME, expiresIn);
		mEditor.commit();
	}

	public long getExpiresTime() {
		return mStore.getLong(STORE_PARAM_NAME_QQ_EXPIRESTIME, 0);
	}

	public void setQQUnionid(String unionid) {
		mEditor.putString(STORE_PARAM_NAME_UNIONID, unionid);
		mEditor.commit();
	}

	public String getQQUnionid() {
		return mStore.getString(STORE_PARAM_NAME_UNIONID, "");
	}

	public void clear(Context context) {
		// Removes every key in this game's file in one commit; later getters return their
		// defaults.
		mEditor.clear();
		mEditor.commit();
	}

}
