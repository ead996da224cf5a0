/*
 * Feeds a list of ActionItem entries to a ListView as one text row per item, showing each label in
 * the item's own color. Rows are inflated once and reused through ActionViewHolder tags. The
 * action list is held by reference, so the caller's list decides which rows appear.
 */
package la.jiangzhi.jz.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import la.jiangzhi.jz.R;

class ActionSheetAdapter extends BaseAdapter {

    private Context context;
    private List<ActionItem> actions;

    public ActionSheetAdapter(Context context, List<ActionItem> actions) {
        this.context = context;
        this.actions = actions;
    }

    public ActionItem getAction(int position) {
        return actions.get(position);
    }

    @Override
    public int getCount() {
        return actions.size();
    }

    @Override
    public Object getItem(int position) {
        return getAction(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, and ActionSheetDialog looks items up by position rather
        // than by this id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and tagged with a holder. A recycled convertView already
        // carries one, so the cast that follows works on both paths.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listview_item_action_sheet, null);
            ActionViewHolder holder = new ActionViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.tv_action);
            convertView.setTag(holder);
        }
        ActionViewHolder holder = (ActionViewHolder) convertView.getTag();
        holder.label.setText(getAction(position).getText());
        // colorRes is a resource id, so it is resolved to an actual color through the context's
        // resources before it is applied.
        holder.label.setTextColor(context.getResources().getColor(
                getAction(position).getColorRes()));
        return convertView;
    }
}
