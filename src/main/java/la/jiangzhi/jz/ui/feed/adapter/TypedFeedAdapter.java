/*
 * Binds FeedEntity rows by feed type, reusing convertView per row class. The create methods for
 * types 5 and 6 each cast convertView to their class, unregister it from the entity it last
 * showed, set the listener, bind the new entity and register with it. They leave the top divider
 * alone. Other feed types go through the inherited getItemView, which builds a FeedItemView and
 * sets its divider by position.
 */
package la.jiangzhi.jz.ui.feed.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.item.AnswerFeedV4View;
import la.jiangzhi.jz.ui.feed.item.QuestionFeedViewV4;

/**
 * Picks the row by feed type: 5 uses QuestionFeedViewV4, 6 uses AnswerFeedV4View, any other uses
 * the shared FeedItemView.
 */
public class TypedFeedAdapter extends FeedEntityAdapter {

    public TypedFeedAdapter(Activity activity) {
        super(activity);
    }

    protected View createImageItemView(int position, View convertView, ViewGroup parent) {
        QuestionFeedViewV4 item = null;
        if (convertView != null) {
            // The cast assumes the list hands back a view created for this same row class.
            item = (QuestionFeedViewV4) convertView;
            FeedEntity oldEntity = item.getEntity();
            if (oldEntity != null) {
                oldEntity.unregister(item);
            }
        } else {
            item = new QuestionFeedViewV4(activity, imageOptions);
        }
        item.setListener(listener);
        FeedEntity entity = getEntityAt(position);
        item.bindEntity(entity);
        entity.register(item);

        return item;
    }

    protected View createTopicItemView(int position, View convertView, ViewGroup parent) {
        AnswerFeedV4View item = null;
        if (convertView != null) {
            item = (AnswerFeedV4View) convertView;
            FeedEntity oldEntity = item.getEntity();
            if (oldEntity != null) {
                oldEntity.unregister(item);
            }
        } else {
            // Unlike the V2 answer row, this row is built without the shared ViewRecycler.
            item = new AnswerFeedV4View(activity, imageOptions);
        }
        item.setListener(listener);
        FeedEntity entity = getEntityAt(position);
        item.bindEntity(entity);
        entity.register(item);

        return item;
    }

    @Override
    public int getViewTypeCount() {
       return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Feed type 5 gives view type 0 and every other gives 1, which stays within the two
        // types getViewTypeCount declares.
        FeedEntity entity = getEntityAt(position);
        return (entity.getFeedType() == 5) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedEntity entity = getEntityAt(position);
        View view = null;
        // Dispatch reads getFeedType directly rather than getItemViewType.
        switch (entity.getFeedType()) {
            case 5:
                view = createImageItemView(position, convertView, parent);
                break;
            case 6:
                view = createTopicItemView(position, convertView, parent);
                break;
            default:
                // Default rows get showDivider as topic clickability, plus the position-based top
                // divider.
                view = getItemView(position, convertView, parent);
        }
        return view;
    }
}
