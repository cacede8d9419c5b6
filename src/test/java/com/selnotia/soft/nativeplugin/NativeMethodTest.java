/*
 * Checks the two NativeMethod readings against fixed device figures. Memory comes from
 * ShadowPssActivityManager's static PSS fields, and storage comes from StatFs numbers registered
 * for each directory.
 */
package com.selnotia.soft.nativeplugin;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPssActivityManager.class)
public class NativeMethodTest {

    @Test
    public void usedMemoryIsTheTotalPssOfTheProcess() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        ShadowPssActivityManager.dalvikPss = 1200;
        ShadowPssActivityManager.nativePss = 3400;
        ShadowPssActivityManager.otherPss  = 56;

        // 1200 + 3400 + 56 = 4656, the sum of the three PSS figures, which Debug.MemoryInfo gives
        // in kB.
        assertEquals(4656L, NativeMethod.GetUsedMemorySize());
    }

    @Test
    public void availableStorageIsReadFromTheChosenDirectoryInMiB() {
        // The arguments are path, total blocks, free blocks and available blocks. With
        // ShadowStatFs's default 4096-byte blocks, 1000 blocks are 4,096,000 bytes, or 3.90625
        // MiB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000, 1000, 1000);
        ShadowStatFs.registerStats(Environment.getDownloadCacheDirectory(), 4000, 2000, 2000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 6000, 3000, 3000);
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 8000, 4000, 4000);

        assertEquals(3.90625f, NativeMethod.GetAvailableStorageSpace(0), 0f);
        assertEquals(7.8125f, NativeMethod.GetAvailableStorageSpace(1), 0f);
        assertEquals(11.71875f, NativeMethod.GetAvailableStorageSpace(2), 0f);
        assertEquals(15.625f, NativeMethod.GetAvailableStorageSpace(3), 0f);
        // A type outside 0 to 3 gives the data directory's figure, the same as type 0.
        assertEquals(3.90625f, NativeMethod.GetAvailableStorageSpace(7), 0f);
    }
}
