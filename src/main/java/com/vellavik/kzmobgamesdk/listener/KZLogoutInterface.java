/*
 * Single no-argument callback, onGoLogout, for implementers to react to a logout.
 */
package com.vellavik.kzmobgamesdk.listener;

public interface KZLogoutInterface {
    void onGoLogout();
}
