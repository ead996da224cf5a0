/*
 * Base for screens without a title bar that show a list of feeds. It mirrors the titled base: it
 * subscribes to the app's event center between onCreate and onDestroy for events 1, 2, 3, 8 and
 * 10, and forwards them to hooks that act on the shared feedStore adapter. Event 1 updates a feed,
 * event 2 removes one by id, event 8 calls onFeedChanged and event 10 calls onDataEvent.
 * Unregistering happens before super.onDestroy.
 */
package la.jiangzhi.jz.ui.feed;

import android.os.Bundle;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.data.entity.ScheduleEntity;
import event.EventListener;
import la.jiangzhi.jz.ui.BaseNoTitleActivity;
import la.jiangzhi.jz.ui.common.OnOpEventListener;
import la.jiangzhi.jz.ui.feed.adapter.BaseFeedAdapter;

public class FeedNoTitleActivityBase extends BaseNoTitleActivity implements EventListener, OnOpEventListener<FeedEntity> {
    /**
     * Set by subclasses. The update and remove helpers do nothing while it is null.
     */
    protected BaseFeedAdapter<FeedEntity> feedStore;

    /**
     * Empty hook for event 8. Subclasses override it to redraw after a feed changes.
     */
    protected void onFeedChanged() {
    }

    protected void removeFeedById(long id) {
        if (feedStore != null) {
            feedStore.removeById(id);
        }
    }

    protected void updateFeed(FeedEntity feed) {
        if (feedStore != null) {
            feedStore.updateFeed(feed);
        }
    }

    /**
     * Empty hook for event 10, which carries a ScheduleEntity.
     */
    protected void onDataEvent(ScheduleEntity date) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getApp().getEventNotifyCenter().register(1, this);
        App.getApp().getEventNotifyCenter().register(2, this);
        App.getApp().getEventNotifyCenter().register(3, this);
        App.getApp().getEventNotifyCenter().register(8, this);
        App.getApp().getEventNotifyCenter().register(10, this);
    }

    @Override
    protected void onDestroy() {
        App.getApp().getEventNotifyCenter().unregister(1, this);
        App.getApp().getEventNotifyCenter().unregister(2, this);
        App.getApp().getEventNotifyCenter().unregister(3, this);
        App.getApp().getEventNotifyCenter().unregister(8, this);
        App.getApp().getEventNotifyCenter().unregister(10, this);

        super.onDestroy();
    }

    @Override
    public void onEvent(int eventId, Object args) {
        switch (eventId) {
            case 1: // a feed was updated
                if (args != null) {
                    FeedEntity feed = (FeedEntity) args;
                    updateFeed(feed);
                }
                break;
            case 2: // a feed was removed, args holds its id
                if (args != null) {
                    // The id may arrive boxed as a Long or an Integer, and both widen to long. Any
                    // other type is ignored.
                    if (args instanceof Long) {
                        long feedId = ((Long)args).longValue();
                        removeFeedById(feedId);
                    } else if (args instanceof Integer) {
                        long feedId = ((Integer)args).longValue();
                        removeFeedById(feedId);
                    }
                }
                break;
            case 8:
                onFeedChanged();
                break;
            case 10:
                onDataEvent((ScheduleEntity) args);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOpEvent(int opType, FeedEntity ctx) {
        switch (opType) {
            case 205: // picture clicked
                // Opens the picture viewer over the adapter's whole list, positioned at the
                // clicked feed. Other op types return false.
                FeedPicLauncher.openPicDisplayById(this, feedStore.getItems(), ctx.getId());
                return true;
            default:
                return false;
        }
    }
}
