/*
 * Holds the title view of the journey header row and stores itself as the root's tag, so recycled
 * rows reuse it.
 */
package la.jiangzhi.jz.ui.feed.adapter;

import android.view.View;
import android.widget.TextView;

import la.jiangzhi.jz.R;

class TitleHeaderHolder {
    public TextView titleText;

    public static TitleHeaderHolder create(View root) {
        TitleHeaderHolder holder = new TitleHeaderHolder();
        holder.titleText = (TextView) root.findViewById(R.id.tv_head);
        root.setTag(holder);
        return holder;
    }
}
