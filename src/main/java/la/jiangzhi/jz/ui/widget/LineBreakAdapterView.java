/*
 * Fills a LineBreakLayout from a BaseAdapter. refillViews moves every current child into a
 * ViewRecycler and removes them, then asks the adapter for each position in turn, handing back a
 * recycled view as the convert view while any are left. setAdapter only moves the data observer
 * from the old adapter to the new one; it does not rebuild the children itself.
 */
package la.jiangzhi.jz.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

public class LineBreakAdapterView extends LineBreakLayout {

    /**
     * The {@link BaseAdapter} that provides data to this view.
     */
    private BaseAdapter adapter;

    private DataSetObserver dataObserver;

    private View.OnClickListener itemClickListener;

    ViewRecycler viewRecycler;

    public LineBreakAdapterView(Context context) {
        super(context);
        initRecycler();
    }

    public LineBreakAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRecycler();
    }

    public LineBreakAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecycler();
    }

    private void initRecycler() {
        viewRecycler = new ViewRecycler();
    }

    final void refillViews() {

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Example: with 5 children and an adapter of 3 items, all 5 are pushed, 3 are popped
            // back for reuse and 2 stay in the recycler.
            viewRecycler.push(child);
        }
        removeAllViews();

        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child;
                if (viewRecycler.isEmpty()) {
                    child = null;
                } else {
                    child = viewRecycler.pop();
                }
                View view = adapter.getView(i, child, this);
                if (itemClickListener != null) {
                    view.setOnClickListener(itemClickListener);
                }
                addView(view);
            }
        }
    }

    public void setAdapter(BaseAdapter adapter) {

        // Remove the current dataset observer from the current adapter
        if (this.adapter != null && dataObserver != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }

        this.adapter = adapter;

        if (this.adapter != null) {
            if (dataObserver == null) {
                // One AdapterDataObserver is built lazily and reused across adapters;
                // unregistering it from the old adapter first leaves it registered with only the
                // current one.
                dataObserver = new AdapterDataObserver(this);
            }
            this.adapter.registerDataSetObserver(dataObserver);
        }
        // Nothing to show: drop the recycled views
        if (adapter == null || adapter.getCount() == 0) {
            viewRecycler.clear();
        }
    }

}
