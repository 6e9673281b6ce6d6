/*
 * Checks KZJAVAPlatform through the Java game example and its replacement servers: login and
 * logout reach the game's listener, and a pay fails and then succeeds once the second order is
 * marked paid. Share, exit and the bound-phone check answer in call order, and the push and
 * device-id calls reach the JPush and GeTui replacements. Each test gets a fresh harness in setUp
 * and stops its servers in tearDown. Tests read the game's answers list, which holds one line per
 * SDK callback.
 */
package com.zennobex.android.kzsdkjava;

import static com.vellavik.kzmobgamesdk.activity.AccountHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class KZJAVAPlatformTest {

    private JavaGameHarness h;
    private final KZJAVAPlatform kz = KZJAVAPlatform.getInstance();

    @Before
    public void setUp() throws Exception {
        h = new JavaGameHarness();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    @Test
    public void loginAndLogoutReachTheGamesListener() {
        assertEquals(0, kz.isLogin());
        h.loginAsGuest();
        assertEquals(1, kz.isLogin());
        // The first answer is the login line, which ends with the token the platform then reports.
        assertTrue(h.game.answers.get(0).endsWith(kz.getToken()));
        assertEquals("100001", kz.getChannelCode());
        kz.logout();
        waitUntil("the logout", () -> h.game.answers.stream().anyMatch(a -> a.startsWith("logout: ")));
        assertEquals(0, kz.isLogin());
    }

    @Test
    public void payWithTheRoleInEitherFormHearsTheResult() {
        h.loginAsGuest();
        kz.setInfo("enterServer", "r10", "Hero", "5", "1", "S1", "0", "0", "none", "20240101");
        h.game.buy("600");
        h.payOnScreen();
        assertTrue(h.game.answers.get(h.game.answers.size() - 1).startsWith("pay fail: "));

        // The JSON form also carries userid, which the stored order must hold at the end.
        kz.setInfo("{\"_id\":\"levelUp\",\"roleId\":\"r10\",\"roleName\":\"Hero\",\"roleLevel\":\"6\",\"zoneId\":\"1\","
                + "\"zoneName\":\"S1\",\"balance\":\"0\",\"vip\":\"0\",\"partyName\":\"none\",\"roleCTime\":\"1\",\"userid\":\"user7\"}");
        h.pay.guestPayLimit = 5;
        try {
            Thread.sleep(1100); // one pay a second
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Cleared so the first answer after this pay is its result, not the earlier failure.
        h.game.answers.clear();
        h.game.buy("600");
        // The order has to exist on the server before it can be marked paid.
        waitUntil("the second order", () -> h.pay.orders.size() == 2);
        h.pay.markPaid(h.pay.lastOrderID());
        h.payOnScreen();
        assertTrue(h.game.answers.get(0), h.game.answers.get(0).startsWith("pay success: "));
        assertEquals("user7", h.pay.orders.get(h.pay.lastOrderID()).get("userid"));
    }

    @Test
    public void shareExitAndBoundPhoneAnswer() {
        h.game.share();
        h.game.quit();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        h.game.checkPhone("13800000000");
        // The answers arrive in call order: share, then exit once the looper ran, then the phone
        // check.
        waitUntil("the answers", () -> h.game.answers.size() == 3);
        assertEquals("[share success, exit: the game shows its own exit, isBoundPhone: 0]", h.game.answers.toString());
    }

    @Test
    public void thePushCallsAndDeviceIdsWork() {
        kz.setAliasAndTags("hero", "a,b");
        assertEquals("hero", JPushInterface.alias);
        kz.addLocalNotification("c", "t", 5, System.currentTimeMillis() + 60000, "{}");
        kz.removeLocalNotification(5);
        kz.addLocalNotification("c", "t", 6, System.currentTimeMillis() + 60000, "{}");
        kz.clearLocalNotifications();
        // Notification 5 was removed by id and 6 by the clear, so none is still waiting.
        assertTrue(JPushInterface.scheduled().isEmpty());
        assertEquals(JPushInterface.getRegistrationID(h.game), kz.getRegistrationID());
        kz.setGeTuiTag(new String[] {"t1", "t2"}, "9");
        assertEquals("[t1, t2]", PushManager.getInstance().tags.toString());
        assertEquals(PushManager.getInstance().getClientid(h.game), kz.getGeTuiClientId());
        // getIMEI answers the Android id here.
        assertEquals(kz.getAndroidID(), kz.getIMEI());
        assertEquals("02:00:00:00:00:00", kz.getMacAddress());
    }
}
