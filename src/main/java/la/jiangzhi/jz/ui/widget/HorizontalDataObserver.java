/*
 * Keeps a HorizontalListView in step with its adapter: a change sets the list's resetPending flag
 * and requests a redraw and layout, while invalidation first resets the list through
 * resetAndRequestLayout.
 */
package la.jiangzhi.jz.ui.widget;

import android.database.DataSetObserver;

class HorizontalDataObserver extends DataSetObserver {

    final HorizontalListView listView;

    HorizontalDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        synchronized (listView) {
            listView.resetPending = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.resetAndRequestLayout();
        listView.invalidate();
        listView.requestLayout();
    }
}
