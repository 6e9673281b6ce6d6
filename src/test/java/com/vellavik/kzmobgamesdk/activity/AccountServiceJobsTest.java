/*
 * Drives customer service, the login notice, the real-name guard and the checks a game calls, end
 * to end through AccountHarness against the replacement AccountServer. Each test logs in first, as
 * a guest or with a password, then taps views by their resource names. It waits, through the
 * harness's polling loop, for the main looper to run what the SDK's request threads post. Results
 * are read from toasts, from Robolectric's captured log under the tags the SDK writes, and from
 * what the AccountServer records: methods called, feedback and accounts. The guard listener set in
 * setUp collects each state it is given into a list the tests compare against.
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
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.vellavik.d6.paycenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Customer service, notice, real-name guard and the checks a game calls, from KZStartActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceJobsTest {

    /**
     * Serves as the account name for password logins, and as the text the login notice must show.
     */
    private static final String PHONE = "13912345678";
    private AccountHarness h;
    /**
     * A new list for each test, because JUnit builds a new test object for each test method, so
     * guard states never carry over from one test to the next.
     */
    private final List<String> guard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // Starts a new replacement server and a set-up KZStartActivity; tearDown's h.stop() waits
        // for the request threads, stops the server and calls FreshProcess.reset so the next test
        // starts from new statics.
        h = new AccountHarness();
        // Set after the harness is built, so it lands on the statics left by the previous test's
        // reset.
        KZMobGameInstance.setUserGuardListener(state -> guard.add(state));
    }

    @After
    public void tearDown() {
        h.stop();
    }

    /**
     * Creates the account on the server before the login, so the login can succeed; returns the
     * dialog without waiting, leaving each caller to wait for the token or for whatever comes
     * next.
     */
    private KZMobGameDialog passwordLogin(String name) {
        h.accounts.createAccount(name, "abc123");
        return h.passwordLogin(name, "abc123");
    }

    @Test
    public void customerServiceListsAndSearchesQuestionsAndKeepsFeedback() {
        // A logged-in user is needed: the feedback sent later must carry the token checked on the
        // last line.
        h.guestLogin();
        KZMobGameInstance.startServiceDialog(h.host);
        KZMobGameDialog service = nextDialog(h.host);
        tap(service, "kz_service_online_button");
        ListView list = (ListView) view(service, "kz_common_question_listview");
        // Waits for the full list of four questions before searching, so the later count of 1
        // shows that the search narrowed it.
        waitUntil("the questions", () -> list.getAdapter().getCount() == 4);
        tap(service, "kz_common_question_search_image");
        // The empty keyword gives this toast without any request; tap already idled the looper, so
        // no wait is needed.
        assertEquals("搜索关键字不能为空", ShadowToast.getTextOfLatestToast());
        type(service, "kz_common_question_search_content", "密码");
        tap(service, "kz_common_question_search_image");
        waitUntil("the search", () -> list.getAdapter().getCount() == 1);
        type(service, "kz_common_question_search_content", "火星");
        tap(service, "kz_common_question_search_image");
        waitUntil("the empty answer", () -> text(service, "kz_common_question_listview_empty_text").contains("火星"));

        tap(service, "kz_common_question_back_image");
        tap(service, "kz_service_feedback_button");
        // This item sets the feedback type that the server records as "2".
        tap(service, "kz_feedback_item_buy_text");
        type(service, "kz_feedback_contact", "QQ 10000");
        tap(service, "kz_feedback_button");
        // The contact alone is refused, and the toast comes with no request sent.
        assertEquals("反馈意见不能为空", ShadowToast.getTextOfLatestToast());
        type(service, "kz_feedback_content", "道具没有到账");
        tap(service, "kz_feedback_button");
        waitUntil("the feedback kept", () -> h.accounts.feedback.size() == 1);
        assertEquals("2", h.accounts.feedback.get(0).optString("typeID"));
        assertEquals(AccountHarness.token(), h.accounts.feedback.get(0).optString("tokenID"));
    }

    @Test
    public void aLoginWhileLoggedInElsewhereShowsTheNoticeWithLogonAndCancel() {
        h.accounts.createAccount(PHONE, "abc123");
        // Marks the account so that the server answers the next login with the notice.
        h.accounts.loggedInElsewhere(PHONE);
        KZMobGameDialog d = h.passwordLogin(PHONE, "abc123");
        waitUntil("the notice", () -> shows(d, "kz_notice_logon"));
        assertTrue(text(d, "notice_account").contains(PHONE));
        tap(d, "kz_notice_cancle");
        assertTrue(shows(d, "kz_logon_button"));

        // Marks the account again, so the second try meets the notice too.
        h.accounts.loggedInElsewhere(PHONE);
        // The second tap must come after the SDK's double-tap guard has passed, or it would be
        // ignored.
        AccountHarness.pause();
        tap(d, "kz_logon_button");
        waitUntil("the notice", () -> shows(d, "kz_notice_logon"));
        tap(d, "kz_notice_logon");
        AccountHarness.waitForToken(d);
    }

    @Test
    public void theGuardAsksForTheRealNameWhichTheServerChecksAndThenLifts() {
        // With guard state "2" for accounts that have no real name, the host opens a reminder
        // dialog after the token.
        h.accounts.guardStateWithoutRealName = "2";
        AccountHarness.waitForToken(passwordLogin(PHONE));
        KZMobGameDialog reminder = nextDialog(h.host);
        tap(reminder, "kz_temp_sure_bind");
        type(reminder, "register_name_edit", "张三");
        type(reminder, "register_card_edit", "110105194912310021");
        tap(reminder, "register_sure_button");
        waitUntil("the refusal", () -> "身份信息有误".equals(ShadowToast.getTextOfLatestToast()));
        // The second ID number differs from the refused one only in its last character; the server
        // accepts this one and stores the name.
        type(reminder, "register_card_edit", "11010519491231002X");
        tap(reminder, "register_sure_button");
        waitUntil("the guard lifted", () -> "实名认证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("张三", h.accounts.account(PHONE).realName);
        // Exactly one guard state has reached the listener by now.
        assertEquals(1, guard.size());
        // The click on the view with id R.color.downLoadBackNomal must lead the SDK to log a
        // UserGuardConfig response that carries the state "2".
        h.host.findViewById(R.color.downLoadBackNomal).performClick();
        waitUntil("the guard config logged", () -> ShadowLog.getLogsForTag("RecvResponse").stream()
                .anyMatch(l -> l.msg.startsWith("UserGuardConfig{") && l.msg.contains("\"loginguardstate\":\"2\"")));
    }

    @Test
    public void withoutTheGuardTheGamesListenerHearsOne() {
        AccountHarness.waitForToken(passwordLogin(PHONE));
        // Comparing with a one-item list shows that the listener heard only "1".
        waitUntil("the guard state", () -> guard.equals(List.of("1")));
        h.host.findViewById(R.color.downLoadBackNomal).performClick();
        waitUntil("the guard config logged", () -> ShadowLog.getLogsForTag("RecvResponse").stream()
                .anyMatch(l -> l.msg.startsWith("UserGuardConfig{") && l.msg.contains("\"loginguardstate\":\"1\"")));
    }

    @Test
    public void theChecksAGameCallsAnswer() {
        h.guestLogin();
        // The toast appears on the click itself, so it is checked without a wait.
        h.host.findViewById(R.color.activity_vellavik_orange_color).performClick();
        assertEquals("params : 1", ShadowToast.getTextOfLatestToast());
        h.host.findViewById(R.color.downLoadBackFocus).performClick();
        // The guest account's answer under the tag ISBOUND is logged as "0".
        waitUntil("the bound answer", () -> ShadowLog.getLogsForTag("ISBOUND").stream().anyMatch(l -> l.msg.equals("0")));
        h.host.findViewById(R.color.activity_vellavik_hint_color).performClick();
        waitUntil("the temp-bind answer", () -> ShadowLog.getLogsForTag("CheckTempIsBind").stream()
                .anyMatch(l -> l.msg.contains("\"isBind\":\"0\"")));
    }
}
