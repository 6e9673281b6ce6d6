package com.vellavik.commonsdk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;

import com.vellavik.commonsdk.utils.GeTuiIntentService;
import com.vellavik.launch.Replacements;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.Consumer;

import replacement.AccountServer;
import replacement.PayServer;

/**
 * Runs the channel SDK's own start as Android does (the splash, then the activity for KZ.Main)
 * against the replacement account and pay servers.
 */
public final class ChannelHarness {

    public final Replacements servers = new Replacements();
    public final AccountServer accounts = servers.accounts;
    public final PayServer pay = servers.pay;
    public final ActivityController<MainActivity> mainController;
    public final MainActivity main;

    public ChannelHarness() throws Exception {
        // The pay server runs with its own defaults.
        this(pay -> { });
    }

    /** The pay server set up by the test before the game starts. */
    public ChannelHarness(Consumer<PayServer> payRules) throws Exception {
        // The rules go in before the splash, so the game's start already sees them.
        payRules.accept(pay);
        mainController = startFromSplash();
        main = mainController.get();
        // KZPlatform initialises a second after it is created.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Ends the run as Android ends the game's process. */
    public void stop() {
        servers.stop();
    }

    public static ActivityController<MainActivity> startFromSplash() {
        MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
        // The splash starts the next activity after SPLASH_MILLIS, so the looper is run that far.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(KZSplashActivity.SPLASH_MILLIS));
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        // The splash must hand over through the KZ.Main action and finish, and the manifest must
        // resolve that action to MainActivity.
        assertEquals("KZ.Main", next.getAction());
        assertEquals(true, splash.isFinishing());
        assertEquals(MainActivity.class.getName(), splash.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        // Keeps the action and extras of the splash's intent but names the class, since
        // Robolectric builds a named activity.
        return Robolectric.buildActivity(MainActivity.class, new Intent(next).setClass(splash, MainActivity.class)).setup();
    }

    /** Runs the services the app started, as Android would. */
    public void runStartedServices() {
        runStartedServices(main.getApplication());
    }

    public static void runStartedServices(android.app.Application app) {
        // Drains the queue of started services. Only GeTuiIntentService is run; the others are
        // taken off and dropped.
        for (Intent i = Shadows.shadowOf(app).getNextStartedService(); i != null;
                i = Shadows.shadowOf(app).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(GeTuiIntentService.class.getName())) {
                Robolectric.buildService(GeTuiIntentService.class, i).create().startCommand(0, 1);
            }
        }
    }

    /** Taps one of MainActivity's buttons, found by its R.color id. */
    public void tap(int colorId) {
        // Ids are the R.color ids the buttons carry. Idling afterwards runs what the click posted.
        main.findViewById(colorId).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
