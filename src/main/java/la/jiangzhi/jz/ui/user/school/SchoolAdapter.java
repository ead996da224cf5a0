/*
 * List adapter for school names. It keeps its own list: the constructor copies the given schools
 * into it, and PagingAdapter calls append pages to it or replace it. Every change calls
 * notifyDataSetChanged, so the list view redraws.
 */
package la.jiangzhi.jz.ui.user.school;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.protocol.model.school.SchoolItem;
import la.jiangzhi.jz.ui.widget.paging.PagingAdapter;

/**
 * School names. Pages handed to the list through PagingListView.setData are appended here.
 */
class SchoolAdapter extends BaseAdapter implements PagingAdapter<SchoolItem> {
    private final ChooseSchoolActivity activity;
    /**
     * This list belongs to the adapter. Adding, replacing or clearing never changes a list passed
     * in by a caller.
     */
    private final List<SchoolItem> schools = new ArrayList<SchoolItem>();

    SchoolAdapter(ChooseSchoolActivity activity, List<SchoolItem> schools) {
        this.activity = activity;
        if (schools != null) {
            this.schools.addAll(schools);
        }
    }

    @Override
    public void addItems(List<SchoolItem> items) {
        // items must not be null, because ArrayList.addAll throws NullPointerException for a null
        // collection.
        schools.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void replaceItems(List<SchoolItem> items) {
        // The list is cleared first and then refilled through addItems, so only one
        // notifyDataSetChanged is sent for the whole replacement.
        schools.clear();
        addItems(items);
    }

    public void clear() {
        schools.clear();
        notifyDataSetChanged();
    }

    public SchoolItem getSchool(int position) {
        return schools.get(position);
    }

    @Override
    public int getCount() {
        return schools.size();
    }

    @Override
    public Object getItem(int position) {
        return getSchool(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever items are replaced or cleared. They do not
        // follow a school.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused. Otherwise a simple_list_item_1 row is inflated, and its root
        // TextView takes the name.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(schools.get(position).name);
        return convertView;
    }
}
