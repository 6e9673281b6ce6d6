/*
 * Forwards activity lifecycle callbacks to the platform object that PlatformFactory returns for
 * the given activity. applicationInit caches that object in kzPlatform and logs it. Each lifecycle
 * method looks the platform up again instead of using the cache, and applicationDestroy and
 * onCreate do nothing.
 */
package com.vellavik.commonsdk.platform;

import android.app.Activity;
import android.util.Log;

import com.vellavik.commonsdk.KZStatCommonSDK;
import com.vellavik.commonsdk.platform.kz.KZPlatform;
import com.vellavik.commonsdk.utils.PlatformFactory;

/**
 * 公共统计SDK接口的统一实现
 *
 */
public class KZStatBaseSDK implements KZStatCommonSDK {

    public String SDKListening = "VELLAVIK";
    public KZPlatform kzPlatform = null;

    @Override
    public void applicationInit(Activity activity) {
        kzPlatform = PlatformFactory.getInstance(activity).getKZPlatform();
        // The log line calls toString, so applicationInit expects getKZPlatform to return a
        // non-null platform.
        Log.d("UCStatBaseSDK",
                "get ucPlatForm Done--" + kzPlatform.toString());
    }

    @Override
    public void applicationDestroy(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
        // The platform is looked up on each call, so these methods do not depend on
        // applicationInit having run first.
        PlatformFactory.getInstance(activity).getKZPlatform().onStart();
    }

    @Override
    public void onStop(Activity activity) {
        PlatformFactory.getInstance(activity).getKZPlatform().onStop();
    }

    @Override
    public void onResume(Activity activity) {
        PlatformFactory.getInstance(activity).getKZPlatform().onResume();
    }

    @Override
    public void onPause(Activity activity) {
        PlatformFactory.getInstance(activity).getKZPlatform().onPause();
    }

    @Override
    public void onRestart(Activity activity) {
        PlatformFactory.getInstance(activity).getKZPlatform().onRestart();
    }

    @Override
    public void onDestroy(Activity activity) {
        PlatformFactory.getInstance(activity).getKZPlatform().onDestroy();
    }

}
