/*
 * Checks two util helpers. MemStat reads total and available memory from ActivityManager and
 * reports their difference as used. PreferenceHelper keeps a string until it is removed.
 */
package org.garnodor.cleanexpert.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Test
    public void usedMemoryIsTotalLessAvailable() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4000;
        info.availMem = 1500;
        // Robolectric's ActivityManager shadow hands back this MemoryInfo, so the used memory
        // should be 4000 - 1500 = 2500.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        MemStat memStat = new MemStat(context);
        assertEquals(4000, memStat.getTotalMemory());
        assertEquals(2500, memStat.getUsedMemory());
    }

    @Test
    public void preferencesKeepValuesUntilRemoved() {
        PreferenceHelper.putString("name", "value");
        assertEquals("value", PreferenceHelper.getString("name", null));
        PreferenceHelper.remove("name");
        // contains is checked after remove, so a missing key is seen directly rather than through
        // a default value.
        assertFalse(PreferenceHelper.contains("name"));
    }
}
