/*
 * Robolectric tests that drive the channel SDK's demo MainActivity, from splash to login, role
 * data, pay, share, exit and lifecycle. Each test taps buttons found by R.color ids, against
 * replacement account and pay servers. They check what reaches the game, the pay server and the
 * stubbed push and statistics SDKs. Each test gets a fresh ChannelHarness in setUp, whose servers
 * tearDown stops. Work done on other threads is awaited by polling with waitUntil, and work queued
 * on the main looper is run by idling it. The private helpers chain: guestLogin logs in, pay
 * presses the pay button and waits for the order, and payScreenController builds the pay screen
 * from the intent it captures.
 */
package com.vellavik.commonsdk;

import static com.vellavik.kzmobgamesdk.activity.AccountHarness.nextDialog;
import static com.vellavik.kzmobgamesdk.activity.AccountHarness.tap;
import static com.vellavik.kzmobgamesdk.activity.AccountHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.vellavik.kzmobgamesdk.activity.AccountHarness.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.igexin.sdk.PushManager;
import com.reyun.sdk.TrackingIO;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.EventUtils;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.vellavik.kzmobgamesdk.activity.AccountHarness;
import com.vellavik.launch.FreshProcess;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vellavik.d6.paycenter.wxapi.WXPayEntryActivity;
import com.zennobex.android.paycenter.KZLoopService;
import com.zennobex.android.paycenter.KZPayActivity;
import com.zennobex.android.paycenter.Util;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.shuzilm.core.Main;
import org.json.JSONObject;
import replacement.ReplacementServer;

import android.widget.TextView;

import com.vellavik.d6.paycenter.R;
import com.vellavik.kzmobgamesdk.activity.KZMobGameDialog;
import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.vellavik.kzmobgamesdk.network.ApacheHttpTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(ApacheHttpTestRunner.class)
public class ChannelJobsTest {

    /**
     * Reassigned by aGuestIsAskedToBindFirstWhenTheSwitchIsOff, which needs pay rules set before
     * the game starts.
     */
    private ChannelHarness h;

    @Before
    public void setUp() throws Exception {
        // The harness starts from the splash and idles two seconds, so the platform is initialised
        // before any test taps a button.
        h = new ChannelHarness();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    private String shown(int colorId) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView.
        return ((TextView) h.main.findViewById(colorId)).getText().toString();
    }

