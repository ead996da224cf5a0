package la.jiangzhi.jz.ui.widget.paging;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import java.util.List;

import la.jiangzhi.jz.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * List that asks OnLoadMoreListener for more items once the end is visible and no load is running.
 * It can also show loadingView at the end.
 */
public class StickyListHeadersPagingListView extends StickyListHeadersListView {

	OnLoadMoreListener loadMoreListener;

	boolean loading;

	AbsListView.OnScrollListener scrollListener;

	boolean loadingShown;

	/**
	 * Loading view shown at the end of the list.
	 */
	private LoadingView loadingView;

	public StickyListHeadersPagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public StickyListHeadersPagingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		loading = false;
		loadingView = new LoadingView(getContext());
		// This single internal listener forwards every event to scrollListener and also checks
		// whether the end is reached.
		super.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				if (scrollListener != null) {
					scrollListener.onScrollStateChanged(absListView, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (scrollListener != null) {
					scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				// With first 8, visible 5 and total 13, the check passes. It fires on every scroll
				// callback while true, and also on an empty list, so onLoadMore should call
				// setLoading(true).
				if (loadMoreListener != null && !loading && firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadMoreListener.onLoadMore();
				}
			}
		});
	}

	/**
	 * Here setOnScrollListener only stores the listener. The listener registered in initView
	 * forwards events to it.
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		this.scrollListener = l;
	}

	public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * Shows or hides the loading view and hands non-empty data to the paging adapter.
	 *
	 * @param addLoadingView whether the loading view is shown
	 * @param data the items to add
	 */
	public void setData(boolean addLoadingView, List<? extends Object> data) {
		setLoadingShown(addLoadingView);
		// Loading is cleared even when data is empty, so reaching the end can trigger another
		// load.
		setLoading(false);
		if (data != null && data.size() > 0) {
			ListAdapter adapter = getAdapter();
			// A header wrapper is unwrapped to reach the PagingAdapter. Any other adapter receives
			// no items.
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter();
			}
			if (adapter instanceof PagingAdapter) {
				((PagingAdapter) adapter).addItems(data);
			}
		}
	}

	public void setLoadingShown(boolean s) {
		loadingShown = s;
		// removeFooterView and addFooterView are called only when the presence of loading_view
		// differs from the requested state, so repeated calls with the same value do nothing.
		if (!loadingShown && findViewById(R.id.loading_view) != null) {
			removeFooterView(loadingView);
		} else if (loadingShown && findViewById(R.id.loading_view) == null) {
			addFooterView(loadingView);
		}
	}
}
