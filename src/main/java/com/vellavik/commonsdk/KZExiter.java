/*
 * A channel's exit step, which reports back through the given callback.
 */
package com.vellavik.commonsdk;

import android.app.Activity;

public interface KZExiter {
    void exit(Activity activity, KZExitCallback callback);
}
