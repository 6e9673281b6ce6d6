/*
 * Subclasses supply the colour and the follow-up step. The base class only fills the window and
 * schedules the hand-off.
 */
package com.vellavik.commonsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A splash screen in getBackgroundColor() that, after SPLASH_MILLIS, calls onSplashStop().
 */
public abstract class KZSplashActivity extends Activity {

    public static final long SPLASH_MILLIS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View splash = new View(this);
        // getBackgroundColor is called inside onCreate, so a subclass must answer it before any
        // fields it sets after super.onCreate.
        splash.setBackgroundColor(getBackgroundColor());
        setContentView(splash);
        // Posted to the main looper, so onSplashStop runs on the UI thread about SPLASH_MILLIS
        // after onCreate.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, SPLASH_MILLIS);
    }

    public abstract void onSplashStop();

    public abstract int getBackgroundColor();
}
