package app.util;

import java.util.Locale;

public class TimeFormatter {

    /**
     * Seconds as hours, minutes and seconds, each at least two digits and followed by its marker.
     * Example: 3725 gives "01时02分05秒"; hours are not wrapped at 24.
     */
    public static String formatTime(long seconds) {
        return String.format(Locale.CHINA, "%02d时%02d分%02d秒", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
