/*
 * Passes the paging list's load-more request to the fragment, which advances its page counter and
 * loads the next page.
 */
package la.jiangzhi.jz.ui.message;

import la.jiangzhi.jz.ui.widget.paging.OnLoadMoreListener;

class MessagePageListener implements OnLoadMoreListener {

	final MessageListFragment fragment;

	MessagePageListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		fragment.loadNextPage();
	}
}
