/*
 * Single-method callback that hands the implementer a string message through onIsBound.
 */
package com.vellavik.kzmobgamesdk.listener;

public interface KZIsBoundInterface {

    public void onIsBound(String message);
}
