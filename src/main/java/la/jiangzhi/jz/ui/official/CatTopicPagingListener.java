/*
 * Forwards the paging list's load-more request to CatTopicListActivity by advancing its page
 * counter and loading that page as a non-refresh.
 */
package la.jiangzhi.jz.ui.official;

import la.jiangzhi.jz.ui.widget.paging.OnLoadMoreListener;

class CatTopicPagingListener implements OnLoadMoreListener
{
	final CatTopicListActivity activity;

	CatTopicPagingListener( CatTopicListActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onLoadMore()
	{
		activity.page++;
		activity.loadTopics(false);
	}
}
