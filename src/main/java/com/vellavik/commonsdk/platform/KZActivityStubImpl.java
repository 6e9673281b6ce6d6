/*
 * Keeps one KZStatBaseSDK for its whole lifetime and remembers the latest activity passed to
 * applicationInit or onCreate.
 */
package com.vellavik.commonsdk.platform;

import android.app.Activity;
import android.content.Intent;

import com.vellavik.commonsdk.KZActivityStub;
import com.vellavik.commonsdk.utils.PlatformFactory;

/**
 * Hands each lifecycle event on to the platform through KZStatBaseSDK, and activity results to
 * KZPlatform.onActivityResult.
 */
public class KZActivityStubImpl implements KZActivityStub {

	/**
	 * Created along with the stub, so every forwarded event reaches the same SDK object.
	 */
	private final KZStatBaseSDK sdk = new KZStatBaseSDK();
	/**
	 * Only applicationInit and onCreate set this; the other events leave it unchanged.
	 */
	private Activity activity;

	@Override
	public void applicationInit(Activity activity) {
		this.activity = activity;
		sdk.applicationInit(activity);
	}

	@Override
	public void applicationDestroy(Activity activity) {
		sdk.applicationDestroy(activity);
	}

	@Override
	public void onCreate(Activity activity) {
		this.activity = activity;
		sdk.onCreate(activity);
	}

	@Override
	public void onStart(Activity activity) {
		sdk.onStart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		sdk.onStop(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		sdk.onDestroy(activity);
	}

	@Override
	public void onResume(Activity activity) {
		sdk.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		sdk.onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		sdk.onRestart(activity);
	}

	/** The platform has nothing to do with a new intent. */
	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// The platform is looked up from the activity passed with this result, not from the stored
		// one, on every call.
		PlatformFactory.getInstance(activity).getKZPlatform().onActivityResult(requestCode, resultCode, data);
	}
}
