/*
 * Formats seconds as text, either as an m:ss clock or as a minutes-or-hours label.
 */
package app.lyric;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

public abstract class DurationFormat {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public static final String formatDuration(double duration) {
        if (Double.isNaN(duration) || duration < 0.0) {
            return "0:00";
        }
        // Truncates fractions, so 125.7 becomes 125 and gives "2:05". Minutes are not capped, so
        // 3725 gives "62:05".
        int timeSec = (int) duration;
        return (timeSec / 60) + ":" + String.format(Locale.US, "%02d", Arrays.copyOf(new Object[]{Integer.valueOf(timeSec % 60)}, 1));
    }

    public static final String formatMinutesOrHours(int seconds) {
        if (seconds <= 0) {
            return "0 分钟";
        }
        // 5400 gives 1.5 hours, shown as "1.5 小时". 90 stays under one hour and shows whole
        // minutes, "1 分钟".
        double hours = seconds / 3600.0;
        if (hours < 1.0) {
            return "" + (seconds / 60) + " 分钟";
        }
        return String.format(Locale.US, "%.1f 小时", Arrays.copyOf(new Object[]{Double.valueOf(hours)}, 1));
    }
}
