/*
 * Drives the QQ, WeiBo and WeChat buttons of the account dialog against an AccountHarness whose
 * server also answers through WeiXinSignIn and QQSignIn. A test scripts the next SDK sign-in with
 * signInNext before a tap. A tap with nothing scripted is expected to leave the dialog open with
 * quick registration still showing. After a sign-in, waitForToken waits for the game's token, and
 * the harness's account server shows what was sent through its recorded requests and its switches.
 */
package com.vellavik.kzmobgamesdk.activity;

import static com.vellavik.kzmobgamesdk.activity.AccountHarness.shows;
import static com.vellavik.kzmobgamesdk.activity.AccountHarness.tap;
import static com.vellavik.kzmobgamesdk.activity.AccountHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.vellavik.d6.paycenter.wxapi.WXEntryActivity;
import com.vellavik.d6.paycenter.R;
import com.vellavik.kzmobgamesdk.third.QQLogin;
import com.vellavik.kzmobgamesdk.utils.MeteInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.QQSignIn;
import replacement.WeiXinSignIn;

/** QQ, WeiBo and WeChat sign-in from the home screen, through the sign-in stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest {

    /**
     * Built anew in setUp for each test, so every test has its own server, accounts and dialog,
     * and tearDown stops them.
     */
    private AccountHarness h;
    private final WeiXinSignIn weiXin = new WeiXinSignIn();

    @Before
    public void setUp() throws Exception {
        h = new AccountHarness();
        // Both sign-in handlers are registered on the harness's own server, next to its account
        // server, before any dialog starts.
        weiXin.serveOn(h.server);
        new QQSignIn().serveOn(h.server);
    }

    @After
    public void tearDown() {
        h.stop();
    }

    @Test
    public void weiBoSignsInWhenItsSignInSaysSoAndIsCancelledOtherwise() {
        // Nothing is scripted yet, so this first tap must cancel: the dialog stays open and the
        // quick-register button still shows.
        KZMobGameDialog home = h.start("1001");
        tap(home, "home_weibo_layout");
        assertTrue(shows(home, "kz_reg_quick_button"));
        assertFalse(home.isFinishing());

        // Arguments are the uid, access token, refresh token and expiry the next WeiBo sign-in
        // hands back.
        SsoHandler.signInNext("wb-uid-1", "wb-token", "wb-refresh", "3600");
        AccountHarness.pause();
        tap(home, "home_weibo_layout");
        AccountHarness.waitForToken(home);
        assertEquals("wb-uid-1", KZMobGameInstance.getWeiBoStore().getWeiBoUId());

        // The test expects a click on the host's view found under R.color.pay_bar_color to empty
        // the stored WeiBo uid.
        h.host.findViewById(R.color.pay_bar_color).performClick();
        assertEquals("", KZMobGameInstance.getWeiBoStore().getWeiBoUId());
    }

    /** The account of the sign-in that handed the game its token is banned at the account server. */
    private void banTheSignedInAccount() {
        // Uses the account id the game instance holds after the last waitForToken, so it must
        // follow a completed sign-in; a non-numeric id makes parseLong throw.
        h.accounts.accountById(Long.parseLong(KZMobGameInstance.getGameInstance().getAccountId())).banned = true;
    }

    @Test
    public void aRefusedSignInClosesItsLoadingDialogAndTellsTheUserWhy() {
        KZMobGameDialog home = h.start("1001");
        SsoHandler.signInNext("wb-uid-2", "wb-token", "wb-refresh", "3600");
        tap(home, "home_weibo_layout");
        AccountHarness.waitForToken(home);
        // After a successful sign-in no dialog Robolectric saw shown is still showing, so the
        // loading dialog was closed.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        banTheSignedInAccount();
        KZMobGameDialog again = h.start("1001");
        AccountHarness.pause();
        tap(again, "home_weibo_layout");
        // The dialog must stay open while the banned-account toast tells the user why.
        waitUntil("WeiBo's refusal", () -> "账号已被封停".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());

        Tencent.signInNext("qq-open-2", "qq-union-2");
        KZMobGameDialog qq = h.start("1001");
        AccountHarness.pause();
        tap(qq, "home_qq_layout");
        AccountHarness.waitForToken(qq);
        banTheSignedInAccount();
        // Clearing the QQ store and logging out of Tencent makes the next tap sign in through the
        // SDK again, with the same scripted ids, which reach the account just banned.
        KZMobGameInstance.getQQStore().clear(h.host);
        QQLogin.mTencent.logout(h.host);
        Tencent.signInNext("qq-open-2", "qq-union-2");
        KZMobGameDialog qqAgain = h.start("1001");
        AccountHarness.pause();
        // The WeiBo refusal above left a toast with the same text, so without this reset the wait
        // below would pass at once.
        ShadowToast.reset();
        tap(qqAgain, "home_qq_layout");
        waitUntil("QQ's refusal", () -> "账号已被封停".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(qqAgain.isFinishing());
    }

    @Test
    public void qqTellsTheUserWhenItsUnionIdCannotBeHad() {
        // Every graph.qq.com request now throws, so the QQ sign-in cannot complete; the
        // network-failure toast must show and the dialog stay open.
        h.server.serve("graph.qq.com", (path, query, body) -> {
            throw new Exception("graph.qq.com is down");
        });
        Tencent.signInNext("qq-open-3", "qq-union-3");
        KZMobGameDialog home = h.start("1001");
        tap(home, "home_qq_layout");
        waitUntil("the failure", () -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(home.isFinishing());
    }

    /** The account server's ThirdPartyLogin carried these ids. */
    private void assertSignedInWith(String other, String openId, String unionId) {
        // Scans every JSON request the account server recorded; optString gives "" for a missing
        // key, so an absent id fails the match instead of throwing.
        assertTrue(h.accounts.requests.stream().anyMatch(r -> "ThirdPartyLogin".equals(r.optString("method"))
                && other.equals(r.optString("otherID")) && openId.equals(r.optString("openUDID"))
                && unionId.equals(r.optString("unionID"))));
    }

    @Test
    public void qqSignsInFromAFirstTapThroughItsSignInAndIsCancelledOtherwise() {
        KZMobGameDialog home = h.start("1001");
        tap(home, "home_qq_layout");
        assertTrue(shows(home, "kz_reg_quick_button"));
        assertFalse(home.isFinishing());

        Tencent.signInNext("qq-open-1", "qq-union-1");
        AccountHarness.pause();
        tap(home, "home_qq_layout");
        AccountHarness.waitForToken(home);
        assertSignedInWith("QQ", "qq-open-1", "qq-union-1");
        assertEquals("qq-union-1", KZMobGameInstance.getQQStore().getQQUnionid());
        assertEquals("1105000000", MeteInfoUtil.getMeteTencentByKey(h.host, "qq_appid"));
    }

    /** WeChat's answer to the dialog's sign-in request, delivered to the app's WXEntryActivity. */
    private void weiXinAnswers(KZMobGameDialog home) {
        // getNextStartedActivity returns null when the dialog started nothing, which would fail
        // here with a NullPointerException.
        Intent answer = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The entry activity is run with WeChat's intent and must finish right away once it has
        // passed the answer on.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
    }

    @Test
    public void weiXinNeedsItsAppThenSignsInFromAFirstTapAndLaterWithItsRefreshToken() {
        KZMobGameDialog home = h.start("1001");
        tap(home, "home_wechat_layout");
        // No package named com.tencent.mm is installed yet, so the tap only shows the
        // missing-client toast.
        assertEquals("未检测到微信客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo weiXinApp = new PackageInfo();
        weiXinApp.packageName = "com.tencent.mm";
        // Installing a bare PackageInfo with that package name is all that is needed for the next
        // tap to reach WeChat.
        Shadows.shadowOf(h.host.getPackageManager()).installPackage(weiXinApp);
        AccountHarness.pause();
        tap(home, "home_wechat_layout");
        // Nothing is scripted for WeChat yet, so its answer must not sign in, and the dialog stays
        // open.
        weiXinAnswers(home);
        assertFalse(home.isFinishing());

        WXAPIFactory.signInNext("wx-open-1", "wx-union-1");
        AccountHarness.pause();
        tap(home, "home_wechat_layout");
        weiXinAnswers(home);
        AccountHarness.waitForToken(home);
        assertSignedInWith("微信", "wx-open-1", "wx-union-1");
        String firstToken = AccountHarness.token();
        // The first dialog is destroyed before a new one starts, so only one dialog is live.
        AccountHarness.destroy(home);

        KZMobGameDialog again = h.start("1001");
        AccountHarness.pause();
        tap(again, "home_wechat_layout");
        AccountHarness.waitForToken(again);
        // A second token different from the first, with no activity started, shows this sign-in
        // used the stored refresh token instead of asking WeChat.
        assertTrue(AccountHarness.token() != null && !AccountHarness.token().equals(firstToken));
        assertNull("no new sign-in in WeChat", Shadows.shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theThirdPartySwitchesDecideWhichButtonsShow() {
        // "0" hides the QQ button alone; thirdStatus "0" later hides the whole third-party row.
        // The first dialog is finished before the switch changes.
        h.accounts.showQQ = "0";
        KZMobGameDialog home = h.start("1001");
        assertFalse(shows(home, "home_qq_layout"));
        assertTrue(shows(home, "home_wechat_layout"));
        home.finish();
        h.accounts.thirdStatus = "0";
        KZMobGameDialog again = h.start("1001");
        assertFalse(shows(again, "home_third_layout"));
    }
}
