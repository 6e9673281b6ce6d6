package com.vellavik.commonsdk;

import android.app.Activity;

/**
 * Takes the game's role data, as JSON.
 */
public interface KZExtDataListener {
    /**
     * KZEmptyExtDataListener ignores every call; a channel without role data uses it.
     */
    void setExtData(Activity activity, String extData);
}
