/*
 * Payment entry point. pay posts a ChargeRunnable to the activity's UI thread, and startPayment
 * wraps its arguments into a KZPayParams and sends it through pay. charge has an empty body.
 */
package com.vellavik.commonsdk.platform;

import android.app.Activity;
import android.content.Context;

import com.vellavik.commonsdk.KZChargeParams;
import com.vellavik.commonsdk.KZCharger;
import com.vellavik.commonsdk.KZMoney;
import com.vellavik.commonsdk.KZPayParams;
import com.vellavik.commonsdk.PayCallBack;
import com.vellavik.commonsdk.utils.KZUtils;

public class KZChargerImpl implements KZCharger
{

	@Override
	public void charge(Context context, KZChargeParams params)
	{
	}

	/**
	 * The context must be an Activity. The payment work is deferred to the UI thread and does not
	 * run on the caller's thread.
	 */
	@Override
	public void pay(Context context, KZPayParams payParams)
	{
		((Activity) context).runOnUiThread(new ChargeRunnable(context, payParams));
	}

	/**
	 * Pays the amount as one unit of the product, in this channel, through the same path as pay.
	 */
	public void startPayment(Activity activity, KZMoney amount, String unitName, String desc,
			String callbackInfo, String callbackUrl, PayCallBack callBack)
	{
		// The count is fixed to "1" and the channel is read from the activity through
		// KZUtils.getChannel; two other fields are passed as empty strings.
		pay(activity, new KZPayParams(amount, unitName, "1", callbackInfo, callbackUrl, callBack,
				KZUtils.getChannel(activity), "", desc, ""));
	}

}
