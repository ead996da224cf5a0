/*
 * Closes SendQuestionActivity once a feed load completes; a not-found result is ignored and leaves
 * the activity open.
 */
package la.jiangzhi.jz.ui.official;

import la.jiangzhi.jz.ui.feed.FeedLoadCallback;

class SendQuestionFinishListener implements FeedLoadCallback
{
    final SendQuestionActivity activity;

    SendQuestionFinishListener(SendQuestionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoaded()
    {
        activity.finish();
    }

    @Override
    public void onNotFound()
    {
    }

}
