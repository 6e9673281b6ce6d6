package com.vellavik.kzmobgamesdk.activity;

import com.vellavik.launch.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the account SDK's own start, KZStartActivity, as Android would, and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class KZStartLauncher {

    @Test
    public void start() {
        Screen.print(Robolectric.buildActivity(KZStartActivity.class).setup().get());
    }
}
