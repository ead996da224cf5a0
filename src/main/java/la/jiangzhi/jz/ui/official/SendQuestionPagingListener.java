/*
 * When the list asks for more, advances the activity's page counter and then loads that page of
 * questions without a refresh.
 */
package la.jiangzhi.jz.ui.official;

import la.jiangzhi.jz.ui.widget.paging.OnLoadMoreListener;

class SendQuestionPagingListener implements OnLoadMoreListener
{

    final SendQuestionActivity activity;

    SendQuestionPagingListener(SendQuestionActivity act)
    {
        activity = act;
    }

    @Override
    public void onLoadMore()
    {
        activity.page++;
        activity.loadQuestions(false);
    }
}
