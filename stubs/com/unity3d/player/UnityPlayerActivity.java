/*
 * Stand-in for the Unity engine's activity: Unity is not rebuilt here. It is a plain activity that
 * makes itself UnityPlayer.currentActivity, as Unity's own does for the game's Java plug-ins.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
