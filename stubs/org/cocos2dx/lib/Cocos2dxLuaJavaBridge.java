/*
 * Stand-in for the Cocos2d-x engine's Lua bridge: the engine and its Lua are not rebuilt here. It
 * keeps and prints each call Java makes into Lua, as the Lua function would receive it.
 */
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxLuaJavaBridge {

    /** Each call, as "luaFunctionId:argument". */
    public static final List<String> calls = new CopyOnWriteArrayList<String>();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        calls.add(luaFunctionId + ":" + value);
        System.out.println("Lua function " + luaFunctionId + " <- " + value);
        return 0;
    }
}
