/*
 * Single-method callback that delivers an int user type through onIsTempUser.
 */
package com.vellavik.kzmobgamesdk.listener;

public interface KZIsTempInterface {
    void onIsTempUser(int userType);
}
