/*
 * Runnable that asks its HorizontalListView for a new layout pass each time it runs.
 */
package la.jiangzhi.jz.ui.widget;

class LayoutRequester implements Runnable {

    final HorizontalListView listView;

    LayoutRequester(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.requestLayout();
    }
}
