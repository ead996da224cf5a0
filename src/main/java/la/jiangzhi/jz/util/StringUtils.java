/*
 * Null-tolerant emptiness check and trimming for strings.
 */
package la.jiangzhi.jz.util;

public class StringUtils {

    /**
     * Null and "" both count as empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Trimmed text; "" for null.
     */
    public static String normalize(String text) {
        // Unlike TextUtil.format, null becomes "" here. isEmpty does not trim, so " " does not
        // count as empty.
        return text == null ? "" : text.trim();
    }
}
