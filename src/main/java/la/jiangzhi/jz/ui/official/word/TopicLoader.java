/*
 * Resolves a topic id to a TopicEntity and opens WordActivity for it, showing a progress tip in
 * the meantime. loadTopic starts a remote fetch whose callback posts message 1 when the topic is
 * found or 2 when it is not. Message 2 triggers a second lookup whose callback posts 3, 4 or 5.
 * dispatchMessage, reached through the handler, turns each code into opening the screen, retrying,
 * or dismissing the tip. The topic is handed to WordActivity through the app data center under key
 * 6, the same key WordActivity reads in onCreate and onNewIntent.
 */
package la.jiangzhi.jz.ui.official.word;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSources;
import la.jiangzhi.jz.loader.DefaultDataLoaderImp;
import la.jiangzhi.jz.ui.ProgressTip;
import la.jiangzhi.jz.ui.SafeHandlerHolder;
import la.jiangzhi.jz.ui.TipProvider;

/**
 * 专题加载器
 */
public class TopicLoader implements Handler.Callback {

    private Activity activity;
    private ProgressTip loadingView;

    /**
     * Set by the latest loadTopic call; TopicFindCallback matches list items against it.
     */
    long topicId;

    SafeHandlerHolder messageHandler = new SafeHandlerHolder(this);

    public TopicLoader(Activity activity, ProgressTip loadingView) {
        this.activity = activity;
        this.loadingView = loadingView;
        // Routes this handler's messages to handleMessage and then to dispatchMessage.
        messageHandler.setCallback(this);
    }

    /**
     * Fallback lookup, run on message 2; its callback searches the results for topicId.
     */
    private void loadTopicById() {
        new DefaultDataLoaderImp<TopicEntity>().loadFrom(1, 1,
                DataLoaders.topicRankLoader(topicId),
                new TopicFindCallback(this));
    }

    /**
     * Opens WordActivity for a topic that is already loaded, skipping both lookups.
     */
    public static void open(Activity activity, TopicEntity topic) {
        App.getApp().getDataCenter().put(6, topic);
        activity.startActivity(new Intent(activity, WordActivity.class));
    }

    private void fetchTopicRemote(long topicId) {
        new DefaultDataLoaderImp<TopicEntity>().loadFrom(1, 1,
                DataSources.topicRankSource(topicId),
                new TopicLoadCallback(this));
    }

    /**
     * topicId is stored before the fetch because the fallback lookup and its callback read it
     * later.
     */
    public void loadTopic(long topicId) {
        this.topicId = topicId;
        fetchTopicRemote(topicId);
        loadingView.show(activity.getString(R.string.progress_loading), 300);
    }

    protected void dispatchMessage(Message message) {
        switch (message.what) {
            // topic found: open it
            case 1:
            case 3:
                loadingView.dismiss();
                App.getApp().getDataCenter().put(6, message.obj);
                Intent intent = new Intent(activity, WordActivity.class);
                activity.startActivity(intent);
                messageHandler.release();
                break;
            // first lookup failed: search the list instead
            case 2:
                loadTopicById();
                break;
            // list lookup failed
            case 4:
                loadingView.dismiss();
                messageHandler.release();
                break;
            // list was empty
            case 5:
                loadingView.dismiss();
                if (activity instanceof TipProvider)
                    ((TipProvider) activity).getToastTip().show(R.string.error_word_not_exits);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        this.dispatchMessage(message);
        return true;
    }

}
