/*
 * Tests LuaJavaBridge through LuaHarness, which stands in for the Lua engine. A JSON call with a
 * func name goes in through call, and each answer comes back as a listener call recorded in
 * Cocos2dxLuaJavaBridge.calls, which answer searches. The tests cover login and account switch, an
 * order that takes its role from setUserInfo, exit, toolbar, sharing, event tracking and customer
 * service. They also cover the config strings, toasts, net state, the busy indicator and opening a
 * URL. Each test gets a fresh harness whose servers tearDown stops.
 */
package org.cocos2dx.lua;

import static com.vellavik.kzmobgamesdk.activity.AccountHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.vellavik.kzmobgamesdk.activity.AccountHarness;
import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.zennobex.android.paycenter.KZPayActivity;

import cn.jpush.android.api.JPushInterface;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LuaJavaBridgeTest {

    private LuaHarness h;

    @Before
    public void setUp() throws Exception {
        h = new LuaHarness();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    @Test
    public void loginLogoutAndSwitchAccountAnswerLua() {
        h.loginAsGuest();
        assertTrue(h.answer("login").contains("\"result\":\"success\""));
        // checkPlatformBool answers isLogin as 1 after login and 0 before, as the config test
        // shows.
        assertEquals(1, LuaJavaBridge.checkPlatformBool("isLogin"));
        h.call("{\"func\":\"switchAccount\"}");
        // Switching account answers Lua with a logout, then shows the login dialog again, known by
        // its guest button.
        h.answer("logout");
        assertTrue(AccountHarness.nextDialog(h.game).findViewById(
                com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader.getId(h.game, "kz_reg_quick_button")) != null);
    }

    @Test
    public void geiqianPaysTheOrderWithTheRoleSetUserInfoGave() {
        h.loginAsGuest();
        h.call("{\"func\":\"setUserInfo\",\"_id\":\"enterServer\",\"roleId\":\"r10\",\"roleName\":\"Hero\",\"roleLevel\":\"5\","
                + "\"zoneId\":\"1\",\"zoneName\":\"S1\",\"balance\":\"0\",\"vip\":\"0\",\"partyName\":\"none\",\"roleCTime\":\"1\",\"userid\":\"u7\"}");
        h.call("{\"func\":\"geiqian\",\"price\":\"600\",\"productName\":\"Gems\",\"count\":\"1\",\"productId\":\"gem60\","
                + "\"productDesc\":\"60 gems\",\"roleId\":\"r10\",\"cburl\":\"https://game.example/cb\",\"extra\":\"o-1\"}");
        waitUntil("the order", () -> h.pay.lastOrderID() != null);
        // The price 600 is in fen and reaches the server as 6.
        assertEquals("6", h.pay.orders.get(h.pay.lastOrderID()).get("price"));
        // geiqian's JSON has only the role id; the role name on the order comes from setUserInfo.
        assertEquals("Hero", h.pay.orders.get(h.pay.lastOrderID()).get("roleName"));
        Intent[] screen = new Intent[1];
        waitUntil("the pay screen", () -> (screen[0] = Shadows.shadowOf(h.game).getNextStartedActivity()) != null);
        assertEquals(KZPayActivity.class.getName(), screen[0].getComponent().getClassName());
    }

    @Test
    public void exitToolBarShareEventAndServiceDoTheirJobs() {
        h.call("{\"func\":\"showExit\"}");
        // Asked before login, exit answers result "game": the game shows its own exit.
        assertTrue(h.answer("showExit").contains("\"result\":\"game\""));
        h.loginAsGuest();
        h.call("{\"func\":\"hideToolBar\"}");
        assertTrue(!KZMobGameInstance.TOUCH_VIEW_VISIBLE_FLAG);
        h.call("{\"func\":\"showToolBar\"}");
        assertTrue(KZMobGameInstance.TOUCH_VIEW_VISIBLE_FLAG);
        h.call("{\"func\":\"showFacebook\",\"title\":\"t\",\"text\":\"hi\",\"url\":\"https://a.example\"}");
        assertTrue(h.answer("showFacebook").contains("success"));
        h.call("{\"func\":\"showTwitter\",\"title\":\"t\",\"text\":\"hi\",\"url\":\"https://a.example\"}");
        assertTrue(h.answer("showTwitter").contains("success"));
        h.call("{\"func\":\"trackEvent\",\"event\":\"level_10\"}");
        // The account server keeps each event as JSON, with its name under EventName.
        waitUntil("the event", () -> h.accounts.events.stream().anyMatch(e -> "level_10".equals(e.optString("EventName"))));
        h.call("{\"func\":\"showCustomerService\"}");
        Intent service = Shadows.shadowOf(h.game).getNextStartedActivity();
        // Customer service opens an activity whose uitype extra is "service".
        assertEquals("service", service.getStringExtra("uitype"));
    }

    @Test
    public void getConfigStringAnswersTheDeviceAndTheConfiguration() {
        assertEquals("Android", LuaJavaBridge.getConfigString("systemName"));
        assertEquals(Build.MODEL, LuaJavaBridge.getConfigString("getSystemModel"));
        assertEquals(Build.BRAND, LuaJavaBridge.getConfigString("getDeviceBrand"));
        assertEquals("1.0", LuaJavaBridge.getConfigString("versionName"));
        assertEquals("1", LuaJavaBridge.getConfigString("versionCode"));
        assertEquals("战舰猎手", LuaJavaBridge.getConfigString("gameName"));
        // This is the same channel code that KZJAVAPlatform gives in the Java tests.
        assertEquals("100001", LuaJavaBridge.getConfigString("KZGAME_CHANNEL_CODE"));
        assertEquals("", LuaJavaBridge.getConfigString("PACKAGE_PF"));
        assertEquals(0, LuaJavaBridge.checkPlatformBool("isLogin"));
    }

    @Test
    public void toastsNetStateAndTheIndicatorWork() {
        LuaJavaBridge.showToast("hi", 1);
        // The toast is shown through the main looper, so the looper is run first.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        // Robolectric reports a connected network by default, so the state is above 0.
        assertTrue(LuaJavaBridge.getNetState() > 0);
        LuaJavaBridge.showActivityIndicator("t", "m");
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        LuaJavaBridge.hideActivityIndicator();
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        LuaJavaBridge.openURL("https://game.example/news");
        // openURL starts an activity with the URL as its data.
        assertEquals("https://game.example/news", Shadows.shadowOf(h.game).getNextStartedActivity().getDataString());
    }
}
