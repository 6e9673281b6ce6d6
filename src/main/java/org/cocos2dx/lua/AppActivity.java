/*
 * Starts the channel SDK when the activity is created, and passes each lifecycle callback and
 * activity result on to KZChannelProxy with this activity. Lua calls the static methods with this
 * activity as the Context, and several of them cast it to Activity, so it must be one. Each static
 * method hands its job to KZChannelProxy, KZMobGameInstance or the platform. Jobs with an outcome
 * (login, logout, pay, share, exit) pass a listener or callback that reports later through answer,
 * under the func name Lua knows. The config lookups return their value directly instead.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.vellavik.commonsdk.KZChannelProxy;
import com.vellavik.commonsdk.KZExitCallback;
import com.vellavik.commonsdk.KZShareCallBack;
import com.vellavik.commonsdk.KZUser;
import com.vellavik.commonsdk.KZUserListener;
import com.vellavik.commonsdk.PayCallBack;
import com.vellavik.commonsdk.platform.Constants;
import com.vellavik.commonsdk.utils.KZUtils;
import com.vellavik.commonsdk.utils.PlatformFactory;
import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.vellavik.kzmobgamesdk.data.WriteLogModel;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Cocos2d-x Lua game's activity: it starts the channel SDK and does the jobs LuaJavaBridge
 * hands it, answering Lua through LuaJavaBridge.pushPlatformFunc with {"func":..,"result":..}.
 */
public class AppActivity extends Cocos2dxActivity {

