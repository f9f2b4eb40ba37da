/*
 * Checks PickerConstants' text formats: millisecond durations become h:mm:ss or mm:ss, and byte
 * counts become two-decimal KB or MB strings.
 */
package org.garnodor.cleanexpert.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PickerConstantsTest {
    @Test
    public void durationMarks() {
        assertEquals("1:02:05", PickerConstants.getDurationMark(3725000));
        assertEquals("01:05", PickerConstants.getDurationMark(65000));
    }

    @Test
    public void byteStrings() {
        // 600 / 1024 = 0.586, shown as 0.59 KB.
        assertEquals("0.59 KB", PickerConstants.getBytesString(600));
        assertEquals("1.00 MB", PickerConstants.getBytesString(1048576));
        // 512 << 40 bytes is 512 TB, which yields an empty string.
        assertEquals("", PickerConstants.getBytesString(512L << 40));
    }
}
