/*
 * Caches one grid cell's avatar, name, sex and divider views, stored as the cell's tag.
 */
package la.jiangzhi.jz.ui.official.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class UserGridViewHolder {

    public ImageView avatar;
    public TextView nameView;
    public TextView sexView;
    public View topLine;
    public View leftLine;
    public View container;
}
