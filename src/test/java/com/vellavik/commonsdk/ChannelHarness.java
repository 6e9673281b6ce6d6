package com.vellavik.commonsdk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts the channel SDK's own start as Android does: the splash, then the activity for KZ.Main. */
public final class ChannelHarness {

    private ChannelHarness() {
    }

    public static ActivityController<MainActivity> startFromSplash() {
        MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(KZSplashActivity.SPLASH_MILLIS));
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals("KZ.Main", next.getAction());
        assertEquals(true, splash.isFinishing());
        Intent resolved = new Intent(next).setClass(splash, MainActivity.class);
        assertEquals(MainActivity.class.getName(), splash.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        return Robolectric.buildActivity(MainActivity.class, resolved).setup();
    }
}
