/*
 * Caches the views of a header row, stored as the row view's tag so the row can be reused.
 */
package la.jiangzhi.jz.ui.official.search;

import android.view.View;
import android.widget.TextView;

class HeaderViewHolder {
    public View root;
    public TextView title;
    public TextView caption;
}
