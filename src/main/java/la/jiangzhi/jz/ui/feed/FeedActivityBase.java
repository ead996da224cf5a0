/*
 * Base for titled screens that show a list of feeds. It subscribes to the app's event center for
 * as long as the activity lives, and turns feed events into changes on the shared feedStore
 * adapter. onCreate registers for events 1, 2, 3, 8 and 10. onDestroy unregisters the same ids
 * before calling super, so the center keeps no reference to a destroyed screen. Event 1 updates a
 * feed, event 2 removes one by id, event 8 calls relayoutTitleBar and event 10 calls onDataEvent.
 * Subclasses set feedStore and override these hooks.
 */
package la.jiangzhi.jz.ui.feed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.data.entity.ScheduleEntity;
import event.EventListener;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.common.OnOpEventListener;
import la.jiangzhi.jz.ui.feed.adapter.BaseFeedAdapter;

public class FeedActivityBase extends BaseActivity implements EventListener, OnOpEventListener<FeedEntity> {
    public static final String KEY_DATA = "key_data";

    /**
     * Set by subclasses. Every helper here treats null as "no list": it does nothing, or returns
     * an empty list.
     */
    protected BaseFeedAdapter<FeedEntity> feedStore;

    /**
     * With no adapter set, this returns a fresh empty list, so callers such as the picture viewer
     * never receive null.
     */
    protected List<FeedEntity> getFeeds() {
        return feedStore != null ? feedStore.getItems() : new ArrayList<FeedEntity>();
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
     * Empty hook for event 10. Subclasses override it to react to the ScheduleEntity sent with
     * that event.
     */
    protected void onDataEvent(ScheduleEntity date) {
    }

    /**
     * Empty hook for event 8. A subclass overrides it to redraw whatever shows feed data.
     */
    protected void relayoutTitleBar() {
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
                relayoutTitleBar();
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
                // The whole current list is passed along with the clicked feed's id, so the viewer
                // can move through the pictures of every listed feed. Other op types return false
                // and are left unhandled.
                FeedPicLauncher.openPicDisplayById(this, getFeeds(), ctx.getId());
                return true;
            default:
                return false;
        }
    }
}