    private void guestLogin() {
        // The first tap opens the account dialog; the quick-register button then logs in as a
        // guest, and the test waits for the login toast.
        h.tap(R.color.downLoadTextNomal);
        KZMobGameDialog home = nextDialog(h.main);
        tap(home, "kz_reg_quick_button");
        waitUntil("the login", () -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginShowsTheChannelUserAndASecondLoginAnswersAtOnce() {
        guestLogin();
        // The channel ids and the label are read off MainActivity's text views, which the login
        // callback fills.
        assertEquals("getChannelID=10001", shown(R.color.activity_vellavik_hint_color));
        assertTrue(shown(R.color.activity_vellavik_desc_color).contains("\"token\":\"" + KZMobGameInstance.getGameInstance().getTokenId() + "\""));
        assertEquals("getChannelID=100001", shown(R.color.activity_vellavik_progress_text_color));
        assertEquals("getChannelLabel===KZ Game SDK", shown(R.color.default_bg_color));
        assertTrue(KZMobGameInstance.TOUCH_VIEW_VISIBLE_FLAG);
        // The login must also reach each statistics stub: one keyed by the account token, one by
        // the tracking device id, and the third with any "login " event.
        assertTrue(TalkingDataAppCpa.events.contains("login " + KZMobGameInstance.getGameInstance().getTokenId()));
        assertTrue(TrackingIO.events.contains("login " + TrackingIO.getDeviceId()));
        assertTrue(EventUtils.events.stream().anyMatch(e -> e.startsWith("login ")));

        // Resetting the toasts proves the second tap's toast is new. It is checked right after
        // h.tap's idle with no waitUntil, so an already logged-in user is answered at once.
        ShadowToast.reset();
        h.tap(R.color.downLoadTextNomal);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoginWithoutCustomParamsStillOpensTheAccountDialog() {
        // The listener fills this list and waitUntil polls it, so it is a concurrent list; the
        // test expects the channel user id, then customParams turned into a string.
        List<Object> extras = new CopyOnWriteArrayList<Object>();
        KZChannelProxy.getInstance().setUserListener(h.main, new KZUserListener() {
            @Override
            public void onLoginSuccess(KZUser user, Object customParams) {
                extras.add(user.getChannelUserId());
                extras.add(String.valueOf(customParams));
            }

            @Override
            public void onLoginFailed(String reason, Object customParams) {
            }

            @Override
            public void onLogout(String customParams) {
            }
        });
        // With null customParams the dialog must still open, and String.valueOf turns the null
        // into "null" in the expected "[10001, null]".
        KZChannelProxy.getInstance().login(h.main, null);
        tap(nextDialog(h.main), "kz_reg_quick_button");
        waitUntil("the login", () -> !extras.isEmpty());
        assertEquals("[10001, null]", extras.toString());
    }

    @Test
    public void aRegistrationIsCheckedWithTongDunOverTlsAndItsOkIsHeard() throws Exception {
        List<Map<String, String>> checks = new CopyOnWriteArrayList<Map<String, String>>();
        // Each request to that host is recorded as its parsed form body and answered with an "ok"
        // result.
        h.servers.server.serve("fraud-api.example", (path, query, body) -> {
            checks.add(ReplacementServer.parseForm(body));
            return "{\"result\":\"ok\",\"info\":\"\"}";
        });
        h.tap(R.color.downLoadTextNomal);
        // registerUpToPassword brings the registration to its password step for that number; both
        // password fields then get the same value so the form can complete.
        KZMobGameDialog d = AccountHarness.registerUpToPassword(nextDialog(h.main), h.accounts, "13912345678");
        type(d, "kz_reg_input_pwd_edit", "abc123");
        type(d, "kz_reg_input_again_pwd_edit", "abc123");
        tap(d, "kz_reg_complete_button");
        // The success log line is awaited first; checking after it that no failure line was logged
        // rules out both outcomes being logged.
        waitUntil("TongDun's answer", () -> ShadowLog.getLogsForTag("vellavik").stream().anyMatch(l -> l.msg.equals("===注册请求成功")));
        assertTrue(ShadowLog.getLogsForTag("vellavik").stream().noneMatch(l -> l.msg.equals("===注册请求失败")));
        assertEquals("register_android", checks.get(0).get("eventid"));
        JSONObject info = new JSONObject(checks.get(0).get("info"));
        // The check carries the channel id and the new account's id as the replacement account
        // server stored it.
        assertEquals("100001", info.getString("login_channel"));
        assertEquals(String.valueOf(h.accounts.account("13912345678").id), info.getString("account_login"));
    }

    @Test
    public void logoutReachesTheGameAndClearsTheUser() {
        guestLogin();
        h.tap(R.color.downLoadTextPressed);
        waitUntil("the logout", () -> "登出成功".equals(ShadowToast.getTextOfLatestToast()));
        // After logout the login fields are cleared to "" and the float ball is hidden.
        assertEquals("", shown(R.color.activity_vellavik_hint_color));
        assertEquals("", shown(R.color.activity_vellavik_desc_color));
        assertFalse(KZMobGameInstance.TOUCH_VIEW_VISIBLE_FLAG);
    }

    @Test
    public void roleDataIsWhatALaterPayCarriesAndSendsTagsAndANotification() {
        guestLogin();
        // This button sets role data, which also sets three push tags and schedules a local
        // notification with that id.
        h.tap(R.color.downLoadBackPressed);
        assertEquals("[tag1, tag2, tag3]", PushManager.getInstance().tags.toString());
        // The push client's own intent service runs only when the harness runs the started
        // services, and its success line is logged there.
        h.runStartedServices();
        assertTrue(ShadowLog.getLogsForTag("vellavik").stream().anyMatch(l -> l.msg.contains("code = 0, text = 接口调用成功")));
        assertTrue(JPushInterface.scheduled().contains(11111111L));
        // Idling 61 seconds of looper time lets the scheduled notification post.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNotNull(Shadows.shadowOf((NotificationManager) h.main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11111111));

        pay();
        // The order keeps the roleid and userid from the role data set before the pay.
        assertEquals("10086", h.pay.orders.get(h.pay.lastOrderID()).get("roleid"));
        assertEquals("testUserid", h.pay.orders.get(h.pay.lastOrderID()).get("userid"));
    }

    private void pay() {
        // The usual pay expects an order; pay(false) is for the bind-prompt tests, where no order
        // is made.
        pay(true);
    }

    private void pay(boolean order) {
        try {
            // Sleeping 1100 ms, just over a second, keeps a second pay in the same test from being
            // dropped as too quick.
            Thread.sleep(1100); // the pay button takes one tap a second
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        h.tap(R.color.downLoadBackNomal);
        // The order id appears on the pay server from a background thread, hence the polling.
        if (order) {
            waitUntil("the order", () -> h.pay.lastOrderID() != null);
        }
    }

    private KZPayActivity payScreen() {
        return payScreenController().get();
    }

    private ActivityController<KZPayActivity> payScreenController() {
        // The array lets the lambda keep the intent. Each getNextStartedActivity call consumes one
        // intent, so any other activities started meanwhile are skipped until the pay screen's
        // turns up.
        Intent[] next = new Intent[1];
        waitUntil("the pay screen", () -> (next[0] = Shadows.shadowOf(h.main).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(KZPayActivity.class.getName()));
        // Built from the captured intent, the screen gets the account, server, price, product and
        // style extras openPayScreen put in.
        return Robolectric.buildActivity(KZPayActivity.class, next[0]).setup();
    }

    @Test
    public void aFullAccountPaysInThePayCenterAndThePayCallBackHearsTheResult() {
        h.accounts.createAccount("13912345678", "abc123");
        h.tap(R.color.downLoadTextNomal);
        KZMobGameDialog home = nextDialog(h.main);
        tap(home, "kz_reg_hand_button");
        // The login form is filled only after the PreLogin call has reached the account server.
        waitUntil("the session", () -> h.accounts.methods.contains("PreLogin"));
        type(home, "kz_combox_account_name", "13912345678");
        type(home, "kz_logon_input_pwd_edit", "abc123");
        tap(home, "kz_logon_button");
        waitUntil("the login", () -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        h.tap(R.color.downLoadBackPressed);

        pay();
        KZPayActivity screen = payScreen();
        // payPurchase moves a fen price two places left, so an order of 1 fen shows as 0.01.
        assertEquals("0.01", ((TextView) screen.findViewById(Util.getResourceId(screen, "id", "zfje_m"))).getText().toString());
        // Marking the order paid before the pay button is pressed makes the pay server answer
        // "paid", so pay reports success without any style-specific step.
        h.pay.markPaid(h.pay.lastOrderID());
        // Tag 0 is the first pay style in the screen's list.
        screen.findViewById(Util.getResourceId(screen, "id", "payStyleLayout")).findViewWithTag(0).performClick();
        screen.findViewById(Util.getResourceId(screen, "id", "pay_button")).performClick();
        waitUntil("the game's pay result", () -> ShadowLog.getLogsForTag("pay onSuccess").size() == 1);
        waitUntil("the statistics of the pay", () -> TalkingDataAppCpa.events.stream()
                .anyMatch(e -> e.startsWith("pay 10086 " + h.pay.lastOrderID())));
        assertTrue(EventUtils.events.stream().anyMatch(e -> e.startsWith("purchase 元宝")));
    }

    /**
     * Only style 6 is offered, so the request goes out under the app's own WeChat id rather than
     * one the pay server names.
     */
    @Test
    public void aWeiXinPayGoesToTheAppsWeiXinIdAndSucceedsWhenTheServerHasTheOrderPaidAfterWeiXinsAnswer() {
        guestLogin();
        h.tap(R.color.downLoadBackPressed);
        h.pay.payStyles = new int[] {6};
        pay();
        ActivityController<KZPayActivity> controller = payScreenController();
        KZPayActivity screen = controller.get();
        // The WeChat stub will answer the next pay request with code 0.
        WXAPIFactory.answerNextPayWith(0);
        screen.findViewById(Util.getResourceId(screen, "id", "payStyleLayout")).findViewWithTag(0).performClick();
        screen.findViewById(Util.getResourceId(screen, "id", "pay_button")).performClick();
        Intent[] answer = new Intent[1];
        // WeChat's answer arrives as an activity started from the pay screen; the test captures
        // its intent.
        waitUntil("WeChat's answer", () -> (answer[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals("wx0123456789abcdef", ((PayReq) WXAPIFactory.requests.get(0)).appId);
        // The replacement pay server builds the prepay id from the order id, so this ties the
        // request to this order.
        assertEquals("wx" + h.pay.lastOrderID(), ((PayReq) WXAPIFactory.requests.get(0)).prepayId);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer[0]).setup().get();
        // The entry activity passes the answer on to the pay screen as a new intent, which makes
        // the order be asked about once.
        controller.newIntent(Shadows.shadowOf(entry).getNextStartedActivity());
        waitUntil("the order asked about", () -> h.pay.requests.contains("/api/order/search"));

        // The order is marked paid only after that first query saw it unpaid, so no result may
        // have reached the game yet.
        h.pay.markPaid(h.pay.lastOrderID());
        assertTrue(ShadowLog.getLogsForTag("pay onFail").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("pay onSuccess").isEmpty());
        // One round of the loop service asks the pay server again; now the order is paid, and
        // finishPay reports success.
        Robolectric.buildService(KZLoopService.class, new Intent(KZLoopService.ACTION)).create().startCommand(0, 1);
        waitUntil("the game's pay result", () -> ShadowLog.getLogsForTag("pay onSuccess").size() == 1);
        assertTrue(ShadowLog.getLogsForTag("pay onSuccess").get(0).msg.contains(h.pay.lastOrderID()));
        waitUntil("the success page", () -> screen.findViewById(Util.getResourceId(screen, "id", "layout_success")) != null);
    }

    @Test
    public void aGuestPaysWithinTheCountPerRoleThenIsAskedToBind() {
        guestLogin();
        h.tap(R.color.downLoadBackPressed);
        // With a limit of 1, the first pay makes an order and the second gets the bind prompt,
        // leaving one order.
        h.pay.guestPayLimit = 1;
        pay();
        payScreen();
        pay(false);
        waitUntil("the bind prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent bind = Shadows.shadowOf(h.main).getNextStartedActivity();
        // Confirming the prompt opens the bind screen with the "temptip" ui type.
        assertEquals("temptip", bind.getStringExtra("uitype"));
        assertEquals(1, h.pay.orders.size());
    }

    @Test
    public void aGuestIsAskedToBindFirstWhenTheSwitchIsOff() throws Exception {
        // The default harness is stopped first; the new one applies guestPaySwitch 0 before its
        // splash starts, so the game starts with it.
        h.stop();
        h = new ChannelHarness(pay -> pay.guestPaySwitch = 0);
        guestLogin();
        h.tap(R.color.downLoadBackPressed);
        pay(false);
        waitUntil("the bind prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // With the switch off, the prompt comes before any order is made.
        assertTrue(h.pay.orders.isEmpty());
    }

    @Test
    public void shareGoesThroughAndroidsShareIntent() {
        h.tap(R.color.dialog_tiltle_blue);
        // The share toast shows at once, and the chooser wraps a send intent carrying the share
        // text.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Intent chooser = Shadows.shadowOf(h.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("我是分享文本"));
    }

    @Test
    public void exitTellsTheGameToShowItsOwnExit() {
        h.tap(R.color.activity_vellavik_orange_color);
        // The exit line must be logged exactly once, so the exit job reaches the game's own exit
        // only one time.
        assertEquals(1, ShadowLog.getLogsForTag("vellavik").stream().filter(l -> l.msg.contains("调用游戏的退出界面")).count());
    }

    @Test
    public void theLifecycleReachesThePushAndStatisticsSdks() {
        // These counters are static and setUp already resumed the activity once, so the test
        // compares against their values read here.
        int resumed = JPushInterface.resumed;
        int paused = TeaAgent.paused;
        // One full cycle from pause to resume adds exactly one resume and one pause.
        h.mainController.pause().stop().restart().start().resume();
        assertEquals(resumed + 1, JPushInterface.resumed);
        assertEquals(paused + 1, TeaAgent.paused);
        h.mainController.pause().stop().destroy();
        // Destroy reaches the tracking stub as its "exit" event.
        assertTrue(TrackingIO.events.contains("exit"));
    }

    @Test
    public void initStartsThePushAndStatisticsSdksWithTheirIds() {
        KZCommonProxy proxy = KZChannelProxy.getInstance();
        assertEquals(JPushInterface.getRegistrationID(h.main), proxy.getRegistrationID());
        assertTrue(proxy.getRegistrationID().length() > 0);
        // The second push SDK's client id exists only after its started service has run.
        h.runStartedServices();
        assertEquals(PushManager.getInstance().getClientid(h.main), proxy.getGeTuiClientId());
        // The first event of each statistics stub must be its init, with its app id or key and the
        // channel 100001.
        assertTrue(TalkingDataAppCpa.events.get(0).startsWith("init td-demo-app"));
        assertTrue(TrackingIO.events.get(0).startsWith("init ry-demo-key 100001"));
        assertEquals("100001", TeaAgent.config.channel);
        assertTrue(Main.reports.contains("100001:optionMessage"));
        proxy.RegisterStatistics();
        assertTrue(TrackingIO.events.contains("register " + TrackingIO.getDeviceId()));
    }

    @Test
    public void theTokenIsJsonAfterLoginAndIsBoundPhoneAnswersItsCallBack() {
        guestLogin();
        String token = KZChannelProxy.getInstance().getToken();
        assertTrue(token, token.contains("\"token\":\"" + KZMobGameInstance.getGameInstance().getTokenId() + "\""));
        String[] bound = new String[1];
        KZChannelProxy.getInstance().isBoundPhone("13800000000", new BoundCallBack() {
            @Override
            public void onSuccess(String phoneNumber) {
                bound[0] = phoneNumber;
            }

            @Override
            public void onFail(String message) {
                bound[0] = "fail";
            }
        });
        waitUntil("the answer", () -> bound[0] != null);
        // The replacement server answers this number through onSuccess with "0".
        assertEquals("0", bound[0]);
    }

    @Test
    public void kzLoginActivityReturnsItsResultOnLoginCancelAndBack() {
        // Button 0 and button 1 are the screen's two buttons, and case 2 presses the back key.
        for (int button = 0; button < 3; button++) {
            ActivityController<KZLoginActivity> c = Robolectric.buildActivity(KZLoginActivity.class).setup();
            KZLoginActivity login = c.get();
            if (button < 2) {
                ((ViewGroup) login.findViewById(KZLoginActivity.llbuttonId)).getChildAt(button).performClick();
            } else {
                login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            assertEquals(99999, Shadows.shadowOf(login).getResultCode());
            // The default is button != 0, so a missing extra fails each case. Button 0 expects
            // true against a default of false, and cases 1 and 2 expect false against a default of
            // true.
            assertEquals(button == 0, Shadows.shadowOf(login).getResultIntent().getBooleanExtra("result", button != 0));
        }
    }
}
