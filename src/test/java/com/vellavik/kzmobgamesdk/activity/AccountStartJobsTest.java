/*
 * Walks the account flows a player meets from KZStartActivity against the replacement
 * AccountServer: guest login, phone registration, password and passport login, failures from the
 * network or from the server's answers, the float ball, and logout. Each test gets a new
 * AccountHarness in setUp and stops it in tearDown. The registration listener records each account
 * id it is given, prefixed with "reg ", in received. The float ball is found by scanning the views
 * Robolectric's window manager holds for a KZTouchView, and menu items by walking the ball's
 * children for a tag. Outcomes are read from the dialogs' views, toasts, the SDK instance's token
 * and account id, and the server's call log and stored accounts.
 */
package com.vellavik.kzmobgamesdk.activity;

import static com.vellavik.kzmobgamesdk.activity.AccountHarness.nextDialog;
import static com.vellavik.kzmobgamesdk.activity.AccountHarness.shows;
import static com.vellavik.kzmobgamesdk.activity.AccountHarness.tap;
import static com.vellavik.kzmobgamesdk.activity.AccountHarness.text;
import static com.vellavik.kzmobgamesdk.activity.AccountHarness.type;
import static com.vellavik.kzmobgamesdk.activity.AccountHarness.view;
import static com.vellavik.kzmobgamesdk.activity.AccountHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellavik.d6.paycenter.R;
import com.vellavik.kzmobgamesdk.views.KZTouchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import replacement.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class AccountStartJobsTest {

    /**
     * Registered through the screens by register(); OTHER, in contrast, is created directly on the
     * server.
     */
    private static final String PHONE = "13912345678";
    private static final String OTHER = "13800001111";
    private AccountHarness h;
    /**
     * Entries read "reg <accountId>"; register() waits until at least one has arrived.
     */
    private final List<String> received = new ArrayList<String>();
    /**
     * Set by register() from the success screen, so the registration test can check it after the
     * flow ends.
     */
    private String successText;

    @Before
    public void setUp() throws Exception {
        h = new AccountHarness();
        // The "reg " prefix lets a test tell what this listener heard, for example "reg 10001".
        KZMobGameInstance.setRegListener(accountId -> received.add("reg " + accountId));
    }

    @After
    public void tearDown() {
        h.stop();
    }

    /**
     * Scans every view the application's window manager holds and returns the first KZTouchView;
     * it returns null when none is attached, which the logout test relies on.
     */
    private KZTouchView ball() {
        WindowManager wm = (WindowManager) h.host.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof KZTouchView) {
                return (KZTouchView) v;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first descendant whose tag equals the given string; a tag that is
     * not an equal String never matches, and null comes back when nothing does.
     */
    private static View menuItem(ViewGroup ball, String tag) {
        for (int i = 0; i < ball.getChildCount(); i++) {
            View c = ball.getChildAt(i);
            if (tag.equals(c.getTag())) {
                return c;
            }
            if (c instanceof ViewGroup) {
                View found = menuItem((ViewGroup) c, tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first ListView at or under v, or null.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Registers PHONE with password abc123 from the home screen, as a new user does. */
    private KZMobGameDialog register() {
        // Leaves the dialog on the password screen, with the server's code already typed.
        KZMobGameDialog d = h.registerUpToPassword(PHONE);
        type(d, "kz_reg_input_pwd_edit", "abc123");
        type(d, "kz_reg_input_again_pwd_edit", "abc123");
        tap(d, "kz_reg_complete_button");
        waitUntil("the success screen", () -> shows(d, "kz_reg_succ_text_tip"));
        // Read as soon as the success screen shows, before the wait for the listener and the
        // token.
        successText = text(d, "kz_reg_succ_text_tip");
        // The listener call and the token arrive separately, so both are waited for.
        waitUntil("the registration", () -> !received.isEmpty() && AccountHarness.token() != null && !AccountHarness.token().isEmpty());
        return d;
    }

    @Test
    public void startOpensTheHomeScreenAndGuestLoginHandsTheGameAToken() {
        KZMobGameDialog home = h.start("1001");
        // The first two calls the server saw, in order, when Start opened the dialog.
        assertEquals(List.of("GetRsaPubKey", "3rdConfig"), h.accounts.methods.subList(0, 2));
        assertTrue(shows(home, "kz_reg_quick_button"));
        tap(home, "kz_reg_quick_button");
        AccountHarness.waitForToken(home);
        // The guest account id comes from the server as "10001".
        assertEquals("10001", KZMobGameInstance.getGameInstance().getAccountId());
        assertNotNull(ball());
        // A guard check follows the login without any further tap.
        waitUntil("the guard check", () -> h.accounts.methods.contains("UserGuardConfig"));
    }

    @Test
    public void startWithTheServerDownOffersARetryThatStartsOver() throws Exception {
        // With the server stopped, Start opens no dialog, so the start view is clicked directly
        // rather than through h.start.
        h.server.stop();
        h.host.findViewById(R.color.downLoadTextPressed).performClick();
        waitUntil("the no-network dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接失败", ((TextView) Shadows.shadowOf(dialog).getView()).getText().toString());

        // The server comes back with the same accounts on a new port before the retry is tapped,
        // so the retry reaches it and opens the home screen.
        h.serverUp();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        KZMobGameDialog home = nextDialog(h.host);
        assertTrue(shows(home, "kz_reg_quick_button"));
    }

    @Test
    public void registrationByPhoneEndsWithTheSuccessScreenAndATokenForTheGame() {
        KZMobGameDialog d = register();
        // The listener hears "10001", while the game instance holds PHONE as its account id.
        assertTrue(received.contains("reg 10001"));
        assertEquals(PHONE, KZMobGameInstance.getGameInstance().getAccountId());
        assertTrue(successText, successText.contains(PHONE));
        // The password typed on the screen reached the server's stored account.
        assertEquals("abc123", h.accounts.account(PHONE).password);
    }

    @Test
    public void aTakenPhoneAndAWrongCodeShowTheirMessages() throws Exception {
        // Registering first makes PHONE taken and saves it, so the next Start opens the login
        // screen, whose registration link is tapped here.
        register();
        KZMobGameDialog d = h.start("1001");
        tap(d, "kz_logon_reg_text");
        type(d, "kz_reg_input_account_edit", PHONE);
        tap(d, "kz_reg_input_code_get");
        waitUntil("the taken message", () -> "此手机号码已被占用".equals(ShadowToast.getTextOfLatestToast()));

        type(d, "kz_reg_input_account_edit", "13700000000");
        tap(d, "kz_reg_input_code_get");
        waitUntil("the code", () -> h.accounts.lastCode("13700000000") != null);
        // Always types a code that differs from the one sent: if the server chose 000000 the test
        // types 111111, otherwise 000000.
        type(d, "kz_reg_input_code_edit", "000000".equals(h.accounts.lastCode("13700000000")) ? "111111" : "000000");
        tap(d, "kz_reg_next_btn");
        waitUntil("the wrong-code message", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCodeReplacedBeforeThePasswordStepShowsItsMessageAndTheImageCode() {
        KZMobGameDialog d = h.registerUpToPassword(PHONE);
        String typed = h.accounts.lastCode(PHONE);
        // A direct request with the "Reg" type makes the server issue a newer code for PHONE, so
        // the code typed on screen is out of date at the password step.
        new com.vellavik.kzmobgamesdk.network.KZSDKRequest().SendSMSCode(null, PHONE, "Reg", null, null);
        waitUntil("a newer code", () -> !typed.equals(h.accounts.lastCode(PHONE)));
        type(d, "kz_reg_input_pwd_edit", "abc123");
        type(d, "kz_reg_input_again_pwd_edit", "abc123");
        tap(d, "kz_reg_complete_button");
        waitUntil("the wrong-code message", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("the image code", () -> ((android.widget.ImageView) AccountHarness.view(d, "kz_reg_codeimg_code_img")).getDrawable() != null);
        // The failed step left no account on the server.
        assertEquals(null, h.accounts.account(PHONE));
    }

    @Test
    public void passwordLoginHandsTheGameATokenAndDeletingTheShownAccountOffersTheNextWithItsPassword() throws Exception {
        register();
        h.accounts.createAccount(OTHER, "xyz789");
        KZMobGameDialog d = h.start("1001");
        // After register(), the saved account makes Start open the login screen instead of the
        // home screen.
        assertTrue("the saved account opens the login screen", shows(d, "kz_logon_button"));
        // The password is typed only after the server has seen PreLogin.
        waitUntil("the session", () -> h.accounts.methods.contains("PreLogin"));
        type(d, "kz_combox_account_name", OTHER);
        type(d, "kz_logon_input_pwd_edit", "xyz789");
        tap(d, "kz_logon_button");
        AccountHarness.waitForToken(d);
        assertEquals(OTHER, KZMobGameInstance.getGameInstance().getAccountId());
        assertTrue(h.accounts.methods.containsAll(List.of("KzLogin", "KZBaseUserInfo", "GamePlatform")));

        KZMobGameDialog again = h.start("1001");
        String shown = text(again, "kz_combox_account_name");
        // Both accounts are now saved; the test takes whichever one is not shown, e.g. when PHONE
        // is shown, next is OTHER and its password is xyz789.
        String next = shown.equals(PHONE) ? OTHER : PHONE;
        ((View) view(again, "kz_combox_right_arrow").getParent().getParent()).performClick();
        ListView list = null;
        // The drop-down lives in its own window, so its ListView is searched for among the window
        // manager's views; the first one found is kept.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(again.getWindowManager())).getViews()) {
            list = list != null ? list : findList(v);
        }
        // Makes the list build its rows, so getChildAt(0) returns a row and not null.
        Shadows.shadowOf(list).populateItems();
        // The test expects the first row to hold the shown account, which its delete image
        // removes.
        View row = list.getChildAt(0);
        ((View) row.findViewById(com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader.getId(again, "kz_combox_item_delete_image"))).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(next, text(again, "kz_combox_account_name"));
        // The remaining account fills both fields with its saved password.
        assertEquals(next.equals(PHONE) ? "abc123" : "xyz789", text(again, "kz_logon_input_pwd_edit"));
        // Waits out the double-tap guard after the earlier login tap.
        AccountHarness.pause();
        tap(again, "kz_logon_button");
        AccountHarness.waitForToken(again);
        assertEquals(next, KZMobGameInstance.getGameInstance().getAccountId());
        waitUntil("the guard check", () -> h.accounts.methods.contains("UserGuardConfig"));
    }

    @Test
    public void passportLoginFromTheHomeHandsTheGameATokenAndCloses() {
        h.accounts.createAccount(OTHER, "xyz789");
        KZMobGameDialog d = h.start("1001");
        tap(d, "kz_reg_pass_button");
        type(d, "kz_combox_account_name", OTHER);
        type(d, "kz_pass_logon_input_pwd_edit", "xyz789");
        tap(d, "kz_pass_logon_button");
        AccountHarness.waitForToken(d);
        assertEquals(OTHER, KZMobGameInstance.getGameInstance().getAccountId());
        assertTrue(h.accounts.methods.containsAll(List.of("KzLogin", "KZBaseUserInfo", "GamePlatform")));
    }

    @Test
    public void aGuestTapThatFailedOnTheNetworkWorksOnceTheNetworkIsBack() throws Exception {
        KZMobGameDialog home = h.start("1001");
        // The server stops after the home screen is open, so only the guest request fails.
        h.server.stop();
        tap(home, "kz_reg_quick_button");
        waitUntil("the failure", () -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        h.serverUp();
        // The second tap has to come after the double-tap guard has passed.
        AccountHarness.pause();
        tap(home, "kz_reg_quick_button");
        AccountHarness.waitForToken(home);
        assertEquals("10001", KZMobGameInstance.getGameInstance().getAccountId());
        waitUntil("the guard check", () -> h.accounts.methods.contains("UserGuardConfig"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndFailuresAskForTheImageCode() throws Exception {
        register();
        // Removes PHONE from the local store, so Start opens the home screen that h.passwordLogin
        // begins from.
        KZMobGameInstance.getStore().deleteAccount(PHONE);
        KZMobGameDialog d = h.passwordLogin(PHONE, "wrong1");
        waitUntil("the message", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A single failure does not yet ask for the image code.
        assertFalse(shows(d, "kz_logon_input_code_layout"));
        tap(d, "kz_logon_button");
        waitUntil("the image code", () -> shows(d, "kz_logon_input_code_layout")
                && ((ImageView) view(d, "kz_logon_input_code_get")).getDrawable() != null);
        // Counts the image codes asked for so far, so the tap on the image must add at least one
        // more.
        int asked = (int) h.accounts.methods.stream().filter("CreateSMSCodeImg"::equals).count();
        tap(d, "kz_logon_input_code_get");
        waitUntil("a new image code", () -> h.accounts.methods.stream().filter("CreateSMSCodeImg"::equals).count() > asked);
    }

    @Test
    public void theFloatBallMenuPausesTheGameAndItsItemsOpenWhatTheyName() throws Exception {
        h.guestLogin();
        KZTouchView ball = ball();
        // The ball's first click gives one toast and its second click another, checked at the end.
        ball.performClick();
        assertEquals("暂停游戏", ShadowToast.getTextOfLatestToast());
        assertNotNull(menuItem(ball, "hide"));

        // An item tagged with a URL starts a page with that URL and a caption as extras.
        menuItem(ball, "https://bbs.example/forum").performClick();
        Intent web = Shadows.shadowOf(h.host).getNextStartedActivity();
        assertEquals("https://bbs.example/forum", web.getStringExtra("url"));
        assertEquals("游戏论坛", web.getStringExtra("caption"));

        menuItem(ball, "person").performClick();
        assertEquals("temptip", Shadows.shadowOf(h.host).getNextStartedActivity().getStringExtra("uitype"));

        menuItem(ball, "hide").performClick();
        KZMobGameDialog hide = nextDialog(h.host);
        // Confirming the hide dialog sets the ball to GONE, though it stays attached.
        tap(hide, "kz_sure_hide_sure");
        assertEquals(View.GONE, ball.getVisibility());

        ball.performClick();
        assertEquals("恢复游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stopAndRestartHideAndShowTheBall() {
        h.guestLogin();
        // Pausing and stopping the host hides the ball, and restarting shows it again.
        h.hostController.pause().stop();
        assertEquals(View.GONE, ball().getVisibility());
        h.hostController.restart().start().resume();
        assertEquals(View.VISIBLE, ball().getVisibility());
    }

    @Test
    public void logoutRemovesTheBallAndANewStartLogsInAgain() {
        h.guestLogin();
        // The click on the view with id R.color.downLoadBackPressed logs out; the ball is removed
        // from the window manager, so ball() returns null.
        h.host.findViewById(R.color.downLoadBackPressed).performClick();
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ball());
        KZMobGameDialog again = h.start("1001");
        // The new Start comes right after the logout tap, so the guard is waited out before the
        // guest tap.
        AccountHarness.pause();
        tap(again, "kz_reg_quick_button");
        AccountHarness.waitForToken(again);
        assertNotNull(ball());
    }

    @Test
    public void aLoginSendsTheEventTheServerKeeps() throws Exception {
        h.guestLogin();
        // The server keeps the event that the SDK sends after a login.
        waitUntil("the event", () -> h.accounts.events.stream().anyMatch(e -> "登陆成功".equals(e.optString("EventName"))));
    }
}
