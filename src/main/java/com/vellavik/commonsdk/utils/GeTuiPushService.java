package com.vellavik.commonsdk.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service the GeTui SDK runs in the app's process (PushManager.initialize).
 */
public class GeTuiPushService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
