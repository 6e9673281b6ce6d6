/*
 * On cancel, closes the payment dialog and reports failure through the pay params' callback, using
 * a colon-joined result string that starts with 0.
 */
package com.vellavik.commonsdk.platform;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.vellavik.commonsdk.KZPayParams;

class ChargeCancelListener implements OnClickListener
{
	private final Dialog	dialog;
	private final KZPayParams	payParams;

	ChargeCancelListener(Dialog dialog, KZPayParams payParams)
	{
		this.dialog = dialog;
		this.payParams = payParams;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		
		// For product id "p1" and callback info "x", the result is "0:p1:mOrderID:x".
		String result = "0:" + payParams.getProductId() + ":" + "mOrderID" + ":" + payParams.getCallbackInfo();
		payParams.getCallBack().onFail(result);
	}
}
