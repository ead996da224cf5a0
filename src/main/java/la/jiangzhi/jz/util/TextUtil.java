/*
 * Trims text while keeping null as null, unlike StringUtils.normalize.
 */
package la.jiangzhi.jz.util;

public class TextUtil {

    /**
     * Feed text without leading and trailing white space; null stays null.
     */
    public static String format(String text) {
        return text == null ? null : text.trim();
    }
}
