/*
 * Grid adapter for report reasons. The check states live in a boolean array parallel to the
 * reasons list. ReasonCheckListener writes to it on each tap, and getSelectedReasons reads it.
 */
package la.jiangzhi.jz.ui.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * One check box per report reason; the checked ones, in grid order, are the selected reasons.
 */
class ReasonAdapter extends BaseAdapter implements FeedAdapter {
    private Context context;
    private List<String> reasons;
    /**
     * There is one flag per reason, indexed by position. The array is package-visible so that
     * ReasonCheckListener can write to it.
     */
    boolean[] checked;

    ReasonAdapter(Context context, ReportActivity activity, List<String> reasons) {
        this.context = context;
        this.reasons = reasons;
        // The array size is fixed here, so the reasons list must not grow afterwards. A null list
        // throws at this line.
        this.checked = new boolean[reasons.size()];
    }

    @Override
    public List<String> getSelectedReasons() {
        // The result keeps grid order. For example, reasons A, B, C with flags false, true, true
        // give [B, C].
        List<String> selected = new ArrayList<String>();
        for (int i = 0; i < reasons.size(); i++) {
            if (checked[i]) {
                selected.add(reasons.get(i));
            }
        }
        return selected;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox box;
        if (convertView == null) {
            // No recycled view is available, so a new check box is created; otherwise the recycled
            // one is reused.
            box = new CheckBox(context);
        } else {
            box = (CheckBox) convertView;
        }
        // The listener is cleared first, so setting the state of a recycled box is not taken for
        // a tap.
        box.setOnCheckedChangeListener(null);
        box.setText(reasons.get(position));
        box.setChecked(checked[position]);
        // A new listener is attached on every bind, so it always writes to the position the box
        // now shows.
        box.setOnCheckedChangeListener(new ReasonCheckListener(this, position));
        return box;
    }
}
