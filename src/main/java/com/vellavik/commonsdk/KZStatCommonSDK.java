/*
 * Contract for a statistics component: one method for each Activity lifecycle callback, each given
 * the current Activity, plus separate applicationInit and applicationDestroy calls.
 */
package com.vellavik.commonsdk;

import android.app.Activity;

/**
 * @class describe 统计SDK接口
 */
public interface KZStatCommonSDK {
	
	public void onCreate(Activity activity);
	public void onDestroy(Activity activity);
	public void onResume(Activity activity);
	public void onPause(Activity activity);
	public void onStart(Activity activity);
	public void onStop(Activity activity);
	public void onRestart(Activity activity);

	/**
	 *	SDK初始化接口
	 * @param activity
	 */
	public void applicationInit(Activity activity);
	/**
	 *	SDK销毁接口
	 * @param activity
	 */
	public void applicationDestroy(Activity activity);
}
