/*
 * Formats numbers for display: a millisecond duration as [h:]mm:ss, and a byte count as a
 * two-decimal figure in KB, MB, GB or TB.
 */
package org.garnodor.cleanexpert.ui;

class PickerConstants {

    public static String getDurationMark(int duration) {
        // Milliseconds are truncated to whole seconds, so 3725000 gives "1:02:05" and 65000 gives
        // "01:05"; hours are never zero-padded.
        int total = duration == 0 ? 0 : duration / 1000;
        int hour = total / 3600;
        int minute = (total % 3600) / 60;
        int second = total % 60;
        StringBuilder sb = new StringBuilder();
        if (hour > 0)
            sb.append(hour).append(":");
        if (minute < 10)
            sb.append("0").append(minute);
        else
            sb.append(minute);
        sb.append(":");
        if (second < 10)
            sb.append("0").append(second);
        else
            sb.append(second);
        return sb.toString();
    }

    public static String getBytesString(long size) {
        String[] units = new String[] {"KB", "MB", "GB", "TB"};
        double value = size;
        for (int i = 0; i < units.length; i++) {
            value /= 1024D;
            // A value moves to the next unit only once it reaches 512, so 1536 gives "1.50 KB" and
            // 614400 gives "0.59 MB"; 512 TB or more returns "".
            if (value < 512D)
                return String.format("%.2f", value) + " " + units[i];
        }
        return "";
    }
}
