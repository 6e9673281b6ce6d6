/*
 * Drives the account dialogs opened from KZStartActivity through AccountHarness against the
 * replacement account server. The tests cover password login, the personal centre, logout, the
 * password pages, guest binding and the password rules. Each test builds a fresh harness and stops
 * its servers afterwards. Steps that wait on server replies poll with waitUntil, while toasts and
 * started intents are read from Robolectric's shadows. Two helpers reach the centre after a
 * password login and fill in the guest binding form.
 */
package com.vellavik.kzmobgamesdk.activity;

import static com.vellavik.kzmobgamesdk.activity.AccountHarness.nextDialog;
import static com.vellavik.kzmobgamesdk.activity.AccountHarness.shows;
import static com.vellavik.kzmobgamesdk.activity.AccountHarness.tap;
import static com.vellavik.kzmobgamesdk.activity.AccountHarness.text;
import static com.vellavik.kzmobgamesdk.activity.AccountHarness.type;
import static com.vellavik.kzmobgamesdk.activity.AccountHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.vellavik.d6.paycenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The personal centre, the password pages and guest binding, from KZStartActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreJobsTest {

    /**
     * One phone number serves as account name, typed form value and server lookup key, so tests
     * compare server state against it.
     */
    private static final String PHONE = "13912345678";
    private AccountHarness h;

    @Before
    public void setUp() throws Exception {
        h = new AccountHarness();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    /** A password login, then KZStartActivity's personal-centre button. */
    private KZMobGameDialog centreAfterPasswordLogin() {
        // The account is created on the server before logging in, and the centre button is clicked
        // only once the login has delivered a token.
        h.accounts.createAccount(PHONE, "abc123");
        AccountHarness.waitForToken(h.passwordLogin(PHONE, "abc123"));
        h.host.findViewById(R.color.dialog_tiltle_blue).performClick();
        return nextDialog(h.host);
    }

    @Test
    public void thePersonalCentreShowsTheAccountAndLogsOut() {
        KZMobGameDialog centre = centreAfterPasswordLogin();
        assertEquals(PHONE, text(centre, "kz_info_account"));
        assertEquals(KZMobGameInstance.VERSION_CODE, text(centre, "sdk_version"));
        assertFalse(text(centre, "kz_info_mobile").isEmpty());
        // Tapping the mobile row's arrow leaves the account row still shown.
        tap(centre, "kz_info_mobile_next_img");
        assertTrue(shows(centre, "kz_info_account"));
        tap(centre, "kz_info_logout_button");
        // Logout answers asynchronously, so the test waits for its toast before checking that the
        // server recorded a Logout call.
        waitUntil("the logout", () -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(h.accounts.methods.contains("Logout"));
    }

    @Test
    public void passwordChangesOpenThePassportPages() {
        KZMobGameDialog centre = centreAfterPasswordLogin();
        tap(centre, "kz_info_modify_pwd_text");
        // Changing the password from the centre opens WebViewActivity with the passport URL, while
        // the login dialog's forgotten-password link below sends the same URL to a browser.
        Intent modify = Shadows.shadowOf(centre).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals("https://passport.example/pwdback/pwdemailback/pwdback_email", modify.getStringExtra("url"));

        KZMobGameDialog login = h.start("1001");
        tap(login, "kz_logon_input_forget_pwd");
        Intent browser = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://passport.example/pwdback/pwdemailback/pwdback_email", browser.getDataString());
    }

    @Test
    public void aGuestBindsToANewAccountAndIsNoLongerTemporary() {
        List<String> bound = new ArrayList<String>();
        // The listener records results in order, so the fail from closing the prompt comes before
        // the success from binding.
        KZMobGameInstance.setTempBindOperateListener(new KZMobGameInstance.KZTempBindOperateInterface() {
            @Override
            public void onTempBindSuccess() {
                bound.add("success");
            }

            @Override
            public void onTempBindFail() {
                bound.add("fail");
            }
        });
        h.guestLogin();
        // The guest id is taken before binding because binding renames that same account to the
        // phone number, which the later accountById lookup relies on.
        String guestId = KZMobGameInstance.getGameInstance().getAccountId();
        h.host.findViewById(R.color.activity_vellavik_orange_color).performClick();
        // While the account is a guest, this button's toast reports params : 1; after binding it
        // reports params : 0.
        assertEquals("params : 1", ShadowToast.getTextOfLatestToast());

        h.host.findViewById(R.color.dialog_tiltle_blue).performClick();
        KZMobGameDialog prompt = nextDialog(h.host);
        assertTrue(shows(prompt, "kz_bind_temp_bind_button"));
        // Closing the bind prompt reports a failed bind to the listener.
        tap(prompt, "kz_bind_temp_close_img");
        assertEquals(List.of("fail"), bound);

        KZMobGameDialog bind = bindTheGuestToPhone();
        waitUntil("the binding", () -> bound.contains("success"));
        assertEquals(PHONE, h.accounts.accountById(Long.parseLong(guestId)).name);
        // Binding also logs in, delivering a token through the bind dialog.
        AccountHarness.waitForToken(bind);

        h.host.findViewById(R.color.activity_vellavik_orange_color).performClick();
        assertEquals("params : 0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPasswordWithoutDigitsIsRefused() {
        KZMobGameDialog d = h.registerUpToPassword(PHONE);
        type(d, "kz_reg_input_pwd_edit", "abcdefg");
        type(d, "kz_reg_input_again_pwd_edit", "abcdefg");
        tap(d, "kz_reg_complete_button");
        assertEquals("请输入6-20位数字+字母组成的密码", ShadowToast.getTextOfLatestToast());
        // A seven-letter password with no digits is refused on the form, so no account for the
        // phone reaches the server.
        assertEquals(null, h.accounts.account(PHONE));
    }

    @Test
    public void bindingToATakenPhoneShowsItsMessage() {
        // The phone is registered first, so the guest's bind to it fails with the number-taken
        // message.
        h.accounts.createAccount(PHONE, "abc123");
        h.guestLogin();
        bindTheGuestToPhone();
        waitUntil("the taken message", () -> "此手机号码已被占用".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The guest binding opened from KZStartActivity's button, the phone and password typed and sent. */
    private KZMobGameDialog bindTheGuestToPhone() {
        h.host.findViewById(R.color.dialog_tiltle_blue).performClick();
        KZMobGameDialog bind = nextDialog(h.host);
        tap(bind, "kz_bind_temp_bind_button");
        type(bind, "kz_reg_input_account_edit", PHONE);
        type(bind, "kz_reg_input_pwd_edit", "abc123");
        tap(bind, "kz_reg_complete_button");
        return bind;
    }
}
