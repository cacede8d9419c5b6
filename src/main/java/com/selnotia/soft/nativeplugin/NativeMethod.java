/*
 * Static helpers that the Unity side calls to read how much memory this process uses and how much
 * free space a chosen storage area has. Each call reads the current state and keeps none.
 */
package com.selnotia.soft.nativeplugin;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class NativeMethod {

    /**
     * The pids array holds only this process, so the sum is this process's total PSS in kilobytes.
     */
    public static long GetUsedMemorySize() {
        ActivityManager am = (ActivityManager)UnityPlayer.currentActivity.getApplication().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        int[] pids = {android.os.Process.myPid()};
        final Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(pids);
        long allocatedSize = 0;
        for(Debug.MemoryInfo m: memInfo){
            allocatedSize += m.getTotalPss();
        }
        return allocatedSize;
    }

    public static float GetAvailableStorageSpace(int storage_path_type) {

        File file = Environment.getDataDirectory();

        // Type 1 selects the download cache, 2 external storage and 3 the root system directory.
        // Any other value keeps the data directory.
        if (storage_path_type == 1)
            file = Environment.getDownloadCacheDirectory();
        else if (storage_path_type == 2)
            file = Environment.getExternalStorageDirectory();
        else if (storage_path_type == 3)
            file = Environment.getRootDirectory();

        String basePath = file.getAbsolutePath();
        StatFs stat = new StatFs(basePath);
        long availBlockCount = stat.getAvailableBlocksLong();
        long blockSize = stat.getBlockSizeLong();

        // Free bytes are available blocks times block size. For example, 1,000,000 blocks of 4096
        // bytes give 4,096,000,000 bytes.
        long availSpace = availBlockCount * blockSize;

        Log.v(">>>> Storage Path : ", basePath);

        // Dividing by 1024 twice returns mebibytes as a float, so the example above gives 3906.25.
        return availSpace / 1024.0f / 1024.0f;
    }
}
