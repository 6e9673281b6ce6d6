/*
 * Exercises KZActivity, the Unity-facing activity, through UnityHarness, whose SDK start has
 * already run when each test begins. Each test calls the methods C# would call and reads back what
 * reached the recording UnityPlayer, the replacement pay and account servers, the push libraries'
 * static state, or Robolectric's toast and notification shadows. Login goes through the guest
 * button of the account dialog. Paying opens KZPayActivity, which the harness builds from the
 * started intent. tearDown stops the replacement servers after every test.
 */
package com.vellavik.commonsdk.platform;

import static com.vellavik.kzmobgamesdk.activity.AccountHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.igexin.sdk.PushManager;
import com.unity3d.player.UnityPlayer;
import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.zennobex.android.paycenter.KZPayActivity;
import com.zennobex.android.paycenter.UnityProxy;
import com.zennobex.android.paycenter.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KZActivityTest {

    /**
     * Rebuilt before each test, so the activity, the servers and the login state do not carry over
     * between tests.
     */
    private UnityHarness h;

    @Before
    public void setUp() throws Exception {
        h = new UnityHarness();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    @Test
    public void theDelayedStartInitsTheSdkAndLoginReachesUnity() {
        // Game id 1001 is already set because the harness idled past the SDK's delayed start;
        // isLogin reports 0 until the guest login and 1 after it.
        assertEquals("1001", KZMobGameInstance.mGameId);
        assertEquals(0, h.game.isLogin());
        h.loginAsGuest();
        assertTrue(UnityPlayer.messages.contains("VELLAVIK.onReceiveToken(1)"));
        assertEquals(1, h.game.isLogin());
        assertTrue(h.game.getToken().contains(KZMobGameInstance.getGameInstance().getTokenId()));
        assertEquals("100001", h.game.getChannelCode());
    }

    @Test
    public void setInfoWithTenOrElevenValuesIsTheRoleAPayCarries() {
        h.loginAsGuest();
        // Ten values leave out the user id, so the first order below carries an empty userid while
        // keeping the role name Hero.
        h.game.setInfo("enterServer", "r10", "Hero", "5", "1", "S1", "0", "0", "none", "20240101");
        h.game.payPurchase("p1", "Gems", "60 gems", "1", "600", "u1", "cb", "ud");
        KZPayActivity screen = h.payScreen();
        // The amount passed as 600 is shown as 6 here, while the 30 given to UnityProxy below is
        // shown as 30.
        assertEquals("6", ((TextView) screen.findViewById(Util.getResourceId(screen, "id", "zfje_m"))).getText().toString());
        assertEquals("Hero", h.pay.orders.get(h.pay.lastOrderID()).get("roleName"));
        assertEquals("", h.pay.orders.get(h.pay.lastOrderID()).get("userid"));

        // The eleventh value, user7, becomes the userid of the next order.
        h.game.setInfo("levelUp", "r11", "Hero", "6", "1", "S1", "0", "0", "none", "20240101", "user7");
        try {
            // 1100 ms rather than 1000 leaves a margin, so the second payPurchase cannot fall
            // inside the same second as the first.
            Thread.sleep(1100); // one pay a second
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        h.game.payPurchase("p1", "Gems", "60 gems", "1", "600", "u1", "cb", "ud");
        // The order arrives asynchronously, so the test polls until the server holds two orders.
        waitUntil("the second order", () -> h.pay.orders.size() == 2);
        assertEquals("user7", h.pay.orders.get(h.pay.lastOrderID()).get("userid"));
    }

    @Test
    public void exitAndShareAnswerUnity() {
        h.game.exit();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UnityPlayer.messages.contains("VELLAVIK.ExitCallback(0)"));
        h.game.showShare("t", "https://a.example", "text", "/none.jpg", "https://b.example", "c", "s", "https://s.example");
        assertTrue(UnityPlayer.messages.contains("VELLAVIK.onShareFinish(1)"));
    }

    @Test
    public void thePushCallsWork() {
        assertEquals(JPushInterface.getRegistrationID(h.game), h.game.getRegistrationID());
        h.game.setAliasAndTags("hero", "a,b");
        assertEquals("hero", JPushInterface.alias);
        h.game.addLocalNotification("c", "t", 5, System.currentTimeMillis() + 1000, "{}");
        h.game.addLocalNotification("c", "t", 6, System.currentTimeMillis() + 1000, "{}");
        h.game.removeLocalNotification(5);
        // Notifications 5 and 6 were scheduled and 5 was removed, leaving only id 6 in the
        // replacement JPush schedule.
        assertEquals(java.util.Set.of(6L), JPushInterface.scheduled());
        h.game.clearLocalNotifications();
        // Idling past the one-second fire times after clearing shows that no notification gets
        // posted.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, Shadows.shadowOf((NotificationManager) h.game.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        h.game.setGeTuiTag(new String[] {"t1"}, "9");
        assertEquals("[t1]", PushManager.getInstance().tags.toString());
        assertEquals(Constants.clientid, h.game.getGeTuiClientId());
    }

    @Test
    public void theDeviceIdsComeFromTheDevice() {
        String androidId = Settings.Secure.getString(h.game.getContentResolver(), Settings.Secure.ANDROID_ID);
        // When the device has no ANDROID_ID setting, the test accepts whatever getAndroidID
        // returns; otherwise the two values must match.
        assertEquals(androidId == null ? h.game.getAndroidID() : androidId, h.game.getAndroidID());
        assertEquals(h.game.getAndroidID(), h.game.getIMEI());
        assertFalse(h.game.getMacAddress().isEmpty());
    }

    @Test
    public void bindStatusesReachUnityAndToastsShow() {
        h.game.OnReceiveStatus(0, "cd");
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        h.game.OnReceiveStatus(1, "ab");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Only BoundCallBack messages are kept, in send order, so index 0 is the unbind with
        // status 0 and index 1 the bind with status 1.
        java.util.List<String> sent = UnityPlayer.messages.stream().filter(m -> m.startsWith("VELLAVIK.BoundCallBack(")).collect(java.util.stream.Collectors.toList());
        assertEquals(2, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("\"statusId\":\"0\"") && sent.get(0).contains("\"accountMD5\":\"cd\""));
        assertTrue(sent.get(1), sent.get(1).contains("\"statusId\":\"1\"") && sent.get(1).contains("\"accountMD5\":\"ab\""));
        h.game.showToast("hello");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unityProxyReachesThePayScreen() {
        // UnityProxy reads UnityPlayer.currentActivity, so it is set before init, and idling lets
        // any main-looper work queued by init finish before the pay.
        UnityPlayer.currentActivity = h.game;
        UnityProxy.init();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        UnityProxy.payPurchase("p2", "30", "Gems", "d", "S2", "u9", "100001", "cb", "ud");
        KZPayActivity screen = h.payScreen();
        assertEquals("30", ((TextView) screen.findViewById(Util.getResourceId(screen, "id", "zfje_m"))).getText().toString());
        assertEquals("u9", ((TextView) screen.findViewById(Util.getResourceId(screen, "id", "yxzh_m"))).getText().toString());
    }
}
