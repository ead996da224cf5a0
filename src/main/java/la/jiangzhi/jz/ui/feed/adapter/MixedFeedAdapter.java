/*
 * Binds each FeedEntity row to one of three view classes chosen by its feed type. getView switches
 * on getFeedType itself and sends types 5 and 6 to create methods. Those methods reuse a
 * convertView of their class, move the row's registration from its old entity to the new one, set
 * the listener and bind. Other types take the inherited getItemView, which builds a FeedItemView
 * and sets its top divider through updateDividerVisibility.
 */
package la.jiangzhi.jz.ui.feed.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.item.AnswerFeedV2View;
import la.jiangzhi.jz.ui.feed.item.QuestionFeedViewV2;

/**
 * Chooses one of three row layouts per entity, keyed by its feed type.
 */
public class MixedFeedAdapter extends FeedEntityAdapter {

    public MixedFeedAdapter(Activity activity) {
        super(activity);
    }

    protected View createUserItemView(int position, View convertView, ViewGroup parent) {
        QuestionFeedViewV2 item = null;
        if (convertView != null) {
            item = (QuestionFeedViewV2) convertView;
            FeedEntity oldEntity = item.getEntity();
            if (oldEntity != null) {
                // Unregistering first leaves the old entity holding no row that now shows another
                // entity.
                oldEntity.unregister(item);
            }
        } else {
            item = new QuestionFeedViewV2(activity, imageOptions);
        }
        item.setListener(listener);
        FeedEntity entity = getEntityAt(position);
        item.bindEntity(entity);
        entity.register(item);
        // Same divider rule as FeedItemView rows: hidden at position 0 and shown elsewhere, set
        // both ways because views are recycled.
        if (item.getHolder().topDivider != null) {
            if (position == 0) {
                item.getHolder().topDivider.setVisibility(View.GONE);
            } else {
                item.getHolder().topDivider.setVisibility(View.VISIBLE);
            }
        }
        return item;
    }

    protected View createQuoteItemView(int position, View convertView, ViewGroup parent) {
        AnswerFeedV2View item = null;
        if (convertView != null) {
            item = (AnswerFeedV2View) convertView;
            FeedEntity oldEntity = item.getEntity();
            if (oldEntity != null) {
                oldEntity.unregister(item);
            }
        } else {
            // Only this row class here receives the adapter's shared ViewRecycler, as FeedItemView
            // rows do.
            item = new AnswerFeedV2View(activity, imageOptions, feedConfig);
        }
        item.setListener(listener);
        FeedEntity entity = getEntityAt(position);
        item.bindEntity(entity);
        entity.register(item);
        if (item.getHolder().topDivider != null) {
            if (position == 0) {
                item.getHolder().topDivider.setVisibility(View.GONE);
            } else {
                item.getHolder().topDivider.setVisibility(View.VISIBLE);
            }
        }
        return item;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the three values 0, 1 and 2 that getItemViewType returns.
        return 3;
    }

    /**
     * Must agree with getView's switch, because convertView is cast to the class of its type:
     * feed type 5 gives 0 (QuestionFeedViewV2), 6 gives 1 (AnswerFeedV2View), any other gives 2
     * (FeedItemView).
     */
    @Override
    public int getItemViewType(int position) {
        FeedEntity entity = getEntityAt(position);
        switch (entity.getFeedType()) {
            case 5:
                return 0;
            case 6:
                return 1;
            default:
                return 2;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedEntity entity = getEntityAt(position);
        View view = null;
        switch (entity.getFeedType()) {
            case 5:
                view = createUserItemView(position, convertView, parent);
                break;
            case 6:
                view = createQuoteItemView(position, convertView, parent);
                break;
            default:
                // The default path also passes showDivider to setTopicClickable and calls
                // onItemBound.
                view = getItemView(position, convertView, parent);
        }
        return view;
    }
}
