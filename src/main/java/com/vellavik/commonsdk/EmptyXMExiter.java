package com.vellavik.commonsdk;

import android.app.Activity;

/**
 * The exiter of a channel without an exit screen: the game is told to show its own.
 */
public class EmptyXMExiter implements KZExiter {
    @Override
    public void exit(Activity activity, KZExitCallback callback) {
        // Never shows a screen of its own, so the game's exit screen always runs.
        callback.onNo3rdExiterProvide();
    }
}
