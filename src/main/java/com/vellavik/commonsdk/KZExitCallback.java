package com.vellavik.commonsdk;

/**
 * EmptyXMExiter always answers with onNo3rdExiterProvide, never onExit.
 */
public interface KZExitCallback {
    /** The channel has no exit screen of its own: the game shows its own. */
    void onNo3rdExiterProvide();

    /** The user confirmed the channel's exit. */
    void onExit();
}
