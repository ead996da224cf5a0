/*
 * Load-more hook that advances the activity's page index and then requests that page as an append
 * rather than a refresh.
 */
package la.jiangzhi.jz.ui.official.search;

import la.jiangzhi.jz.ui.widget.paging.OnLoadMoreListener;

class QuestionLoadMoreListener implements OnLoadMoreListener {

	final SearchQuestionListActivity activity;

	QuestionLoadMoreListener(SearchQuestionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.pageIndex++;
		activity.loadQuestions(false);
	}
}
