package com.vellavik.commonsdk.platform;

import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.vellavik.kzmobgamesdk.activity.AccountHarness;
import com.vellavik.kzmobgamesdk.activity.KZMobGameDialog;
import com.vellavik.launch.Replacements;
import com.zennobex.android.paycenter.KZPayActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import replacement.AccountServer;
import replacement.PayServer;

/** Plays Unity's part: runs KZActivity, the Unity game's activity, against the replacement servers. */
public final class UnityHarness {

    /**
     * Field initialisers run before the constructor body, so the replacement servers are up before
     * KZActivity is built.
     */
    public final Replacements servers = new Replacements();
    public final AccountServer accounts = servers.accounts;
    public final PayServer pay = servers.pay;
    public final ActivityController<KZActivity> controller;
    public final KZActivity game;

    public UnityHarness() throws Exception {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(KZActivity.class).setup();
        game = controller.get();
        // KZActivity starts the SDK a second after it is created; Android runs the push services.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        com.vellavik.commonsdk.ChannelHarness.runStartedServices(game.getApplication());
    }

    public void stop() {
        servers.stop();
    }

    /** C#'s login, and the user's tap on guest login in the dialog that opens. */
    public void loginAsGuest() {
        game.login("S1");
        KZMobGameDialog home = AccountHarness.nextDialog(game);
        AccountHarness.tap(home, "kz_reg_quick_button");
        // The login is done only when Unity has received the finished message with 1.
        AccountHarness.waitUntil("the login", () -> UnityPlayer.messages.contains("VELLAVIK.onLoginFinish(1)"));
    }

    /** The pay screen the game's order opens. */
    public KZPayActivity payScreen() {
        // A one-slot array because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        // Each poll takes one started intent off the queue, so activities started before the pay
        // screen are dropped.
        AccountHarness.waitUntil("the pay screen", () -> (next[0] = Shadows.shadowOf(game).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(KZPayActivity.class.getName()));
        // The pay activity is built from the intent so that it receives the order's extras.
        return Robolectric.buildActivity(KZPayActivity.class, next[0]).setup().get();
    }
}
