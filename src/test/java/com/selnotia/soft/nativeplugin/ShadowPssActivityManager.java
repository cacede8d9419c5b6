/*
 * The three static fields are shared by every test in the JVM and are never reset here, so each
 * test that reads memory sets all three first.
 */
package com.selnotia.soft.nativeplugin;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The device's part of ActivityManager.getProcessMemoryInfo, which Robolectric leaves unanswered:
 * each pid gets a Debug.MemoryInfo with the PSS figures that the caller sets.
 */
@Implements(ActivityManager.class)
public class ShadowPssActivityManager extends ShadowActivityManager {
    public static int dalvikPss;
    public static int nativePss;
    public static int otherPss;

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        // There is one entry per pid, all with the same figures; an empty pid array gives an empty
        // result.
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            infos[i].dalvikPss = dalvikPss;
            infos[i].nativePss = nativePss;
            infos[i].otherPss  = otherPss;
        }
        return infos;
    }
}