	/**
	 * Filled from this app's own package info in onCreate; if that lookup throws, they keep "" and
	 * 0.
	 */
	public static String versionName = "";
	public static int versionCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The proxy gets onCreate, then applicationInit, then the user listener, all before any
		// login that Lua can ask for through loginSDK.
		KZChannelProxy.getInstance().onCreate(this);
		KZChannelProxy.getInstance().applicationInit(this);
		KZChannelProxy.getInstance().setUserListener(this, new KZUserListener() {
			@Override
			public void onLoginSuccess(KZUser user, Object customParams) {
				// Only the token reaches Lua on success; customParams (the "lua" that loginSDK
				// passes) is not forwarded.
				answer("login", "success", user.getToken());
			}

			@Override
			public void onLoginFailed(String reason, Object customParams) {
				answer("login", "fail", reason);
			}

			@Override
			public void onLogout(String customParams) {
				// On logout the channel's customParams string goes to Lua as data.
				answer("logout", "success", customParams);
			}
		});
	}

	/** Tells Lua the outcome of a func. */
	static void answer(String func, String result, String data) {
		try {
			// A null data becomes "", so Lua always finds a string under "data", as in showExit's
			// answers.
			LuaJavaBridge.pushPlatformFunc(new JSONObject().put("func", func).put("result", result)
					.put("data", data == null ? "" : data).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void loginSDK(Context context) {
		// The "lua" argument is the customParams that the login listener receives back.
		KZChannelProxy.getInstance().login((Activity) context, "lua");
	}

	public static void logoutSDK(Context context) {
		KZChannelProxy.getInstance().logout((Activity) context, "lua");
	}

	/** Pays the order Lua gives: price (fen), productName, count, productId, productDesc, roleId, cburl, extra. */
	public static void payForVcoin(Context context, JSONObject order) {
		Activity activity = (Activity) context;
		// Fields are read by name and any missing one becomes "" through optString; only count has
		// its own default, "1". Both outcomes reach Lua under the func name "geiqian", with the
		// channel's result string as data.
		KZChannelProxy.getInstance().pay(activity, order.optString("price"), order.optString("productName"),
				order.optString("count", "1"), order.optString("extra"), order.optString("cburl"),
				order.optString("productId"), order.optString("productDesc"), order.optString("roleId"),
				KZUtils.getChannel(activity), new PayCallBack() {
					@Override
					public void onSuccess(String result) {
						answer("geiqian", "success", result);
					}

					@Override
					public void onFail(String result) {
						answer("geiqian", "fail", result);
					}
				});
	}

	/** The role Lua gives, as the channel's role data. */
	public static void setUserInfo(Context context, JSONObject role) {
		// The whole role object goes to the channel as its JSON text, unchanged.
		KZChannelProxy.getInstance().setExtData((Activity) context, role.toString());
	}

	public static void showExit(Context context, boolean show) {
		// The answer's result tells Lua who shows the exit: "game" when the channel provides no
		// exit of its own (onNo3rdExiterProvide), "channel" from onExit; data is always "".
		KZChannelProxy.getInstance().exit((Activity) context, new KZExitCallback() {
			@Override
			public void onNo3rdExiterProvide() {
				answer("showExit", "game", null);
			}

			@Override
			public void onExit() {
				answer("showExit", "channel", null);
			}
		});
	}

	/** Shows or hides the float ball. */
	public static void switchToolBar(Context context, boolean show) {
		// Only show decides; the context is not needed because the float ball is reached through
		// KZMobGameInstance's static calls.
		if (show) {
			KZMobGameInstance.visibleTouchView();
		} else {
			KZMobGameInstance.goneTouchView();
		}
	}

	/** Logs out, then opens the login again. */
	public static void switchAccount(Context context) {
		// Logout runs before login, so Lua hears the logout answer from the listener before any
		// new login answer.
		logoutSDK(context);
		loginSDK(context);
	}

	public static void showFacebook(Context context, JSONObject share) {
		share(context, "showFacebook", share);
	}

	public static void showTwitter(Context context, JSONObject share) {
		share(context, "showTwitter", share);
	}

	private static void share(Context context, final String func, JSONObject share) {
		// The share object's url fills three of showShare's arguments and text fills two, so both
		// buttons send the same link and text in each place. Only func differs between
		// showFacebook and showTwitter, so Lua tells the two results apart by it.
		KZChannelProxy.getInstance().showShare(share.optString("title"), share.optString("url"),
				share.optString("text"), share.optString("imagePath"), share.optString("url"),
				share.optString("text"), share.optString("site"), share.optString("url"), new KZShareCallBack() {
					@Override
					public void onSuccess(String result) {
						answer(func, "success", result);
					}

					@Override
					public void onFail(String result) {
						answer(func, "fail", result);
					}
				});
	}

	/** The event goes to the account server's event log. */
	public static void trackEvent(Context context, JSONObject event) {
		WriteLogModel log = new WriteLogModel();
		// Only the "event" key is copied into the log; any other key in the JSON is dropped.
		log.setEventName(event.optString("event"));
		KZMobGameInstance.getGameInstance().sendEventLog(log);
	}

	public static void showCustomerService(Context context) {
		KZMobGameInstance.startServiceDialog(context);
	}

	/** 1 for "isLogin" while logged in, or a config.xml key whose value is "1" or "true"; else 0. */
	public static int checkPlatformBool(Context context, String key) {
		if ("isLogin".equals(key)) {
			// "isLogin" is the one key answered from the platform's live login state rather than
			// from config.
			return PlatformFactory.getInstance((Activity) context).getKZPlatform().isLogined() ? 1 : 0;
		}
		String value = Constants.configInfo == null ? null : Constants.configInfo.get(key);
		// A null configInfo or a missing key gives 0. "TRUE" or "True" gives 1, but "1" must match
		// exactly, so "yes" or "01" gives 0.
		return "1".equals(value) || "true".equalsIgnoreCase(value) ? 1 : 0;
	}

	/** config.xml's value for the key, else the manifest's meta-data, else "". */
	public static String getConfigString(Context context, String key) {
		String value = Constants.configInfo == null ? null : Constants.configInfo.get(key);
		if (value == null) {
			// The manifest's meta-data is consulted only when config.xml has no entry at all for
			// the key.
			value = KZUtils.getManifestMeta(context, key);
		}
		// The literal text "null", from either source, reaches Lua as "".
		return "null".equals(value) ? "" : value;
	}

	/**
	 * Every lifecycle override below calls super first and only then passes the event to the
	 * proxy.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		KZChannelProxy.getInstance().onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		KZChannelProxy.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		KZChannelProxy.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		KZChannelProxy.getInstance().onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		KZChannelProxy.getInstance().onRestart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		KZChannelProxy.getInstance().onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of screens started from this activity go to the proxy too, with their request
		// and result codes.
		KZChannelProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
}
