/*
 * Binds a FeedEntity to a reusable FeedItemView row for the paging list, reusing convertView when
 * the list supplies one. The constructor builds one ViewRecycler plus the avatar and feed-image
 * display options, and every row it creates shares them. Before binding, a recycled row is
 * unregistered from the entity it last showed. After binding, it is registered with the new one,
 * so each entity only tracks rows that currently display it.
 */
package la.jiangzhi.jz.ui.feed.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.common.OnOpEventListener;
import la.jiangzhi.jz.ui.feed.FeedRemovable;
import la.jiangzhi.jz.ui.feed.item.FeedItemView;
import la.jiangzhi.jz.ui.feed.item.ViewRecycler;
import la.jiangzhi.jz.ui.utils.ImageOptions;
import la.jiangzhi.jz.ui.widget.paging.PagingListAdapter;

public abstract class BaseFeedAdapter<T> extends PagingListAdapter<T> implements FeedRemovable {

    protected ViewRecycler feedConfig;

    protected DisplayImageOptions imageOptions;

    protected DisplayImageOptions contentImageOptions;

    protected OnOpEventListener<FeedEntity> listener;

    protected boolean showDivider = true;

    protected Activity activity;

    public BaseFeedAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        feedConfig = new ViewRecycler();
        imageOptions = ImageOptions.avatarOptions();
        contentImageOptions = ImageOptions.feedImageOptions();
    }


    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // The cast assumes the item type is FeedEntity; any other item throws ClassCastException.
        FeedEntity entity = (FeedEntity) getItem(position);
        return bindFeedItem(position, convertView, parent, entity);
    }

    protected View bindFeedItem(int position, View convertView, ViewGroup parent, FeedEntity entity) {
        FeedItemView item = null;
        if (convertView != null) {
            item = (FeedItemView) convertView;
            FeedEntity oldEntity = item.getEntity();
            if (oldEntity != null) {
                oldEntity.unregister(item);
            }
        } else {
            item = new FeedItemView(activity, feedConfig, imageOptions, contentImageOptions);
        }
       // Despite its name, showDivider only sets here whether the topic is clickable.
       item.setTopicClickable(showDivider);
        item.setListener(listener);
        // Subclass hook, called after the listener is set and before the entity is bound.
        onItemBound(item);
        item.bindEntity(entity);
        entity.register(item);
        return item;
    }

    public void setListener(OnOpEventListener<FeedEntity> listener) {
        this.listener = listener;
    }

    protected void onItemBound(FeedItemView item) {}

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
