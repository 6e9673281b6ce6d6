package com.vellavik.commonsdk;

/**
 * The game's login callbacks; customParams is what the game passed to login.
 */
public interface KZUserListener {
    void onLoginSuccess(KZUser user, Object customParams);

    void onLoginFailed(String reason, Object customParams);

    /**
     * Unlike the other two callbacks, customParams arrives here as a String.
     */
    void onLogout(String customParams);
}
