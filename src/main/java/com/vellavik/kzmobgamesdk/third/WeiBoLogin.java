/*
 * Signs a user in through Weibo and exchanges the result for an SDK session. The constructor reads
 * the app key, secret and redirect URL from app metadata and builds the SSO handler. The Weibo SDK
 * then calls onComplete, which saves uid, tokens and expiry in the Weibo store and sends the uid
 * to the SDK server through ThirdLogin. RecvResponse closes the progress dialog, records the
 * session on KZMobGameInstance and reports to the caller's Handler with the same codes 0 to 3 as
 * the QQ flow.
 */
package com.vellavik.kzmobgamesdk.third;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.vellavik.kzmobgamesdk.network.KZSDKRequest;
import com.vellavik.kzmobgamesdk.utils.DialogUtils;
import com.vellavik.kzmobgamesdk.utils.ErrorTip;
import com.vellavik.kzmobgamesdk.utils.LogUtil;
import com.vellavik.kzmobgamesdk.utils.MeteInfoUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WeiBoLogin implements KZSDKRequest.RequestDataCallback, WeiboAuthListener {
	/**
	 * Static, and replaced by each new WeiBoLogin, so it refers to the SSO handler of the latest
	 * instance.
	 */
	public static SsoHandler mSsoHandler;
	private AuthInfo mAuthInfo;
	private String WEIBO_APP_KEY;
	private String WEIBO_SECRET;
	private String REDIRECT_URL;

	private Context mContext;
	private Handler mHandler;
	private Dialog mProgressDialog;
	private Oauth2AccessToken mAccessToken;

	public WeiBoLogin(Context context, Handler handler) {

		mContext = context;
		WEIBO_APP_KEY = MeteInfoUtil.getMeteWeiBoByKey(context, "weibo_appkey");
		WEIBO_SECRET = MeteInfoUtil.getMete3rdThridByKey(context,
				"weibo_secret");
		REDIRECT_URL = MeteInfoUtil.getMete3rdThridByKey(context,
				"weibo_redirect_url");

		LogUtil.d("WeiBoLogin", " WEIBO_APP_KEY : " + WEIBO_APP_KEY
				+ " REDIRECT_URL : " + REDIRECT_URL);
		// 设置应用需访问接口的权限
		String SCOPE = "email,direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog," + "invitation_write";
		// Appending "" turns a null app key into the string "null" instead of passing null on.
		mAuthInfo = new AuthInfo(context, WEIBO_APP_KEY + "", REDIRECT_URL,
				SCOPE);
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException here.
		mSsoHandler = new SsoHandler((Activity) context, mAuthInfo);

		mHandler = handler;

	}

	private void showProgressDialog(String string) {
		mProgressDialog = DialogUtils.createLoadingDialog(mContext, string);
		mProgressDialog.show();
	}

	@Override
	public void onComplete(Bundle values) {
		// 从 Bundle 中解析 Token
		mAccessToken = Oauth2AccessToken.parseAccessToken(values);
		// Only a token the SDK reports as valid is stored and sent on; otherwise the bundle's code
		// value is shown in a toast.
		if (mAccessToken.isSessionValid()) {
			String uid = mAccessToken.getUid();
			String access_token = mAccessToken.getToken();
			long expiresTime = mAccessToken.getExpiresTime();
			String refresh_token = mAccessToken.getRefreshToken();

			String data = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
					.format(new Date(mAccessToken.getExpiresTime()));

			KZWeiBoStore store = KZMobGameInstance.getWeiBoStore();
			store.setWeiBoUId(uid);
			store.setWeiBoAccessToken(access_token);
			store.setWeiBoExpiresTime(expiresTime);
			store.setWeiBoRefreshToken(refresh_token);

			// Each setter has already committed, so this read returns the uid just written.
			String WEIBO_KEY_UID = KZMobGameInstance.getWeiBoStore()
					.getWeiBoUId();
			// The loading dialog stays up until RecvResponse dismisses it.
			showProgressDialog("");
			KZSDKRequest getReq = new KZSDKRequest();
			// The uid goes to the server as the account id, with an empty union id.
			getReq.ThirdLogin(this, WEIBO_KEY_UID, "微博", "");
			// cz is the time left before expiry in milliseconds and is used only in the log below;
			// an expiry one hour ahead gives 3,600,000.
			long cz = (store.getWeiBoExpiresTime() - System.currentTimeMillis());
			long etime = KZMobGameInstance.getWeiBoStore().getWeiBoExpiresTime();
			LogUtil.d(
					"WeiBoLogin",
					"WeiBoLogin_KEY_UID:" + WEIBO_KEY_UID
							+ ", ExpiresTime:" + expiresTime
							+ "\n" + data + "\n"
							+ etime + ", 当前时间=="	+ System.currentTimeMillis() 
							+ "\n" 
							+ "差值"+cz);

		} else {
			// Bundle.getString returns null for a missing key, and TextUtils.isEmpty treats null
			// as empty, so the toast then shows just "code".
			String code = values.getString("code");
			Log.d("WeiBoLogin", "WeiBoLogin,KEY_UID:code=" + code);
			String message = "";
			if (!TextUtils.isEmpty(code)) {
				message = message + "\nObtained the code: " + code;
			}
			Toast.makeText(mContext, "code" + message, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onWeiboException(WeiboException e) {

	}

	@Override
	public void RecvResponse(int errorid, int what, String recvData) {
		// The dialog is dismissed first, so it closes on every outcome, including failures.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		if (errorid == 0) {

			JSONTokener jsonParser = new JSONTokener(recvData);
			try {
				JSONObject res = (JSONObject) jsonParser.nextValue();
				String error = res.getString("error");
				if (error.equals("0")) {
					// tokenID and tempAccountID must be present; a missing one goes to the catch
					// and yields code 2.
					String tokenID = res.getString("tokenID");
					String tempAccountID = res.getString("tempAccountID");
					// showAccount and userId may be absent; each is read in its own try, so a
					// missing one does not stop the login.
					try {
						String accountname = res.getString("showAccount");// 显示用户名
						KZMobGameInstance.setShowAccountId(accountname);// 显示用户名
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						String userId = res.getString("userId");
						KZMobGameInstance.setUserId(userId);// 获取到用户的id
					} catch (Exception e) {
						e.printStackTrace();
					}
					LogUtil.d("WeiBoLogin", "response:" + recvData);

					KZMobGameInstance.getGameInstance().setTokenId(tokenID);
					KZMobGameInstance.setAccountId(tempAccountID);
					Message msgMessage = Message.obtain(mHandler, 0);
					msgMessage.arg1 = what;
					msgMessage.sendToTarget();
				} else {
					Message msgMessage = Message.obtain(mHandler, 3, ErrorTip.getErroStringById(error));
					msgMessage.arg1 = what;
					msgMessage.sendToTarget();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Message.obtain(mHandler, 2).sendToTarget();
			}

		} else {
			// A nonzero errorid means the request itself failed; it is reported as code 1 with no
			// arg1.
			Message msgMessage = Message.obtain(mHandler, 1);
			msgMessage.sendToTarget();
		}

	}

	private void refreshToken() {
		String refresh_token = KZMobGameInstance.getWeiBoStore()
				.getWeiBoRefresh();
		// Builds a refresh_token grant request from the stored refresh token and the app's key,
		// secret and redirect URL.
		String url = "https://api.weibo.com/oauth2/access_token?" + "client_id="
				+ WEIBO_APP_KEY + "&" + "client_secret=" + WEIBO_SECRET + "&"
				+ "grant_type=refresh_token" + "&" + "redirect_uri="
				+ REDIRECT_URL + "&" + "refresh_token=" + refresh_token;
		LogUtil.d("WeiBoLogin", "url" + "https://api.weibo.com/oauth2/access_token");
		AsyncHttpClient client = new AsyncHttpClient();

		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String s = new String(responseBody);
				Log.d("WeiBoLogin", "responseBody==" + s);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {

			}

		});
	}

}
