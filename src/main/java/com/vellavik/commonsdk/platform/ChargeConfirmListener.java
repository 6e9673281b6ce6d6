/*
 * On confirm, closes the dialog and starts a payment through KZChargerImpl.startPayment, using the
 * amount, unit name, callback info, URL and callback from the pay params. It then reports success
 * through the callback with a colon-joined result that starts with 1.
 */
package com.vellavik.commonsdk.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.vellavik.commonsdk.KZPayParams;

class ChargeConfirmListener implements OnClickListener
{
	private final KZChargerImpl	charger;
	private final Dialog	dialog;
	private final Context	context;
	private final KZPayParams	payParams;

	ChargeConfirmListener(KZChargerImpl charger, Dialog dialog, Context context, KZPayParams payParams)
	{
		this.charger = charger;
		this.dialog = dialog;
		this.context = context;
		this.payParams = payParams;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		// The stored context must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity) context;
		// The description is a fixed prefix followed by the count and the unit name joined
		// directly, with no separator.
		charger.startPayment(activity, payParams.getAmount(), payParams.getUnitName(), "\u8d2d\u4e70" + payParams.getCount() + payParams.getUnitName(),
				payParams.getCallbackInfo(), payParams.getCallbackUrl(), payParams.getCallBack());
		String result = "1:" + payParams.getProductId() + ":" + "mOrderID" + ":" + payParams.getCallbackInfo();
		payParams.getCallBack().onSuccess(result);
	}
	
}
