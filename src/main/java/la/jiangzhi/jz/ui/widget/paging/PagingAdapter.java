/*
 * Contract for adapters outside PagingListAdapter that PagingListView can still feed with loaded
 * pages.
 */
package la.jiangzhi.jz.ui.widget.paging;

import java.util.List;

/**
 * An adapter that a paging list can hand each loaded page to.
 */
public interface PagingAdapter<T> {
	void addItems(List<T> items);

	void replaceItems(List<T> items);
}
