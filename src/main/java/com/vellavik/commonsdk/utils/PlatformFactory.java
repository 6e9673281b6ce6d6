/*
 * Builds one process-wide factory from the first Activity passed in. It loads config.xml from
 * assets into configInfo and Constants.configInfo and reads the listener object name from the
 * manifest. getKZPlatform lazily creates a single KZPlatform bound to that Activity, but only if
 * the config loaded; otherwise it returns null.
 */
package com.vellavik.commonsdk.utils;

import android.app.Activity;
import android.util.Log;

import com.vellavik.commonsdk.KZConfig;
import com.vellavik.commonsdk.KZUserManager;
import com.vellavik.commonsdk.platform.Constants;
import com.vellavik.commonsdk.platform.kz.KZPlatform;

import java.io.IOException;
import java.util.Map;

public class PlatformFactory {
	
	public String TAG = KZConfig.TAG;
	private KZPlatform platform = null;
	public Map<String, String> configInfo = null;
	private Activity context;
	public String SDKListening="VELLAVIK";
	
	private static volatile PlatformFactory instance = null;

	private PlatformFactory(Activity context) {
		Log.i("PlatformFactory", "initConfigInfo = "
				+ context.getClass().getName() + "....initConfigInfo");
		this.context = context;
		// Any failure is printed and swallowed; if the config read fails, configInfo stays null
		// and getKZPlatform later returns null.
		try {
			Log.v("PlatformFactory", "readConfig");
			configInfo = KZUtils.getConfigInfo(context
					.getResources().getAssets().open("config.xml"));
			Constants.configInfo = configInfo;
		    Log.v("PlatformFactory", "readConfig finish");
			SDKListening = KZUtils.getManifestMeta(context,"KZGAME_UNITY3D_OBJECT_NAME");
			
			Log.d("vellavik", "SDKListening===" + SDKListening);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only the first call's Activity is used, and later arguments are ignored once the instance
	 * exists; the volatile field plus the lock on KZUserManager.class keep concurrent first calls
	 * from building two factories.
	 */
	public static PlatformFactory getInstance(Activity context) {
		if (instance == null) {
			synchronized (KZUserManager.class) {
				if (instance == null) {
					instance = new PlatformFactory(context);
				}
			}
		}
		return instance;
	}

	public KZPlatform getKZPlatform() {
			if (configInfo != null) {
				
				Log.v(TAG, "INIT");
				// The listener name is set right after construction, so the single cached platform
				// always carries it.
				if (platform == null) {
					platform = new KZPlatform(context);
					platform.setSDKListening(this.SDKListening);
				}
				Log.v(TAG, "INIT DONE");
				Log.v(TAG, "platform"+platform.toString());
				
			} else {
				Log.d("PlatformFactory", "获取configInfo的时候  为空");
			}
		return platform;
	}
	
}
