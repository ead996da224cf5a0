/*
 * Formats epoch milliseconds as text in the default time zone, using the Chinese locale.
 */
package la.jiangzhi.jz.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * The time in milliseconds, in the default time zone, in the given SimpleDateFormat pattern.
     */
    public static String formatDate(long millis, String pattern) {
        // A new formatter for each call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * The calendar day of the time, e.g. "2016-03-08".
     */
    public static String formatDay(long millis) {
        return formatDate(millis, "yyyy-MM-dd");
    }
}
