/*
 * Turns HTML-marked text into plain text through Html.fromHtml, which drops the tags and decodes
 * entities.
 */
package la.jiangzhi.jz.ui.utils;

import android.text.Html;

public class AvatarUtils {
    /**
     * Search results mark the keyword in the user string with HTML; the user entity keeps the
     * plain text.
     */
    public static String getAvatarUrl(String userString) {
        return Html.fromHtml(userString).toString();
    }
}
