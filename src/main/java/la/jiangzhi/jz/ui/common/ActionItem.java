/*
 * Menu entry for the action sheet: an id reported back on selection, a label, and a text color
 * resource.
 */
package la.jiangzhi.jz.ui.common;

import la.jiangzhi.jz.R;

public class ActionItem {

    private int id;
    private String text;
    /**
     * Kept only when the two-argument constructor is used.
     */
    private int colorRes = R.color.action_normal_color;

    public ActionItem(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public ActionItem(int id, String text, int colorRes) {
        this(id, text);
        this.colorRes = colorRes;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getColorRes() {
        return colorRes;
    }
}
