/*
 * Caches the child views of a long feed row and stores itself as the row's tag, so a recycled row
 * can be rebound without searching its view tree.
 */
package la.jiangzhi.jz.ui.editfeed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import la.jiangzhi.jz.ui.widget.GetSelectorEditText;

/**
 * Views of one long feed row, kept as the row's tag. A text row is the edit box itself; an image
 * row holds the picture first and the delete button second.
 */
class ItemViewHolder {
    GetSelectorEditText editText;
    ImageView imageView;
    View deleteView;

    static ItemViewHolder forText(View view) {
        ItemViewHolder holder = new ItemViewHolder();
        // A text row's view must be a GetSelectorEditText or the cast throws; imageView and
        // deleteView stay null.
        holder.editText = (GetSelectorEditText) view;
        view.setTag(holder);
        return holder;
    }

    static ItemViewHolder forImage(View view) {
        ItemViewHolder holder = new ItemViewHolder();
        ViewGroup group = (ViewGroup) view;
        // Relies on the child order of the image row layout: index 0 must be the ImageView and
        // index 1 the delete control. editText stays null.
        holder.imageView = (ImageView) group.getChildAt(0);
        holder.deleteView = group.getChildAt(1);
        view.setTag(holder);
        return holder;
    }
}
