package com.vellavik.commonsdk;

import android.app.Activity;

/**
 * The ext-data listener of a channel that takes no role data.
 */
public class KZEmptyExtDataListener implements KZExtDataListener {
    /**
     * Does nothing, so any activity or string, null included, is accepted.
     */
    @Override
    public void setExtData(Activity activity, String extData) {
    }
}
