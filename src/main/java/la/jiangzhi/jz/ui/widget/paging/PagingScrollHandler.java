/*
 * Sits between the AbsListView and a PagingListView. Every event goes first to the owner's
 * forwarded listener; then onScroll checks the owner's loadMoreListener, hasMore and loading
 * fields to decide whether to ask for the next page.
 */
package la.jiangzhi.jz.ui.widget.paging;

import android.widget.AbsListView;

/**
 * The one scroll listener of a PagingListView: forwards every event to the listener set by
 * setOnScrollListener and asks for the next page once the end is visible.
 */
class PagingScrollHandler implements AbsListView.OnScrollListener {
	final PagingListView owner;

	PagingScrollHandler(PagingListView owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (owner.scrollListener != null) {
			owner.scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (owner.scrollListener != null) {
			owner.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Only while more pages exist and no page is on its way.
		if (owner.loadMoreListener != null && owner.hasMore && !owner.loading
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Set before the callback, so any onScroll that happens before setData or setHasMore
			// cannot ask for the same page twice.
			owner.loading = true;
			owner.loadMoreListener.onLoadMore();
		}
	}
}
