/*
 * Backs a sticky-header list of areas. Each row shows an area name, and each header shows the
 * area's initial. The header id is taken from the first character of that initial, so consecutive
 * rows with the same initial fall under one header. Row ids are the areas' own ids, so callers can
 * map a tapped row back to its AreaEntity through getArea or getItemId.
 */
package la.jiangzhi.jz.ui.user.school;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.data.entity.AreaEntity;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Area names grouped under sticky headers by the initial letter of their pinyin. A null list shows
 * as empty.
 */
class AreaAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final ChooseAreaActivity activity;
    private final List<AreaEntity> areas;

    AreaAdapter(ChooseAreaActivity activity, List<AreaEntity> areas) {
        this.activity = activity;
        this.areas = areas != null ? areas : new ArrayList<AreaEntity>();
    }

    public AreaEntity getArea(int position) {
        return areas.get(position);
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return getArea(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the entity, not from the position, so it stays with the area if the
        // list order changes.
        return areas.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. The root of simple_list_item_1 is a TextView, which
        // is what makes the cast below valid.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(areas.get(position).getName());
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
            // The grey background is set only when the header view is first inflated; a recycled
            // header view already has it.
            convertView.setBackgroundColor(0xFFF2F2F2);
        }
        ((TextView) convertView).setText(areas.get(position).getInitial());
        return convertView;
    }

    /**
     * Rows with the same initial share one header.
     */
    @Override
    public long getHeaderId(int position) {
        // The header id is the character code of the first letter. For example, initial "B" gives
        // 66. This needs a non-empty initial, and rows with equal ids must be adjacent for one
        // header to cover them.
        return areas.get(position).getInitial().charAt(0);
    }
}
