/*
 * Splash screen with a white background; when the splash ends it starts whichever activity handles
 * the implicit action "KZ.Main" and then finishes itself.
 */
package com.vellavik.commonsdk;

import android.content.Intent;
import android.graphics.Color;

public class MySplashActivity extends KZSplashActivity{

	@Override
	public void onSplashStop() {
		Intent intent = new Intent();
		intent.setAction("KZ.Main");
		startActivity(intent);
		finish();
	}
	
	/**
	 * 设置启动页的背景颜色
	 */
	@Override
	public int getBackgroundColor(){
		return Color.WHITE;
	}
}
