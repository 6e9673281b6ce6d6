package com.vellavik.kzmobgamesdk.activity;

import com.vellavik.launch.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the account SDK's own start, KZStartActivity, as Android would, with the replacement
 * account server running; prints its screen, then taps Start with game id 1001 and prints the
 * account dialog that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class KZStartLauncher {

    @Test
    public void start() throws Exception {
        AccountHarness h = new AccountHarness();
        try {
            // The host is printed before anything is tapped, so the first screen is shown as the
            // game first opens it.
            Screen.print(h.host);
            Screen.print(h.start("1001"));
        } finally {
            // In finally so the harness is stopped even when a print throws.
            h.stop();
        }
    }
}
