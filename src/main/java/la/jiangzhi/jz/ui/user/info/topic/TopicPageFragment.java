/*
 * Builds a plain ListView, then starts two loads of page 1 through one pager, one for the local
 * copy and one for the server copy. Both loads report through TopicPageCallback, so each result
 * arrives as message 1 on this fragment's handler and goes to the adapter as it comes. The created
 * flag from the arguments chooses both the source and loader pair and the adapter slot the topics
 * fill.
 */
package la.jiangzhi.jz.ui.user.info.topic;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.loader.CachedPageLoader;
import la.jiangzhi.jz.loader.DataLoaderImpV2;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSources;
import la.jiangzhi.jz.ui.BaseFragment;
import la.jiangzhi.jz.ui.user.info.UserTopicAdapter;

/**
 * One page of UserTopicTabActivity: the followed or the created topics of one user, read as one
 * page of up to 1000. The cached page shows first, then the server's.
 */
public class TopicPageFragment extends BaseFragment {
    private ListView listView;
    private UserTopicAdapter adapter;
    /**
     * Read once from the arguments. onHandleMessage uses it to decide which argument of setData
     * receives the topics.
     */
    private boolean created;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        long userId = getArguments().getLong("user_id");
        created = getArguments().getBoolean("created");
        listView = new ListView(getActivity());
        adapter = new UserTopicAdapter(getActivity());
        listView.setAdapter(adapter);

        CachedPageLoader<TopicEntity> pager = new DataLoaderImpV2<TopicEntity>();
        if (created) {
            pager.setup("", DataSources.topicCreatedSource(userId), DataLoaders.topicCreatedLoader(userId));
        } else {
            pager.setup("", DataSources.topicFollowSource(userId), DataLoaders.topicFollowLoader(userId));
        }
        // The local request goes first so cached topics can appear before the network reply. Each
        // call gets its own callback, and both callbacks post to the same handler.
        pager.loadLocalPage(1, 1000, new TopicPageCallback(getHandler()));
        pager.loadPage(1, 1000, new TopicPageCallback(getHandler()));
        return listView;
    }

    @Override
    protected void onActivityClosed() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        if (msg.what == 1) {
            // Message 1 carries the list that TopicPageCallback posted; the cast is unchecked.
            List<TopicEntity> topics = (List<TopicEntity>) msg.obj;
            if (created) {
                adapter.setData(null, topics);
            } else {
                adapter.setData(topics, null);
            }
        }
    }
}
