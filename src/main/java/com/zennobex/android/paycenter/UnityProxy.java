/*
 * Static entry points that act on the Unity player's current activity. init fills Config's keys
 * and ids and the screen orientation, then starts KZPayCenter; payPurchase forwards a purchase to
 * KZPayCenter.
 */
package com.zennobex.android.paycenter;

import android.app.Activity;
import android.util.Log;
import android.view.Surface;

import com.unity3d.player.UnityPlayer;

public class UnityProxy
{
	private static final String TAG = "Platform";

	public static void init()
	{
		Log.v(TAG, "init");

		Config.WX_APP_ID = "YOUR_WX_APP_ID";
		Config.WX_PAY_KEY = "YOUR_WX_PAY_KEY";
		Config.WX_PARTNER_ID = "YOUR_WX_PARTNER_ID";
		Config.BD_AppId = "YOUR_BD_APP_ID";
		Config.BD_MD5_PRIVATE = "YOUR_BD_MD5_PRIVATE_KEY";

		// Rotation 0 is stored as portrait and any other rotation as landscape.
		if (getActivity().getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_0)
		{
			Log.v(TAG, "--竖屏--");
			Config.ScreenOrientation = Config.ORIENTATION_PORTRAIT;
		} else
		{
			Log.v(TAG, "--横屏--");

			Config.ScreenOrientation = Config.ORIENTATION_LANDSCAPE;
		}

		Config.JK_AgentId = "YOUR_JK_AGENT_ID";

		// KZPayCenter.init is posted to the activity's UI thread, whatever thread calls init.
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				KZPayCenter.init(getActivity());
			}
		});
	}

	public static void payPurchase(String productid, String price,
			String name, String desc, String servername, String uid,
			String channel, String cburl, String userdata)
	{
		Log.v(TAG, "payPurchase");
		// Arguments are passed in KZPayCenter's order, which differs from this method's: name
		// comes before price and cburl before uid, with null as the last argument.
		KZPayCenter.getInstance().payPurchase(productid, name, price, desc,
				servername, cburl, uid, channel, userdata, null);
	}

	private static Activity getActivity()
	{
		return UnityPlayer.currentActivity;
	}
}
