package com.vellavik.launch;

import com.vellavik.kzmobgamesdk.activity.AccountHarness;

import replacement.AccountServer;
import replacement.PayServer;
import replacement.ReplacementServer;

/** The replacement account and pay servers a program runs against, and the end of its run. */
public final class Replacements {

    public final ReplacementServer server;
    public final AccountServer accounts = new AccountServer();
    public final PayServer pay = new PayServer();

    public Replacements() throws Exception {
        server = ReplacementServer.start();
        server.serve("api.example", accounts);
        pay.serveOn(server);
    }

    /** Ends the run as Android ends the game's process, once the requests in flight are answered. */
    public void stop() {
        // Threads are matched by class or thread name. Stopping the server before they end would
        // turn their answers into failures.
        AccountHarness.waitUntil("the requests in flight", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().endsWith("KZSDKRequest$HttpRequestThread")
                        || "GameSdkPayCenter".equals(t.getName()) || "KZGetPaySwitch".equals(t.getName())));
        server.stop();
        // Reset comes last, once no request thread is left to read the state it clears.
        FreshProcess.reset();
    }
}
