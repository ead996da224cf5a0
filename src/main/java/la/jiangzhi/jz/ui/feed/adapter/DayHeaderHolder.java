/*
 * Holds the day title view of a day header row and stores itself as the root's tag, so recycled
 * rows reuse it.
 */
package la.jiangzhi.jz.ui.feed.adapter;

import android.view.View;
import android.widget.TextView;

import la.jiangzhi.jz.R;

class DayHeaderHolder {
    public TextView dayText;

    public static DayHeaderHolder create(View root) {
        DayHeaderHolder holder = new DayHeaderHolder();
        holder.dayText = (TextView) root.findViewById(R.id.tv_day);
        root.setTag(holder);
        return holder;
    }
}
