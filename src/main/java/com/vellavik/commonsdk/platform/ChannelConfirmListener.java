/*
 * Click handler for the exit dialog's confirm button. It hands control to the exit callback's
 * onExit and then closes the dialog.
 */
package com.vellavik.commonsdk.platform;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.vellavik.commonsdk.KZExitCallback;

class ChannelConfirmListener implements OnClickListener
{
	private final KZExitCallback	callback;
	private final Dialog	channelDialog;

	ChannelConfirmListener(KZExitCallback callback, Dialog channelDialog)
	{
		this.callback = callback;
		this.channelDialog = channelDialog;
	}

	@Override
	public void onClick(View v)
	{
		// The callback runs before dismiss, so the dialog is still showing while onExit executes.
		this.callback.onExit();
		this.channelDialog.dismiss();
	}
}
