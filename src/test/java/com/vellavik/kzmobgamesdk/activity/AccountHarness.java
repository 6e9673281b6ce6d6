package com.vellavik.kzmobgamesdk.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellavik.d6.paycenter.R;
import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import replacement.AccountServer;
import replacement.ReplacementServer;

/** Runs the account SDK as a user does: KZStartActivity against the replacement account server. */
public class AccountHarness {

    /**
     * Keyed by dialog so destroy() can drive that dialog's own controller. It is static because
     * nextDialog and destroy are static, and stop() clears it so no dialog outlives its test.
     */
    private static final Map<Activity, ActivityController<KZMobGameDialog>> dialogs = new HashMap<>();

    /**
     * Not final: serverUp() replaces it, and stop() stops whichever server is current.
     */
    public ReplacementServer server;
    public final AccountServer accounts;
    public final ActivityController<KZStartActivity> hostController;
    public final KZStartActivity host;

    public AccountHarness() throws Exception {
        server = ReplacementServer.start();
        accounts = new AccountServer();
        server.serve("api.example", accounts);
        hostController = Robolectric.buildActivity(KZStartActivity.class).setup();
        host = hostController.get();
    }

    /** The account server comes back on a new port, with the state it had. */
    public void serverUp() throws Exception {
        // The stopped server is not reused; the same AccountServer object carries its accounts and
        // codes over.
        server = ReplacementServer.start();
        server.serve("api.example", accounts);
    }

    /** Ends the run as Android ends the game's process: the host destroyed, the SDK's statics new. */
    public void stop() {
        // Waits for the request threads first, so none is still running when the server stops and
        // the statics are reset.
        waitUntil("the requests in flight", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().endsWith("KZSDKRequest$HttpRequestThread")));
        server.stop();
        try {
            // The finally block resets the statics even if tearing the host down throws.
            hostController.pause().stop().destroy();
        } finally {
            dialogs.clear();
            com.vellavik.launch.FreshProcess.reset();
        }
    }

    /** Lets the main looper run what the request threads post, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Waits at most 15 seconds, checking about every 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idles before each check so that callbacks the request threads posted have run and
            // the condition sees their effect.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** A user's next tap comes after the SDK's double-tap guard has passed. */
    public static void pause() {
        try {
            // This must stay longer than the SDK's double-tap guard, or the next tap is dropped.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The token the game got from the SDK. */
    public static String token() {
        return KZMobGameInstance.getGameInstance().getTokenId();
    }

    /** Waits until the dialog has handed the game a token and closed. */
    public static void waitForToken(KZMobGameDialog d) {
        // A token alone is not enough: the dialog must also be finishing.
        waitUntil("the token", () -> token() != null && !token().isEmpty() && d.isFinishing());
    }

    /** Guest (quick) login from the home screen of a new Start, up to the token. */
    public void guestLogin() {
        KZMobGameDialog d = start("1001");
        tap(d, "kz_reg_quick_button");
        waitForToken(d);
    }

    /** Password login on the login screen of a new Start; answers the dialog once the login is sent. */
    public KZMobGameDialog passwordLogin(String name, String password) {
        KZMobGameDialog d = start("1001");
        tap(d, "kz_reg_hand_button");
        // The login screen's PreLogin request must reach the server before the fields are filled
        // and the login is sent.
        waitUntil("the session", () -> accounts.methods.contains("PreLogin"));
        type(d, "kz_combox_account_name", name);
        type(d, "kz_logon_input_pwd_edit", password);
        tap(d, "kz_logon_button");
        return d;
    }

    /** Registration by phone from a new Start, up to the password screen: the code asked for and typed. */
    public KZMobGameDialog registerUpToPassword(String phone) {
        return registerUpToPassword(start("1001"), accounts, phone);
    }

    /** Registration by phone from the home screen of the dialog, up to the password screen. */
    public static KZMobGameDialog registerUpToPassword(KZMobGameDialog d, AccountServer accounts, String phone) {
        tap(d, "home_phone_layout");
        tap(d, "kz_logon_reg_text");
        type(d, "kz_reg_input_account_edit", phone);
        tap(d, "kz_reg_input_code_get");
        // The code is first stored on the server. The button's countdown label then shows the SDK
        // has handled the answer.
        waitUntil("the code", () -> accounts.lastCode(phone) != null);
        waitUntil("the countdown", () -> text(d, "kz_reg_input_code_get").endsWith("秒后重新获取"));
        type(d, "kz_reg_input_code_edit", accounts.lastCode(phone));
        tap(d, "kz_reg_next_btn");
        waitUntil("the password screen", () -> shows(d, "kz_reg_input_pwd_edit"));
        return d;
    }

    /** The game id typed and Start tapped; answers the account dialog it opens. */
    public KZMobGameDialog start(String gameId) {
        ((EditText) host.findViewById(R.color.textColorforCheckBox)).setText(gameId);
        host.findViewById(R.color.downLoadTextPressed).performClick();
        return nextDialog(host);
    }

    /** The KZMobGameDialog that the activity starts next, created as Android would create it. */
    public static KZMobGameDialog nextDialog(Activity from) {
        // One-element array, because the lambda cannot assign a local.
        Intent[] found = new Intent[1];
        waitUntil("a dialog from " + from.getClass().getSimpleName(), () -> {
            // getNextStartedActivity takes the intent off the queue, so other activities started
            // meanwhile are dropped here.
            Intent next = Shadows.shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(KZMobGameDialog.class.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        // Built from the started intent so its extras, such as uitype, reach the dialog.
        ActivityController<KZMobGameDialog> dialog = Robolectric.buildActivity(KZMobGameDialog.class, found[0]).setup();
        dialogs.put(dialog.get(), dialog);
        return dialog.get();
    }

    /** Android destroys a dialog that has finished; its receivers go with it. */
    public static void destroy(KZMobGameDialog d) {
        // Only dialogs opened through nextDialog are in the map; any other gives a
        // NullPointerException here.
        dialogs.remove(d).pause().stop().destroy();
    }

    public static View view(Activity a, String id) {
        View v = a.findViewById(KZSDKResourceReader.getId(a, id));
        // The message names the id that has no view.
        assertNotNull(id, v);
        return v;
    }

    public static void type(Activity a, String id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    public static void tap(Activity a, String id) {
        view(a, id).performClick();
        // Idles so work the click posted has run before the next step.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    public static boolean shows(Activity a, String id) {
        int res = KZSDKResourceReader.getId(a, id);
        View v = a.findViewById(res);
        // False both when the view is absent and when it or an ancestor is hidden.
        return v != null && v.isShown();
    }
}
