/*
 * Runs the whole Unity-side sequence once against the replacement servers and prints what
 * KZActivity returns, asserting nothing. The sequence covers login, role info, a paid order
 * through the pay screen, share, push alias, notifications and tags, device ids, bind status,
 * toast, a UnityProxy order and exit.
 */
package com.vellavik.commonsdk.platform;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.vellavik.kzmobgamesdk.activity.AccountHarness;
import com.zennobex.android.paycenter.KZPayActivity;
import com.zennobex.android.paycenter.UnityProxy;
import com.zennobex.android.paycenter.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The Unity example: starts KZActivity as a Unity game's activity and does Unity's part, calling
 * its methods as C# would; each message the SDK sends back to Unity is printed as it comes.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityLauncher {

    @Test
    public void start() throws Exception {
        UnityHarness h = new UnityHarness();
        try {
            KZActivity game = h.game;
            System.out.println("isLogin: " + game.isLogin());
            h.loginAsGuest();
            System.out.println("isLogin: " + game.isLogin());
            System.out.println("getToken: " + game.getToken());
            System.out.println("getChannelCode: " + game.getChannelCode());
            game.setInfo("enterServer", "r10", "Hero", "5", "1", "S1", "0", "0", "none", "20240101");
            // The levelUp call adds the eleventh value, user7, which the following order carries
            // as its userid.
            game.setInfo("levelUp", "r10", "Hero", "6", "1", "S1", "0", "0", "none", "20240101", "user7");
            game.payPurchase("p1", "Gems", "60 gems", "1", "600", "r10", "cb", "ud");
            KZPayActivity screen = h.payScreen();
            // The pay style tagged 0 is clicked first, then pay is called with a null view as a
            // button press would call it.
            screen.findViewById(Util.getResourceId(screen, "id", "payStyleLayout")).findViewWithTag(0).performClick();
            screen.pay(null);
            // The pay result comes back asynchronously, so the launcher polls the Unity messages
            // for onPayFinish.
            AccountHarness.waitUntil("the pay result", () -> UnityPlayer.messages.stream().anyMatch(m -> m.contains("onPayFinish")));
            game.showShare("t", "https://a.example", "text", "/none.jpg", "https://b.example", "c", "s", "https://s.example");
            game.setAliasAndTags("hero", "a,b");
            game.addLocalNotification("c", "t", 5, System.currentTimeMillis() + 60000, "{}");
            game.removeLocalNotification(5);
            game.clearLocalNotifications();
            System.out.println("getRegistrationID: " + game.getRegistrationID());
            game.setGeTuiTag(new String[] {"t1"}, "9");
            System.out.println("getGeTuiClientId: " + game.getGeTuiClientId());
            System.out.println("getIMEI: " + game.getIMEI());
            System.out.println("getAndroidID: " + game.getAndroidID());
            System.out.println("getMacAddress: " + game.getMacAddress());
            game.OnReceiveStatus(1, "ab");
            game.showToast("hello");
            // UnityProxy needs the current activity set before init, and the idle lets init's
            // queued work run before the order.
            UnityPlayer.currentActivity = game;
            UnityProxy.init();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            UnityProxy.payPurchase("p2", "30", "Gems", "d", "S2", "u9", "100001", "cb", "ud");
            // Only the opening of the pay screen is waited for; this second order is never paid.
            h.payScreen();
            System.out.println("UnityProxy.payPurchase: pay screen open");
            game.exit();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Stopping the servers in finally releases them even when a step throws.
            h.stop();
        }
    }
}
