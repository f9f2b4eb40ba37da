/*
 * Takes a one-time snapshot of device RAM through ActivityManager when constructed, keeping total
 * bytes and bytes in use; the getters return that fixed snapshot and never re-query.
 */
package org.garnodor.cleanexpert.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;

public class MemStat {
    private long mTotalMemory;
    private long mUsedMemory;

    /**
     * MemoryInfo.totalMem exists only from API level 16.
     */
    @TargetApi(16)
    public MemStat(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo memoryInfo = new MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        mTotalMemory = memoryInfo.totalMem;
        // Used memory is total minus available, e.g. 4,000,000,000 total with 1,500,000,000
        // available gives 2,500,000,000 bytes used.
        mUsedMemory = memoryInfo.totalMem - memoryInfo.availMem;
    }

    public long getTotalMemory() {
        return mTotalMemory;
    }

    public long getUsedMemory() {
        return mUsedMemory;
    }
}
