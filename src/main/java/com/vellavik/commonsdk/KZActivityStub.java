/*
 * Declares the hooks a host activity calls at each lifecycle step. All but onNewIntent name the
 * activity concerned, and onActivityResult also carries the request code, result code and returned
 * intent.
 */
package com.vellavik.commonsdk;

import android.app.Activity;
import android.content.Intent;

/**
 * The lifecycle events the proxy hands on to the platform.
 */
public interface KZActivityStub {
    void applicationInit(Activity activity);

    void applicationDestroy(Activity activity);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
