/*
 * Base fragment for screens that list feeds through a BaseFeedAdapter assigned by subclasses.
 * While its view exists, it listens on the app's event center for six event types. onEvent turns
 * these into adapter updates or into empty hooks (onFeedsChanged, onTopicChanged,
 * onRelatedChanged, onUserChanged) that subclasses override. Item operations arrive through
 * onOpEvent and are dispatched by handleOpEvent. Each helper does nothing, or returns an empty
 * list, while feedAdapter is still null.
 */
package la.jiangzhi.jz.ui.feed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.data.entity.ScheduleEntity;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.ui.BaseFragment;
import la.jiangzhi.jz.ui.common.OnOpEventListener;
import la.jiangzhi.jz.ui.feed.adapter.BaseFeedAdapter;

public class BaseFeedListFragment extends BaseFragment implements OnOpEventListener {
    /**
     * Set by subclasses; every helper here checks it for null, so events that arrive before it is
     * assigned are dropped.
     */
    protected BaseFeedAdapter<FeedEntity> feedAdapter;

    protected List<FeedEntity> getFeedList() {
        if (feedAdapter != null) {
            return feedAdapter.getEntities();
        }
        // With no adapter yet, a fresh empty list is returned, so callers never get null.
        return new ArrayList<FeedEntity>();
    }

    protected void removeFeedById(long id) {
        if (feedAdapter != null) {
            feedAdapter.removeById(id);
        }
    }

    protected void refreshFeed(FeedEntity feedEntity) {
        if (feedAdapter != null) {
            feedAdapter.updateEntity(feedEntity);
        }
    }

    protected void onTopicChanged(TopicEntity topicEntity) {
    }

    protected void onUserChanged(UserEntity userEntity) {
    }

    protected void onRelatedChanged(ScheduleEntity scheduleEntity) {
    }

    /**
     * Only op 205 is handled here: it opens the picture viewer over the current list, positioned
     * at the given feed's id, and returns true. Any other op returns false, so subclasses can
     * override this and fall back to it.
     */
    public boolean handleOpEvent(int op, FeedEntity feedEntity) {
        boolean retValue = false;
        switch (op) {
            case 205:
                FeedPicLauncher.openPicDisplayById(getActivity(), getFeedList(), feedEntity.getId());
                retValue = true;
                break;

            default:
                break;
        }
        return retValue;
    }

    protected void onFeedsChanged() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The six event types registered here must match the six unregistered in onDestroyView.
        // Otherwise the event center would keep calling into a fragment whose view is gone.
        App.getApp().getEventNotifyCenter().register(1, this);
        App.getApp().getEventNotifyCenter().register(2, this);

        App.getApp().getEventNotifyCenter().register(8, this);
        App.getApp().getEventNotifyCenter().register(9, this);
        App.getApp().getEventNotifyCenter().register(11, this);
        App.getApp().getEventNotifyCenter().register(10, this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        App.getApp().getEventNotifyCenter().unregister(1, this);
        App.getApp().getEventNotifyCenter().unregister(2, this);

        App.getApp().getEventNotifyCenter().unregister(8, this);
        App.getApp().getEventNotifyCenter().unregister(9, this);
        App.getApp().getEventNotifyCenter().unregister(11, this);
        App.getApp().getEventNotifyCenter().unregister(10, this);
        super.onDestroyView();
    }

    @Override
    public void onEvent(int type, @Nullable Object parameter) {
        super.onEvent(type, parameter);
        switch (type) {
            case 1:
                if (parameter != null) {
                    refreshFeed((FeedEntity) parameter);
                }
                break;

            case 2:
                if (parameter != null) {
                    // Event 2 accepts the id boxed as either Long or Integer; an Integer is
                    // widened to long, and any other type is ignored.
                    if (parameter instanceof Long) {
                        removeFeedById((Long) parameter);
                    } else if (parameter instanceof Integer) {
                        removeFeedById((Integer) parameter);
                    }
                }
                break;

            case 8:
                onFeedsChanged();
                break;

            case 9:
                // Events 9, 10 and 11 are cast without a null check, so a null parameter is passed
                // on to the hook unchanged.
                onTopicChanged((TopicEntity) parameter);
                break;

            case 10:
                onRelatedChanged((ScheduleEntity) parameter);
                break;

            case 11:
                onUserChanged((UserEntity) parameter);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onOpEvent(int op, Object entity) {
        // The entity is cast to FeedEntity, so an entity of another type here would throw
        // ClassCastException.
        return handleOpEvent(op, (FeedEntity) entity);
    }
}
