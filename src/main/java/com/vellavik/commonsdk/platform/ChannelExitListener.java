/*
 * On click, closes the first dialog and opens a second, full-screen dialog whose views are built
 * and held in the shared KZExiterImpl. setDialog builds the root with the title and message, and a
 * horizontal row of confirm and cancel buttons is then added to it. Confirm routes to the exit
 * callback through ChannelConfirmListener, while cancel only closes the new dialog through
 * ChannelCancelListener. Each getter on the exiter returns what the step just before it stored, so
 * the steps must keep this order; setDialog must run first so getRootLayout is not null when the
 * row is added.
 */
package com.vellavik.commonsdk.platform;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vellavik.commonsdk.KZExitCallback;
import com.vellavik.commonsdk.utils.KZUtils;

class ChannelExitListener implements android.view.View.OnClickListener
{

	private final KZExiterImpl	exiter;
	private final Dialog	dialog;
	private final Activity	context;
	private final KZExitCallback	callback;

	ChannelExitListener(KZExiterImpl exiter, Dialog dialog, Activity context, KZExitCallback callback)
	{
		this.exiter = exiter;
		this.dialog = dialog;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onClick(View v)
	{
		Log.i("XM", "doExit--->>onExit");

		// The first dialog is dismissed before the second is built, so the two are never shown
		// together.
		dialog.dismiss();

		// setDialog makes a new root layout on every call, so a repeated click builds a fresh
		// screen and never adds a second button row to an old root.
		exiter.setDialog(context, "\u6e20\u9053\u9000\u51fa\u754c\u9762", "\u786e\u8ba4\u9000\u51fa\u6e38\u620f\u4e48\uff1f");

		exiter.setChannelLayout(new LinearLayout(context));
		exiter.setChannelLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

		exiter.getChannelLayoutParams().setMargins(
				KZUtils.dip2px(context, 15), KZUtils.dip2px(context, 15),
				KZUtils.dip2px(context, 15), KZUtils.dip2px(context, 15));
		exiter.getChannelLayout().setOrientation(
				LinearLayout.HORIZONTAL);

		exiter.setConfirmButton(new Button(context));
		exiter.getConfirmButton().setText("\u786e\u8ba4");
		// Both buttons use width 0 with weight 1.0, so they split the row's width evenly.
		exiter.getConfirmButton().setLayoutParams(
				(new android.widget.LinearLayout.LayoutParams(0,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						1.0f)));

		exiter.setCancelButton(new Button(context));
		exiter.getCancelButton().setText("\u53d6\u6d88");
		LinearLayout.LayoutParams channelcancleParams = (new android.widget.LinearLayout.LayoutParams(
				0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		// Only the cancel button gets a left margin, which leaves a gap between the buttons
		// without indenting the confirm button.
		channelcancleParams.setMargins(KZUtils.dip2px(context, 15), 0, 0, 0);

		exiter.getChannelLayout().addView(
				exiter.getConfirmButton());
		exiter.getChannelLayout().addView(
				exiter.getCancelButton(),
				channelcancleParams);

		exiter.getRootLayout().addView(
				exiter.getChannelLayout(),
				exiter.getChannelLayoutParams());

		// Both button listeners need this dialog so they can dismiss it, which is why they are
		// attached only after it exists.
		final Dialog channelDialog = new Dialog(context);
		channelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window win = channelDialog.getWindow();
		win.setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		win.setContentView(exiter.getRootLayout());

		exiter.getConfirmButton().setOnClickListener(
				new ChannelConfirmListener(callback, channelDialog));
		exiter.getCancelButton().setOnClickListener(
				new ChannelCancelListener(channelDialog));

		channelDialog.show();

	}
}
