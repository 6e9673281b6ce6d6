package com.vellavik.commonsdk.platform;

import android.app.Activity;
import android.content.Context;

import com.vellavik.commonsdk.KZChargeParams;
import com.vellavik.commonsdk.KZCharger;
import com.vellavik.commonsdk.KZPayParams;

public class KZChargerImpl implements KZCharger
{

	@Override
	public void charge(Context paramContext, KZChargeParams KZChargeParams)
	{
	}

	/**
	 * The context is cast to Activity, so it must be one, and the payment runnable is posted to
	 * its UI thread.
	 */
	@Override
	public void pay(Context context, KZPayParams payParams)
	{
		((Activity) context).runOnUiThread(new ChargeRunnable(context, payParams));
	}

}
