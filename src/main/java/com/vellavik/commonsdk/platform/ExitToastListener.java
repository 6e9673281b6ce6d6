/*
 * On click, closes the dialog and shows a long toast with a fixed message. It then tells the
 * callback that no third-party exit screen is provided.
 */
package com.vellavik.commonsdk.platform;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.vellavik.commonsdk.KZExitCallback;

class ExitToastListener implements android.view.View.OnClickListener
{
	private final Dialog	dialog;
	private final Activity	context;
	private final KZExitCallback	callback;

	ExitToastListener(Dialog dialog, Activity context, KZExitCallback callback)
	{
		this.dialog = dialog;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		Toast.makeText(this.context, "\u7531\u6e38\u620f\u754c\u9762\u9000\u51fa", Toast.LENGTH_LONG).show();
		this.callback.onNo3rdExiterProvide();
	}
}
