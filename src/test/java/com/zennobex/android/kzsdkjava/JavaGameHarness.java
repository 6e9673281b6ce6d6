/*
 * Starts the Java game activity under Robolectric against the replacement account and pay servers
 * from Replacements, then plays the user's part of SDK flows by tapping dialog buttons and pay
 * screen tiles. The constructor must finish first: it sets the activity up, runs two seconds of
 * main looper time and starts the services the application asked for. loginAsGuest and payOnScreen
 * each wait until the game's answers list holds the line the SDK's callback adds, so a test can
 * read answers right after. stop shuts the servers and belongs in a finally or teardown.
 */
package com.zennobex.android.kzsdkjava;

import android.os.Looper;

import com.vellavik.commonsdk.ChannelHarness;
import com.vellavik.kzmobgamesdk.activity.AccountHarness;
import com.vellavik.kzmobgamesdk.activity.KZMobGameDialog;
import com.vellavik.launch.Replacements;
import com.zennobex.android.paycenter.KZPayActivity;
import com.zennobex.android.paycenter.Util;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;

import replacement.AccountServer;
import replacement.PayServer;

/** Runs the Java game example against the replacement servers, playing the user where the SDK asks one. */
public final class JavaGameHarness {

    public final Replacements servers = new Replacements();
    public final AccountServer accounts = servers.accounts;
    public final PayServer pay = servers.pay;
    public final JavaGameActivity game;

    public JavaGameHarness() throws Exception {
        game = Robolectric.buildActivity(JavaGameActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric only records startService calls, so the services started during launch are
        // run here.
        ChannelHarness.runStartedServices(game.getApplication());
    }

    public void stop() {
        servers.stop();
    }

    /** The game's login, and the user's tap on guest login in the dialog. */
    public void loginAsGuest() {
        game.login();
        KZMobGameDialog home = AccountHarness.nextDialog(game);
        AccountHarness.tap(home, "kz_reg_quick_button");
        AccountHarness.waitUntil("the login", () -> game.answers.stream().anyMatch(a -> a.startsWith("login: ")));
    }

    /** The user pays the open order by Alipay on the pay screen. */
    public void payOnScreen() {
        android.content.Intent[] next = new android.content.Intent[1];
        // getNextStartedActivity consumes each intent, so the array keeps the one that ended the
        // wait; intents for other activities are dropped while polling.
        AccountHarness.waitUntil("the pay screen", () -> (next[0] = Shadows.shadowOf(game).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(KZPayActivity.class.getName()));
        KZPayActivity screen = Robolectric.buildActivity(KZPayActivity.class, next[0]).setup().get();
        screen.findViewById(Util.getResourceId(screen, "id", "payStyleLayout")).findViewWithTag(0).performClick();
        screen.pay(null);
        AccountHarness.waitUntil("the pay result", () -> game.answers.stream().anyMatch(a -> a.startsWith("pay ")));
    }
}
