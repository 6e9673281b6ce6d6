package com.vellavik.commonsdk.platform.kz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The rules for a guest's payments: the pay server's switch says whether a guest may pay at all
 * (1) or must bind the account first; a guest who may pay does so a limited number of times per
 * role. A guest who must bind is offered the binding, and the payment goes on once it is done.
 */
public class KZGetPaySwitch {

	private static final String TAG = "KZGetPaySwitch";
	public static String PaySwitchURL = "http://pay.gamepay.example/api/guest/switch";
	public static String PayCountURL = "http://pay.gamepay.example/api/guest/count";
	/**
	 * isFastClick lets at most one tap through per 1000 ms.
	 */
	private static final long MIN_CLICK_DELAY_TIME = 1000;

	private static KZGetPaySwitch instance;
	/**
	 * Zero at start, so the first tap always passes.
	 */
	private static long lastClickTime;

	/** 1: a guest may pay, up to the pay server's count per role; else a guest binds first. */
	public int mPaySwitch = 0;
	/**
	 * Set only when the guest accepts the bind prompt; a bind success pays once and clears it, and
	 * a failed bind clears it.
	 */
	private boolean mPayAfterBind = false;

	public static synchronized KZGetPaySwitch getInstance() {
		if (instance == null) {
			instance = new KZGetPaySwitch();
		}
		return instance;
	}

	/** True when this tap comes at least a second after the last one let through. */
	public static synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		// Taps at 5000 and 5400 ms: the second is refused and lastClickTime stays 5000, so the
		// next tap passes from 6000.
		if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			lastClickTime = now;
			return true;
		}
		return false;
	}

	/** Asks the pay server for the switch. */
	public void getPaySwitch(final Activity activity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Off the UI thread, since the request blocks; when it fails, mPaySwitch keeps its
				// old value.
				JSONObject res = get(PaySwitchURL + "?gameID=" + KZMobGameInstance.mGameId);
				if (res != null) {
					// A missing or non-numeric switch field reads as 0, so guests bind first.
					mPaySwitch = res.optInt("switch", 0);
				}
			}
		}, TAG).start();
	}

	/** A guest pays only while the pay server's count for the role allows it; else binds first. */
	public void getPayCount(final Activity activity, final String roleid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Both values are URL-encoded; a null roleid or account id is sent as empty.
				final JSONObject res = get(PayCountURL + "?roleid=" + encode(roleid) + "&accountID="
						+ encode(KZMobGameInstance.getGameInstance().getAccountId()));
				// Back on the UI thread, since every outcome pays, opens a dialog or shows a
				// toast.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A missing count or limit reads as 0. Count 2 with limit 3 pays; count 3
						// with limit 3, or no limit at all, sends the guest to bind.
						if (res != null && res.optInt("count") < res.optInt("limit")) {
							KZPlatform.instance.doPay();
						} else if (res != null) {
							paySwitchManag(activity);
						} else {
							// No answer from the pay server: the guest only sees a toast and is
							// not offered binding.
							Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}, TAG).start();
	}

	/** Asks the guest to bind the account; the payment goes on after a binding. */
	public void paySwitchManag(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("游客账号需要绑定手机后才能充值,是否立即绑定?")
				.setPositiveButton("立即绑定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mPayAfterBind = true;
						KZMobGameInstance.startInfoDialog(activity);
					}
				}).setNegativeButton("取消", null).show();
	}

	/** Listens for the guest's binding, which lets a payment asked for before it go on. */
	public void bindTempOperate(Activity activity) {
		KZMobGameInstance.setTempBindOperateListener(new KZMobGameInstance.KZTempBindOperateInterface() {
			@Override
			public void onTempBindSuccess() {
				// Only a binding begun from the pay prompt pays; any other binding does nothing
				// here.
				if (mPayAfterBind) {
					mPayAfterBind = false;
					KZPlatform.instance.doPay();
				}
			}

			@Override
			public void onTempBindFail() {
				mPayAfterBind = false;
			}
		});
	}

	private static String encode(String s) {
		try {
			// Null is sent as empty; UTF-8 is always supported, so the catch is not reached in
			// practice.
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static JSONObject get(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Only the connect wait is bounded, to 5000 ms.
			conn.setConnectTimeout(5000);
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			// Lines are joined without separators, which JSON parsing does not need.
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				body.append(line);
			}
			in.close();
			return new JSONObject(body.toString());
		} catch (Exception e) {
			Log.d(TAG, "pay server: " + e);
			return null;
		}
	}
}
