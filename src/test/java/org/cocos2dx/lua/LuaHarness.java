package org.cocos2dx.lua;

import android.os.Looper;

import com.vellavik.commonsdk.ChannelHarness;
import com.vellavik.kzmobgamesdk.activity.AccountHarness;
import com.vellavik.launch.Replacements;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.time.Duration;

import replacement.AccountServer;
import replacement.PayServer;

/** Plays the Lua game's engine: runs AppActivity against the replacement servers. */
public final class LuaHarness {

    /**
     * Answers to Lua are recorded as "7:{...}", this id first.
     */
    public static final int LUA_LISTENER = 7;

    public final Replacements servers = new Replacements();
    public final AccountServer accounts = servers.accounts;
    public final PayServer pay = servers.pay;
    public final AppActivity game;

    public LuaHarness() throws Exception {
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ChannelHarness.runStartedServices(game.getApplication());
        // LuaJavaBridge takes the engine's context when the engine first loads it, after AppActivity starts.
        Field context = LuaJavaBridge.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, AppActivity.getContext());
        // Cleared so answer() sees only calls made after setup, then the listener is set.
        Cocos2dxLuaJavaBridge.calls.clear();
        LuaJavaBridge.setPlatfromListener(LUA_LISTENER);
    }

    public void stop() {
        servers.stop();
    }

    /** Lua's call, run as the engine runs it. */
    public void call(String json) {
        LuaJavaBridge.callPlatformFunc(json);
        // Runs what the call posted to the main looper.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until Lua has received an answer for the func; returns it. */
    public String answer(String func) {
        String[] found = new String[1];
        AccountHarness.waitUntil("Lua's answer to " + func, () -> {
            for (String c : Cocos2dxLuaJavaBridge.calls) {
                // Matches when func is the JSON's first key, as in 7:{"func":"login"; the last
                // match wins.
                if (c.startsWith(LUA_LISTENER + ":{\"func\":\"" + func + "\"")) {
                    found[0] = c;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Lua's login, and the user's tap on guest login in the dialog. */
    public void loginAsGuest() {
        call("{\"func\":\"login\"}");
        AccountHarness.tap(AccountHarness.nextDialog(game), "kz_reg_quick_button");
        answer("login");
    }
}
