package com.vellavik.commonsdk;

import com.vellavik.launch.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the channel SDK's own start, MySplashActivity, which opens MainActivity; prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainLauncher {

    @Test
    public void start() {
        // Prints only what MainActivity shows once the splash has handed over to it.
        Screen.print(ChannelHarness.startFromSplash().get());
    }
}
