/*
 * Runs the Lua example as one Robolectric test: guest login, the role through setUserInfo, an
 * order through geiqian and the exit answer, then printed config strings and net state. Answers
 * reach Lua later, so each step waits for its answer or for the server's order. The harness is
 * stopped in finally, even when a step fails.
 */
package org.cocos2dx.lua;

/** The Lua example: starts AppActivity and calls LuaJavaBridge as Lua would; what reaches Lua is printed. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner.class)
public class LuaLauncher {

    @org.junit.Test
    public void start() throws Exception {
        LuaHarness h = new LuaHarness();
        try {
            h.loginAsGuest();
            h.call("{\"func\":\"setUserInfo\",\"_id\":\"enterServer\",\"roleId\":\"r10\",\"roleName\":\"Hero\",\"roleLevel\":\"5\","
                    + "\"zoneId\":\"1\",\"zoneName\":\"S1\",\"balance\":\"0\",\"vip\":\"0\",\"partyName\":\"none\",\"roleCTime\":\"1\",\"userid\":\"u7\"}");
            h.call("{\"func\":\"geiqian\",\"price\":\"600\",\"productName\":\"Gems\",\"count\":\"1\",\"productId\":\"gem60\","
                    + "\"productDesc\":\"60 gems\",\"roleId\":\"r10\",\"cburl\":\"https://game.example/cb\",\"extra\":\"o-1\"}");
            // The order reaches the pay server later, so its id is printed only once it exists.
            com.vellavik.kzmobgamesdk.activity.AccountHarness.waitUntil("the order", () -> h.pay.lastOrderID() != null);
            System.out.println("geiqian: order " + h.pay.lastOrderID() + " on the pay screen");
            h.call("{\"func\":\"showExit\"}");
            h.answer("showExit");
            for (String key : new String[] {"systemName", "getSystemModel", "getSystemVersion", "versionName", "gameName"}) {
                System.out.println("getConfigString(" + key + "): " + LuaJavaBridge.getConfigString(key));
            }
            System.out.println("getNetState: " + LuaJavaBridge.getNetState());
        } finally {
            h.stop();
        }
    }
}
