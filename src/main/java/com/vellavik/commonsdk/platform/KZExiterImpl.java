/*
 * Holds the parts of an exit screen that ChannelExitListener builds. setDialog creates a vertical
 * root with the title and message, and the setters and getters carry the button row, its layout
 * params and both buttons between the steps of that build. exit shows none of this: it posts an
 * ExitRunnable so the callback learns that no third-party exit screen is provided. The fields
 * start as null, so each getter returns null until its setter, or setDialog for the root, has run.
 */
package com.vellavik.commonsdk.platform;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellavik.commonsdk.KZExitCallback;
import com.vellavik.commonsdk.KZExiter;

public class KZExiterImpl implements KZExiter
{

	@Override
	public void exit(Activity context, KZExitCallback callback)
	{
		// Because this is posted to the UI thread, the callback runs there, after exit has
		// returned.
		context.runOnUiThread(new ExitRunnable(callback));
	}

	/**
	 * Each setDialog call replaces this. ChannelExitListener adds the button row to it and uses it
	 * as the dialog's content.
	 */
	private LinearLayout rootLayout;
	private LinearLayout channelLayout;
	/**
	 * Any margins the caller sets on this object take effect when the row is added to the root
	 * with it.
	 */
	private LinearLayout.LayoutParams channelLayoutParams;
	private Button confirmButton;
	private Button cancelButton;

	/** Builds the exit screen's root: the title and the message, to which the buttons' row is added. */
	public void setDialog(Activity context, String title, String message)
	{
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		rootLayout.addView(titleView);
		TextView messageView = new TextView(context);
		messageView.setText(message);
		rootLayout.addView(messageView);
	}

	public LinearLayout getRootLayout()
	{
		return rootLayout;
	}

	public LinearLayout getChannelLayout()
	{
		return channelLayout;
	}

	public void setChannelLayout(LinearLayout channelLayout)
	{
		this.channelLayout = channelLayout;
	}

	public LinearLayout.LayoutParams getChannelLayoutParams()
	{
		return channelLayoutParams;
	}

	public void setChannelLayoutParams(LinearLayout.LayoutParams channelLayoutParams)
	{
		this.channelLayoutParams = channelLayoutParams;
	}

	public Button getConfirmButton()
	{
		return confirmButton;
	}

	public void setConfirmButton(Button confirmButton)
	{
		this.confirmButton = confirmButton;
	}

	public Button getCancelButton()
	{
		return cancelButton;
	}

	public void setCancelButton(Button cancelButton)
	{
		this.cancelButton = cancelButton;
	}

}
