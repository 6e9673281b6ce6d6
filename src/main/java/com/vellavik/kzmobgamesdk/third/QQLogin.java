/*
 * Runs QQ sign-in and turns its result into an SDK account session. The Tencent SDK hands the
 * authorization JSON to onComplete, and doComplete stores openid, token and expiry and primes the
 * shared Tencent instance. getQQUnionid then fetches the union id, and requestLogin sends both ids
 * to the SDK server. RecvResponse records the session on KZMobGameInstance and tells the caller's
 * Handler the outcome: 0 on success, 1 when a request fails, 2 when a reply cannot be read, and 3
 * with an ErrorTip text.
 */
package com.vellavik.kzmobgamesdk.third;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.vellavik.kzmobgamesdk.network.KZSDKRequest;
import com.vellavik.kzmobgamesdk.utils.DialogUtils;
import com.vellavik.kzmobgamesdk.utils.ErrorTip;
import com.vellavik.kzmobgamesdk.utils.LogUtil;
import com.vellavik.kzmobgamesdk.utils.MeteInfoUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QQLogin implements KZSDKRequest.RequestDataCallback, IRequestListener,
		IUiListener {
	private Context mContext;
	/**
	 * Static, so every QQLogin in the process shares one Tencent instance; only the first
	 * constructor's app id and context create it.
	 */
	public static Tencent mTencent;
	private String appid;
	public Handler mHandler;
	private Dialog mProgressDialog;

	public QQLogin(Context activity, Handler handler) {
		super();
		mContext = activity;
		mHandler = handler;

		appid = MeteInfoUtil.getMeteTencentByKey(mContext, "qq_appid");
		if (mTencent == null) {
			mTencent = Tencent.createInstance(appid, activity);

		}

	}

	@Override
	public void onComplete(Object response) {
		// A null response is ignored, and the Handler gets no message.
		if (response != null) {
			JSONObject jsonResponse = (JSONObject) response;
			// an empty response carries no login data
			if (jsonResponse != null && jsonResponse.length() == 0) {

			} else {
				doComplete((JSONObject) response);
			}

		}

	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(UiError error) {

		Toast.makeText(mContext, "失败请重试", Toast.LENGTH_SHORT).show();

	}

	@SuppressLint("SimpleDateFormat")
	protected void doComplete(JSONObject values) {
		try {
			String token = values.getString("access_token");
			String expires = values.getString("expires_in");
			String openId = values.getString("openid");

			// expires_in is in seconds, so it is scaled to milliseconds and added to the current
			// time to give an absolute expiry; for expires "7776000" the stored value is now plus
			// 7,776,000,000 ms.
			long expiresTime = System.currentTimeMillis()
					+ (Long.parseLong(expires) * 1000L);
			String data = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
					.format(new Date(expiresTime));

			// The values are stored before the emptiness check below, so an empty token or openid
			// is still written.
			KZQQStore store = KZMobGameInstance.getQQStore();
			store.setQQOpenId(openId);
			store.setQQAccessToken(token);
			store.setExpiresTime(expiresTime);

			LogUtil.d("QQLogin", "doComplete:"
					+ ", openId=" + openId + ", expires=" + expires + ", data="
					+ data);

			// Only a complete set of token, lifetime and openid primes the Tencent instance and
			// moves on to the union id request.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {

				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
				getQQUnionid(token);
			}

		} catch (JSONException e) {
			// A missing field ends the flow here with just a stack trace; no Handler message is
			// sent.
			e.printStackTrace();
		}
	}

	public void getQQUnionid(String token) {
		// unionid=1 asks for the union id. The code expects the reply wrapped in parentheses,
		// which getSubJson strips.
		String url = "https://graph.qq.com/oauth2.0/me?access_token=" + token
				+ "&unionid=1";
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String s = new String(responseBody);
				try {
					if (!s.equals("")) {
						String subJsonString = getSubJson(s);
						LogUtil.d("QQLogin", "subJsonString:" + subJsonString);
						if (subJsonString != null) {
							JSONTokener jsonTokener = new JSONTokener(
									subJsonString);
							JSONObject res = (JSONObject) jsonTokener
									.nextValue();
							String unionid = res.getString("unionid");
							String openid = res.getString("openid");
							KZMobGameInstance.getQQStore()
									.setQQUnionid(unionid);
							// This openid overwrites the one doComplete stored, just before both
							// ids go to the server.
							KZMobGameInstance.getQQStore().setQQOpenId(openid);

							requestLogin(openid, unionid);
						}
					}

				} catch (Exception e) {
					// Any failure while extracting or parsing, including a missing unionid field,
					// is reported as code 2.
					e.printStackTrace();
					Message.obtain(mHandler, 2).sendToTarget();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Message.obtain(mHandler, 1).sendToTarget();
			}

		});

	}

	public void requestLogin(String accountId, String unionid) {
		KZSDKRequest getReq = new KZSDKRequest();
		getReq.ThirdLogin(this, accountId, "QQ", unionid);

	}

	// extracts the JSON body from a callback( ... ) wrapped response
	public String getSubJson(String jsondData) {

		String substr;
		int i = 0, bi = 0, ei = 0;

		// The loop scans the whole string, so bi ends just after the last '(' and ei at the last
		// ')'; for "callback( {"a":1} );" the result is {"a":1}.
		for (i = 0; i < jsondData.length(); i++) {
			if (jsondData.charAt(i) == '(') {
				bi = i + 1;
			} else if (jsondData.charAt(i) == ')') {
				ei = i;
			}
		}

		// With no parentheses both indices stay 0 and the empty string comes back. If the last ')'
		// comes before the last '(', substring throws, and getQQUnionid reports that as code 2.
		substr = jsondData.substring(bi, ei);
		substr = substr.trim();

		return substr;

	}

	@Override
	public void RecvResponse(int errorid, int what, String recvData) {
		if (errorid == 0) {
			JSONTokener jsonParser = new JSONTokener(recvData);
			try {
				JSONObject res = (JSONObject) jsonParser.nextValue();
				String error = res.getString("error");
				// Success is error "0"; any other value is mapped to display text by ErrorTip and
				// sent as code 3.
				if (error.equals("0")) {
					// tokenID and tempAccountID are required; if either is missing, the catch
					// below sends code 2.
					String tokenID = res.getString("tokenID");
					String tempAccountID = res.getString("tempAccountID");
					// showAccount and userId are optional: a missing one is logged and skipped
					// without failing the login.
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
			Message msgMessage = Message.obtain(mHandler, 1);
			msgMessage.sendToTarget();
		}

	}

	@Override
	public void onUnknowException(Exception e) {

	}

	@Override
	public void onSocketTimeoutException(SocketTimeoutException e) {

	}

	@Override
	public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {

		Toast.makeText(mContext, "网路连接失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onMalformedURLException(MalformedURLException e) {

	}

	@Override
	public void onJSONException(JSONException e) {

	}

	@Override
	public void onIOException(IOException e) {

	}

	@Override
	public void onHttpStatusException(HttpUtils.HttpStatusException e) {

	}

	@Override
	public void onConnectTimeoutException(ConnectTimeoutException e) {

	}

	@Override
	public void onComplete(JSONObject response) {

	}

	private void showProgressDialog(String string) {
		mProgressDialog = DialogUtils.createLoadingDialog(mContext, string);
		mProgressDialog.show();
	}

}
