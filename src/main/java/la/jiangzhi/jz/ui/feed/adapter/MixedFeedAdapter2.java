/*
 * Shows a flat list of feed entities with a view picked by feed type: 5 gets a QuestionFeedViewV3
 * card, 6 an AnswerFeedV3View, and other types the base adapter's item view. Question and answer
 * views are bound both ways: the view takes the entity, and the entity records the view with
 * bindView. When one of these views is recycled, its old entity is unbound before the new one is
 * bound. getItemViewType uses the same split as getView, so ListView hands a recycled view only to
 * a position of the same class, and the cast matches.
 */
package la.jiangzhi.jz.ui.feed.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.item.AnswerFeedV3View;
import la.jiangzhi.jz.ui.feed.item.QuestionFeedViewV3;

public class MixedFeedAdapter2 extends FeedEntityAdapter {
    public MixedFeedAdapter2(Activity activity) {
        super(activity);
    }

    /**
     * Reuses or creates the question card. Divider visibility is set on every bind, because a
     * recycled card keeps the previous row's setting.
     */
    protected View getCardView(int position, View convertView, ViewGroup parent) {
        QuestionFeedViewV3 v = null;
        if (convertView != null) {
            v = (QuestionFeedViewV3) convertView;
            FeedEntity entity = v.getEntity();
            if (entity != null) {
                entity.unbindView(v);
            }
        } else {
            v = new QuestionFeedViewV3(activity, imageOptions);
        }
        v.setListener(listener);
        FeedEntity e = getEntityAt(position);
        v.bindFeed(e);
        e.bindView(v);
        FeedViewHolder h = v.getHolder();
        // The divider is shown only when getAnswerCount() is positive.
        if (e.getAnswerCount() > 0) {
            h.divider.setVisibility(View.VISIBLE);
        } else {
            h.divider.setVisibility(View.GONE);
        }
        return v;
    }

    protected View getAnswerView(int position, View convertView, ViewGroup parent) {
        AnswerFeedV3View v = null;
        if (convertView != null) {
            v = (AnswerFeedV3View) convertView;
            FeedEntity entity = v.getEntity();
            if (entity != null) {
                entity.unbindView(v);
            }
        } else {
            v = new AnswerFeedV3View(activity, imageOptions);
        }
        v.setListener(listener);
        FeedEntity e = getEntityAt(position);
        v.bindEntity(e);
        e.bindView(v);
        return v;
    }

    /**
     * Three types numbered 0 to 2, matching the 3 from getViewTypeCount.
     */
    private static final int TYPE_QUESTION = 0;
    private static final int TYPE_FEED = 1;
    private static final int TYPE_ANSWER = 2;

    @Override
    public int getItemViewType(int position) {
        FeedEntity e = getEntityAt(position);
        if (e.getFeedType() == 5) {
            return TYPE_QUESTION;
        } else if (e.getFeedType() == 6) {
            return TYPE_ANSWER;
        } else {
            return TYPE_FEED;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedEntity e = getEntityAt(position);
        // getFeedType() 5 uses the question card, 6 the answer view, and anything else the base
        // item view.
        switch (e.getFeedType()) {
        case 5:
            return getCardView(position, convertView, parent);
        case 6:
            return getAnswerView(position, convertView, parent);
        default:
            return getItemView(position, convertView, parent);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }
}
