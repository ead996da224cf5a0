/*
 * Shortens counts into thousands for display.
 */
package la.jiangzhi.jz.util;

import java.util.Locale;

public class NumberUtils {

    /**
     * Thousands with one decimal, e.g. 1250 gives "1.3k".
     */
    public static String format(float count) {
        // Locale.US keeps the decimal point a dot. Every count is scaled, so 999 gives "1.0k" and
        // 40 gives "0.0k".
        return String.format(Locale.US, "%.1fk", count / 1000F);
    }

    public static String formatCount(float count) {
        return format(count);
    }
}
