/*
 * The channel's two payment calls, each taking a context and parameters.
 */
package com.vellavik.commonsdk;

import android.content.Context;

public interface KZCharger {
    void charge(Context context, KZChargeParams params);

    void pay(Context context, KZPayParams params);
}
