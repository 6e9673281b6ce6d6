/*
 * Runs the Java game example end to end as one Robolectric test, calling KZJAVAPlatform and the
 * game in a game's order and printing what the getters return. Where the SDK answers later, it
 * waits on the game's answers list before the next step. The harness is stopped in finally, so its
 * servers shut down even when a step fails.
 */
package com.zennobex.android.kzsdkjava;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The Java game example: JavaGameActivity calls KZJAVAPlatform in a game's order and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class JavaGameLauncher {

    @Test
    public void start() throws Exception {
        JavaGameHarness h = new JavaGameHarness();
        try {
            KZJAVAPlatform kz = KZJAVAPlatform.getInstance();
            System.out.println("getChannelCode: " + kz.getChannelCode());
            h.loginAsGuest();
            System.out.println("isLogin: " + kz.isLogin());
            System.out.println("getToken: " + kz.getToken());
            kz.setInfo("enterServer", "r10", "Hero", "5", "1", "S1", "0", "0", "none", "20240101");
            h.game.buy("600");
            h.payOnScreen();
            h.game.share();
            h.game.checkPhone("13800000000");
            // checkPhone answers asynchronously, so its isBoundPhone line must arrive before the
            // push calls.
            com.vellavik.kzmobgamesdk.activity.AccountHarness.waitUntil("the answer",
                    () -> h.game.answers.stream().anyMatch(a -> a.startsWith("isBoundPhone")));
            kz.setAliasAndTags("hero", "a,b");
            kz.addLocalNotification("c", "t", 5, System.currentTimeMillis() + 60000, "{}");
            System.out.println("getRegistrationID: " + kz.getRegistrationID());
            kz.setGeTuiTag(new String[] {"t1"}, "9");
            System.out.println("getGeTuiClientId: " + kz.getGeTuiClientId());
            System.out.println("getIMEI: " + kz.getIMEI());
            System.out.println("getMacAddress: " + kz.getMacAddress());
            h.game.quit();
            // Runs what quit posted to the main looper before the servers stop.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } finally {
            h.stop();
        }
    }
}
