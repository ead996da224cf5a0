/*
 * Holds the icon and text views of one list row.
 */
package la.jiangzhi.jz.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageTextHolder {
    public ImageView icon;
    public TextView text;
}
