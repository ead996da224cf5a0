/*
 * Picks a row class per position and binds a FeedEntity to it. getView asks getItemViewType for
 * the type and calls the matching create method, so dispatch and view recycling follow the same
 * rule. Each create method casts convertView to its own class, which holds because the list passes
 * back only a view made for the same type. It then moves the row's registration from its old
 * entity to the new one and binds.
 */
package la.jiangzhi.jz.ui.feed.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.item.AnswerFeedV1View;
import la.jiangzhi.jz.ui.feed.item.QuestionFeedViewV1;

/**
 * Two layouts: feed type 5 uses QuestionFeedViewV1, every other type uses AnswerFeedV1View.
 */
public class ContentFeedAdapter extends FeedEntityAdapter {

    public ContentFeedAdapter(Activity activity) {
        super(activity);
    }

    protected View createContentItemView(int position, View convertView, ViewGroup parent) {
        QuestionFeedViewV1 item = null;
        if (convertView != null) {
            item = (QuestionFeedViewV1) convertView;
            FeedEntity oldEntity = item.getEntity();
            if (oldEntity != null) {
                oldEntity.unregister(item);
            }
        } else {
            item = new QuestionFeedViewV1(activity, imageOptions);
        }
        item.setListener(listener);
        FeedEntity entity = getEntityAt(position);
        item.bindFeed(entity);
        entity.register(item);
        // Layouts without a top divider skip this. Both states are set because a row recycled from
        // position 0 would otherwise keep its divider hidden: position 0 gives GONE, position 3
        // gives VISIBLE.
        if (item.getHolder().topDivider != null) {
            if (position == 0) {
                item.getHolder().topDivider.setVisibility(View.GONE);
            } else {
                item.getHolder().topDivider.setVisibility(View.VISIBLE);
            }
        }
        return item;
    }

    protected View createArticleItemView(int position, View convertView, ViewGroup parent) {
        AnswerFeedV1View item = null;
        if (convertView != null) {
            item = (AnswerFeedV1View) convertView;
            FeedEntity oldEntity = item.getEntity();
            if (oldEntity != null) {
                oldEntity.unregister(item);
            }
        } else {
            item = new AnswerFeedV1View(activity, imageOptions);
        }
        item.setListener(listener);
        FeedEntity entity = getEntityAt(position);
        item.bindEntity(entity);
        entity.register(item);

        return item;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values, 0 and 1, that getItemViewType returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        FeedEntity entity = getEntityAt(position);
        // Feed type 5 gives 0; 6 or any other type gives 1.
        return (entity.getFeedType() == 5) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = null;
        switch (type) {
            case 0:
                view = createContentItemView(position, convertView, parent);
                break;
            case 1:
                view = createArticleItemView(position, convertView, parent);
                break;
            default:
                view = getItemView(position, convertView, parent);
        }
        return view;
    }
}
