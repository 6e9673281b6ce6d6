package com.vellavik.commonsdk.platform;

import android.app.Activity;

import com.vellavik.commonsdk.KZExitCallback;
import com.vellavik.commonsdk.KZExiter;

public class KZExiterImpl implements KZExiter
{

	@Override
	public void exit(Activity context, KZExitCallback callback)
	{
		// Exit handling is posted to the UI thread so the callback runs there.
		context.runOnUiThread(new ExitRunnable(callback));
	}

}
