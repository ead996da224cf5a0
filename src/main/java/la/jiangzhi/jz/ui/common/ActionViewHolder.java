/*
 * Holds the label view of one action-sheet row, stored as the row's tag.
 */
package la.jiangzhi.jz.ui.common;

import android.widget.TextView;

class ActionViewHolder {

    public TextView label;
}
