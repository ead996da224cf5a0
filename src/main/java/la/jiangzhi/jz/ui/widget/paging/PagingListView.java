/*
 * Wraps ListView with a paging protocol. PagingScrollHandler is the real scroll listener: it
 * forwards scroll events and, at the end of the list, sets loading and calls the load-more
 * listener. The caller later reports the page through setData (or an alias), which appends it to
 * the adapter, adds or removes the footer as hasMore says, and clears loading so the next end of
 * list can ask again. The package-private fields are the state shared with PagingScrollHandler.
 */
package la.jiangzhi.jz.ui.widget.paging;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * List that shows a "loading more" footer while more pages exist, and asks its OnLoadMoreListener
 * for the next page once it is scrolled to the end and no page is on its way. A finished page is
 * handed in with setData (or one of its other names), which appends it to the PagingListAdapter.
 */
public class PagingListView extends ListView {

	OnLoadMoreListener loadMoreListener;

	/**
	 * The caller's own scroll listener, run by PagingScrollHandler before its paging check.
	 */
	AbsListView.OnScrollListener scrollListener;

	/**
	 * More pages exist; the footer is shown and reaching the end loads the next page.
	 */
	boolean hasMore;

	/**
	 * A page has been asked for and has not arrived yet.
	 */
	boolean loading;

	private LoadingView loadingView;

	public PagingListView(Context context) {
		super(context);
		initView();
	}

	public PagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PagingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		loadingView = new LoadingView(getContext());
		// super bypasses the override below, so the handler is the list's real listener and later
		// calls only swap the forwarded one.
		super.setOnScrollListener(new PagingScrollHandler(this));
	}

	/**
	 * Only stores the listener; the listener set in initView forwards events to it.
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		this.scrollListener = l;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	public void setLoadMoreListener(OnLoadMoreListener listener) {
		setOnLoadMoreListener(listener);
	}

	public void setPagingListener(OnLoadMoreListener listener) {
		setOnLoadMoreListener(listener);
	}

	public void setOnPageListener(OnLoadMoreListener listener) {
		setOnLoadMoreListener(listener);
	}

	/**
	 * Shows or hides the footer and switches loading the next page on or off. Any page on its way
	 * is no longer waited for.
	 */
	public void setHasMore(boolean hasMore) {
		// The footer is there exactly while hasMore is true.
		if (hasMore && !this.hasMore) {
			// Non-selectable footer with no data; it counts in totalItemCount, so the end is
			// reached when the footer comes into view.
			addFooterView(loadingView, null, false);
		} else if (!hasMore && this.hasMore) {
			removeFooterView(loadingView);
		}
		// Worked case: true then true adds the footer once; a later false removes it; false then
		// false does nothing.
		this.hasMore = hasMore;
		// Cleared on every call, so the next scroll to the end can call onLoadMore again.
		this.loading = false;
	}

	public void setHasMoreItems(boolean hasMore) {
		setHasMore(hasMore);
	}

	public void setLoadMoreEnabled(boolean enabled) {
		setHasMore(enabled);
	}

	/**
	 * Callers pass false to stop the footer, as with setHasMore(false).
	 */
	public void setLoading(boolean loading) {
		setHasMore(loading);
	}

	public void setLoadingMore(boolean loadingMore) {
		setHasMore(loadingMore);
	}

	/**
	 * A page has arrived: a non-null list is appended to the PagingListAdapter or PagingAdapter
	 * (unwrapped from the header wrapper), then hasMore is applied.
	 */
	@SuppressWarnings("unchecked")
	public void setData(boolean hasMore, List<?> data) {
		ListAdapter adapter = getAdapter();
		// A ListView with header or footer views wraps its adapter, so the wrapper is opened to
		// reach the paging adapter.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (data != null && adapter instanceof PagingListAdapter) {
			((PagingListAdapter) adapter).addItems(data);
		} else if (data != null && adapter instanceof PagingAdapter) {
			((PagingAdapter) adapter).addItems(data);
		}
		// Applied after the items are added, so a final page lands before the footer is taken
		// away.
		setHasMore(hasMore);
	}

	public void loadComplete(boolean hasMore, List<?> data) {
		setData(hasMore, data);
	}

	public void onDataLoaded(boolean hasMore, List<?> data) {
		setData(hasMore, data);
	}

	public void onFinishLoading(boolean hasMore, List<?> data) {
		setData(hasMore, data);
	}

	public void onItemsLoaded(boolean hasMore, List<?> data) {
		setData(hasMore, data);
	}

	public void onLoadMoreComplete(boolean hasMore, List<?> data) {
		setData(hasMore, data);
	}

	public void onPageLoaded(boolean hasMore, List<?> data) {
		setData(hasMore, data);
	}

	public void updateData(boolean hasMore, List<?> data) {
		setData(hasMore, data);
	}

	public void updateItems(boolean hasMore, List<?> data) {
		setData(hasMore, data);
	}

	public void setItems(boolean hasMore, List<?> data) {
		setData(hasMore, data);
	}
}
