/*
 * Runs on the UI thread after KZChargerImpl.pay posts it, and hands a payment to the KZ platform.
 * It gets the platform object from PlatformFactory for the activity, logs each pay parameter, and
 * then calls payPurchase with those parameters and the caller's callback. The outcome is reported
 * through that callback.
 */
package com.vellavik.commonsdk.platform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.vellavik.commonsdk.KZConfig;
import com.vellavik.commonsdk.KZPayParams;
import com.vellavik.commonsdk.platform.kz.KZPlatform;
import com.vellavik.commonsdk.utils.PlatformFactory;

class ChargeRunnable implements Runnable
{
	private final Context	context;
	private final KZPayParams	payParams;

	ChargeRunnable(Context context, KZPayParams payParams)
	{
		this.context = context;
		this.payParams = payParams;
	}

	@Override
	public void run()
	{
		// The context must be an Activity for this cast to succeed.
		KZPlatform instance = PlatformFactory.getInstance((Activity) context).getKZPlatform();
		Log.d(KZConfig.TAG, "instance.toString=" + instance.toString());
		Log.d(KZConfig.TAG, "getProductId=" + payParams.getProductId());
		// The amount is logged in yuan here, but payPurchase receives it in fen as a string.
		Log.d(KZConfig.TAG, "getAmount=" + payParams.getAmount().valueOfRMBYuan().toString());
		Log.d(KZConfig.TAG, "getUnitName=" + payParams.getUnitName());
		Log.d(KZConfig.TAG, "getUserId=" + payParams.getUserId());
		Log.d(KZConfig.TAG, "getChannel=" + payParams.getChannel());
		Log.d(KZConfig.TAG, "getCallbackUrl=" + payParams.getCallbackUrl());
		Log.d(KZConfig.TAG, "getCallbackInfo=" + payParams.getCallbackInfo());
		Log.d(KZConfig.TAG, "serverNmae=" + Constants.SERVERNAME);		
		
		instance.payPurchase(payParams.getProductId(), payParams.getUnitName(), payParams.getAmount().valueOfRMBFen().toString(), payParams.getProductDesc(), payParams.getCount(), payParams.getCallbackUrl(),
				payParams.getUserId(), payParams.getChannel(), payParams.getCallbackInfo(), payParams.getCallBack());
		Log.d(KZConfig.TAG, instance.toString());
	}
}
