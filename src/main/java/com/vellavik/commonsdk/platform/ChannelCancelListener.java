/*
 * Closes the given dialog when its view is clicked, and calls no exit callback, so nothing else
 * happens.
 */
package com.vellavik.commonsdk.platform;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class ChannelCancelListener implements OnClickListener
{
	private final Dialog	channelDialog;

	ChannelCancelListener(Dialog channelDialog)
	{
		this.channelDialog = channelDialog;
	}

	@Override
	public void onClick(View v)
	{
		this.channelDialog.dismiss();
	}
}
