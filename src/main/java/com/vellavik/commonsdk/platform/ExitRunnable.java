/*
 * KZExiterImpl.exit posts this to the UI thread; it tells the callback that no third-party exit
 * screen is provided.
 */
package com.vellavik.commonsdk.platform;

import com.vellavik.commonsdk.KZExitCallback;

class ExitRunnable implements Runnable
{
	private final KZExitCallback	callback;

	ExitRunnable(KZExitCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		this.callback.onNo3rdExiterProvide();
	}

}
