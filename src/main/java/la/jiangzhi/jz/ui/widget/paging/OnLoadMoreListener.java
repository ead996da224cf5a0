/*
 * Callback contract invoked by PagingScrollHandler, at most once until the list's loading flag is
 * cleared.
 */
package la.jiangzhi.jz.ui.widget.paging;

/**
 * Asked for the next page once a paging list has been scrolled to its end.
 */
public interface OnLoadMoreListener {
	void onLoadMore();
}
