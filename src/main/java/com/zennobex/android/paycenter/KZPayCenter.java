package com.zennobex.android.paycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vellavik.kzmobgamesdk.utils.MeteInfoUtil;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The pay center: creates the game's order on the pay server, opens the pay screen with the
 * server's pay styles, gets the order paid in the chosen style and hands the result to the game.
 */
public class KZPayCenter
{
	private static final String TAG = Config.TAG;

	/** mHandler's message: ask the pay server about the open order (sent by KZLoopService). */
	public static final int UPDATEPAYINFO = 1;
	/**
	 * GetPayInfo sends this once the pay styles are fetched, and it opens the pay screen.
	 */
	private static final int PAYENTER = 0;

	private static KZPayCenter instance;

	/** The order being paid. */
	public static class PayInfo
	{
		public String mOrderID = "";
		public String mAccount = "";
		public String mServerName = "";
		public String mPrice = "";
		public String mProductName = "";
	}

	public PayInfo mCurPayInfo = new PayInfo();

	/**
	 * On the main looper, so openPayScreen and queryOrder start on the main thread whichever
	 * thread sends the message.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == PAYENTER)
			{
				openPayScreen();
			} else if (msg.what == UPDATEPAYINFO)
			{
				queryOrder();
			}
		}
	};

	private Activity mActivity;
	private KZPayCallBack mCallBack;
	private IKZPayCallBack mPayResult;
	private boolean mReported;

	/**
	 * A single shared instance; mCurPayInfo and the callbacks belong to the one order in progress.
	 */
	public static synchronized KZPayCenter getInstance()
	{
		if (instance == null)
		{
			instance = new KZPayCenter();
		}
		return instance;
	}

	/**
	 * Must run before any payPurchase, because order, openPayScreen and finishPay use mActivity.
	 */
	public static void init(Activity activity)
	{
		getInstance().mActivity = activity;
		if (Config.WX_APP_ID == null)
		{
			// The app's own WeChat id, the one its WeChat sign-in uses.
			Config.WX_APP_ID = MeteInfoUtil.getMete3rdThridByKey(activity, "wx_appid");
		}
	}

	/**
	 * The order as KZPlatform gives it, price in fen; the pay screen shows it in yuan.
	 */
	public void payPurchase(String productid, String name, String price, String desc, String count,
			String serverId, String serverName, String cburl, String roleid, String roleName,
			String roleLevel, String channel, String userdata, String userid, KZPayCallBack cb)
	{
		// Fen to yuan: "1" gives "0.01", "150" gives "1.5". For "1000", stripTrailingZeros gives
		// 1E+1, and toPlainString turns it back into "10". A price that is not a number throws
		// here, before any order starts.
		String yuan = new BigDecimal(price).movePointLeft(2).stripTrailingZeros().toPlainString();
		order(cb, userid, serverName, yuan, name, channel, "productid", productid, "name", name,
				"price", yuan, "desc", desc, "count", count, "serverId", serverId,
				"serverName", serverName, "cburl", cburl, "roleid", roleid, "roleName", roleName,
				"roleLevel", roleLevel, "channel", channel, "userdata", userdata, "userid", userid);
	}

	/**
	 * The order as a game gives it directly (UnityProxy), price in yuan; cb may be null.
	 */
	public void payPurchase(String productid, String name, String price, String desc,
			String serverName, String cburl, String uid, String channel, String userdata,
			KZPayCallBack cb)
	{
		// Count is always "1". Server id and role fields are not sent.
		order(cb, uid, serverName, price, name, channel, "productid", productid, "name", name,
				"price", price, "desc", desc, "count", "1", "serverName", serverName,
				"cburl", cburl, "channel", channel, "userdata", userdata, "userid", uid);
	}

