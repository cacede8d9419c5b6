// Stand-in for Unity's player: holds only the activity that the plugin's callers read.
package com.unity3d.player;

import android.app.Activity;

/**
 * Unity's own UnityPlayer extends FrameLayout; this stub extends nothing.
 */
public class UnityPlayer {
    public static Activity currentActivity;
}
