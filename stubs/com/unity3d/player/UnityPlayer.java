/*
 * Stand-in for the Unity engine's player: Unity is not rebuilt here. It holds the game's activity
 * and keeps each message the code sends to a Unity game object, so that a launcher or test can
 * print or read them as the C# side would receive them.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    public static Activity currentActivity;

    /** Every message sent, as "object.method(message)". */
    public static final List<String> messages = new CopyOnWriteArrayList<String>();

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        String m = gameObject + "." + method + "(" + message + ")";
        messages.add(m);
        System.out.println("UnitySendMessage " + m);
    }
}