	private void order(KZPayCallBack cb, String account, String serverName, String price,
			String product, final String channel, final String... fields)
	{
		// Each order starts clean. The old order id is not reused, and mReported is cleared so
		// this order can report.
		mCallBack = cb;
		mReported = false;
		mCurPayInfo = new PayInfo();
		mCurPayInfo.mAccount = account;
		mCurPayInfo.mServerName = serverName;
		mCurPayInfo.mPrice = price;
		mCurPayInfo.mProductName = product;
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject res = post(Config.RequestPreOrderIdURL, fields);
				// Only error "0" means the order was created. Anything else, or no answer, fails
				// the order to the game.
				if (res == null || !"0".equals(res.optString("error")))
				{
					payFailed();
					return;
				}
				mCurPayInfo.mOrderID = res.optString("orderID");
				// GetPayInfo fetches the channel's pay styles, then sends PAYENTER to mHandler.
				new GetPayInfo(mActivity, Config.payStyleURL + channel, mHandler);
			}
		}, TAG).start();
	}

	private void openPayScreen()
	{
		Intent intent = new Intent(mActivity, KZPayActivity.class);
		intent.putExtra("account", mCurPayInfo.mAccount);
		intent.putExtra("server", mCurPayInfo.mServerName);
		intent.putExtra("price", mCurPayInfo.mPrice);
		intent.putExtra("product", mCurPayInfo.mProductName);
		intent.putExtra("styleInfo", GetPayInfo.getPayStyle());
		mActivity.startActivity(intent);
	}

	/**
	 * Pays the current order in the style (4 is a card: its number, password and the date
	 * yyyyMMdd). WeChat styles (6, 11) are paid in WeChat, which answers through
	 * WXPayEntryActivity and payDone, while KZLoopService polls the order; the others are
	 * answered by the pay server. An order the pay server has paid already is not paid again.
	 * cb hears 100 and the order id when paid, else -100.
	 */
	public void pay(final Activity act, final int payStyle, final String cardNo,
			final String cardPwd, final String date, final IKZPayCallBack cb)
	{
		Config.payStyle = payStyle;
		mPayResult = cb;
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// post leaves out null card fields, so styles without a card send only the order
				// id and style.
				JSONObject res = post(Config.RequestOrderIdURL, "orderID", mCurPayInfo.mOrderID,
						"payStyle", String.valueOf(payStyle), "cardNo", cardNo, "cardPwd", cardPwd,
						"date", date);
				if (res == null || !"0".equals(res.optString("error")))
				{
					cb.onFinished(IKZPayCallBack.FAILURE, mCurPayInfo.mOrderID);
				} else if (!"paid".equals(res.optString("status")) && (payStyle == 6 || payStyle == 11))
				{
					if (payStyle == 11)
					{
						// Style 11 pays through the WeChat app that the pay server names for the order.
						Config.WX_APP_ID_NOW = res.optString("appid");
					}
					// Style 6 uses the app's own id from init. Style 11 uses the appid the server
					// just returned.
					payInWeiXin(act, payStyle == 6 ? Config.WX_APP_ID : Config.WX_APP_ID_NOW, res);
				} else
				{
					cb.onFinished("paid".equals(res.optString("status")) ? IKZPayCallBack.SUCCESS
							: IKZPayCallBack.FAILURE, mCurPayInfo.mOrderID);
				}
			}
		}, TAG).start();
	}

	private void payInWeiXin(final Activity act, final String appId, final JSONObject res)
	{
		// The loop service and the WeChat request are started from the UI thread.
		act.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Polling starts before WeChat is asked, so the order is still checked if WeChat
				// never answers.
				KZLoopService.startLoopService(act, KZLoopService.MLOOP_INTERVAL_SECS);
				IWXAPI api = WXAPIFactory.createWXAPI(act, appId);
				api.registerApp(appId);
				PayReq req = new PayReq();
				req.appId = appId;
				req.partnerId = res.optString("partnerid");
				req.prepayId = res.optString("prepayid");
				req.nonceStr = res.optString("noncestr");
				req.timeStamp = res.optString("timestamp");
				req.packageValue = res.optString("package");
				req.sign = res.optString("sign");
				api.sendReq(req);
			}
		});
	}

	/**
	 * WeChat's answer to the pay request: true asks the pay server about the order, and KZLoopService
	 * goes on asking until the server has it paid; false fails it.
	 */
	public void payDone(boolean needRequest)
	{
		if (needRequest)
		{
			queryOrder();
		} else
		{
			finishPay(false);
		}
	}

	/** Asks the pay server whether the open order is paid; finishes the pay when it is. */
	private void queryOrder()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject res = post(Config.RequestOrderQueryURL, "orderID", mCurPayInfo.mOrderID);
				// Not paid, or no answer: nothing happens here, and KZLoopService asks again
				// later.
				if (res != null && "paid".equals(res.optString("status")))
				{
					finishPay(true);
				}
			}
		}, TAG).start();
	}

	/**
	 * Polling stops before the pay screen hears the result.
	 */
	private void finishPay(boolean paid)
	{
		if (mActivity != null)
		{
			KZLoopService.quitLoopService(mActivity);
		}
		if (mPayResult != null)
		{
			mPayResult.onFinished(paid ? IKZPayCallBack.SUCCESS : IKZPayCallBack.FAILURE, mCurPayInfo.mOrderID);
		}
	}

	/** Tells the game the order is paid, once. */
	public void paySuccess()
	{
		report(true);
	}

	/** Tells the game the pay failed. */
	public void payFailed()
	{
		report(false);
	}

	private synchronized void report(boolean paid)
	{
		// mReported is set to the outcome. Only a success latches, so failures can repeat and a
		// later success still gets through.
		if (mReported || mCallBack == null)
		{
			return;
		}
		mReported = paid;
		// Sent as {"result":"success","orderID":"..."}. The order id is inserted as it is.
		String extra = "{\"result\":\"" + (paid ? "success" : "fail") + "\",\"orderID\":\""
				+ mCurPayInfo.mOrderID + "\"}";
		if (paid)
		{
			mCallBack.onSuccess(extra);
		} else
		{
			mCallBack.onFail(extra);
		}
	}

	/** A form POST to the pay server; its JSON answer, or null when it can't be had. */
	private static JSONObject post(String url, String... fields)
	{
		try
		{
			StringBuilder form = new StringBuilder();
			// Fields are name, value pairs. A trailing name with no value is ignored, a null value
			// drops its pair, and names go out unencoded.
			for (int i = 0; i + 1 < fields.length; i += 2)
			{
				if (fields[i + 1] != null)
				{
					form.append(form.length() == 0 ? "" : "&").append(fields[i]).append('=')
							.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Only connecting is bounded, to 5 s.
			conn.setConnectTimeout(5000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// A status of 400 or above throws here and ends as null.
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				body.append(line);
			}
			in.close();
			// A body that is not one JSON object also throws and gives null.
			return new JSONObject(body.toString());
		} catch (Exception e)
		{
			Log.d(TAG, "pay server: " + e);
			return null;
		}
	}
}
