package com.vellavik.kzmobgamesdk.activity;

import static com.vellavik.kzmobgamesdk.activity.AccountHarness.shows;
import static com.vellavik.kzmobgamesdk.activity.AccountHarness.tap;
import static com.vellavik.kzmobgamesdk.activity.AccountHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.vellavik.d6.paycenter.R;
import com.vellavik.kzmobgamesdk.utils.MeteInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import replacement.WeiXinSignIn;

/** QQ, WeiBo and WeChat sign-in from the home screen, through the sign-in stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest {

    private AccountHarness h;
    private final WeiXinSignIn weiXin = new WeiXinSignIn();

    @Before
    public void setUp() throws Exception {
        h = new AccountHarness();
        weiXin.serveOn(h.server);
    }

    @After
    public void tearDown() {
        h.stop();
    }

    @Test
    public void weiBoSignsInWhenItsSignInSaysSoAndIsCancelledOtherwise() {
        KZMobGameDialog home = h.start("1001");
        tap(home, "home_weibo_layout");
        assertTrue(shows(home, "kz_reg_quick_button"));
        assertFalse(home.isFinishing());

        SsoHandler.signInNext("wb-uid-1", "wb-token", "wb-refresh", "3600");
        AccountHarness.pause();
        tap(home, "home_weibo_layout");
        AccountHarness.waitForToken(home);
        assertEquals("wb-uid-1", KZMobGameInstance.getWeiBoStore().getWeiBoUId());

        h.host.findViewById(R.color.pay_bar_color).performClick();
        assertEquals("", KZMobGameInstance.getWeiBoStore().getWeiBoUId());
    }

    @Test
    public void qqSignsInWithTheIdsItsStoreHolds() {
        KZMobGameDialog home = h.start("1001");
        KZMobGameInstance.getQQStore().setQQOpenId("qq-open-1");
        KZMobGameInstance.getQQStore().setQQUnionid("qq-union-1");
        tap(home, "home_qq_layout");
        AccountHarness.waitForToken(home);
        assertEquals("1105000000", MeteInfoUtil.getMeteTencentByKey(h.host, "qq_appid"));
    }

    @Test
    public void weiXinNeedsItsAppThenSignsInThroughTheRefreshAndTheBroadcast() {
        KZMobGameDialog home = h.start("1001");
        tap(home, "home_wechat_layout");
        assertEquals("未检测到微信客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo weiXinApp = new PackageInfo();
        weiXinApp.packageName = "com.tencent.mm";
        Shadows.shadowOf(h.host.getPackageManager()).installPackage(weiXinApp);
        AccountHarness.pause();
        tap(home, "home_wechat_layout");
        assertFalse(home.isFinishing());

        weiXin.signIn("wx-refresh-1", "wx-open-1", "wx-union-1");
        KZMobGameInstance.getWeiXinStore().setWeiXinRefreshToken("wx-refresh-1");
        AccountHarness.pause();
        tap(home, "home_wechat_layout");
        AccountHarness.waitForToken(home);
        assertEquals("wx-open-1", KZMobGameInstance.getWeiXinStore().getWeiXinOpenId());
    }

    @Test
    public void theThirdPartySwitchesDecideWhichButtonsShow() {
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
