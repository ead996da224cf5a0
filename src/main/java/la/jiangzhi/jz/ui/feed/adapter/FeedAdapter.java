/*
 * Feeds a user's activity list into an Android ListView as a timeline grouped by calendar day. The
 * grouped items come from the group base class's items list. addEntities then puts one journey
 * header item in front, marked by its expanded flag, and isSelf picks its title. getItemViewType
 * sorts each position into a journey header, a day header, or a question, answer or plain row.
 * getView, createChildView and bindItem pick the layout and binding from the same feed type, so
 * the three must agree. Row clicks go first to the listener's onOpEvent, which can consume them;
 * otherwise the adapter acts itself.
 */
package la.jiangzhi.jz.ui.feed.adapter;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;

import java.util.Collections;
import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.ImageUrls;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.FeedDetailLoader;
import la.jiangzhi.jz.ui.feed.item.BaseFeedItemView;
import la.jiangzhi.jz.ui.social.FeedActions;
import la.jiangzhi.jz.ui.utils.ImageOptions;
import la.jiangzhi.jz.util.DateUtil;
import la.jiangzhi.jz.util.DensityUtil;

public class FeedAdapter extends GroupFeedListAdapter
    implements
        View.OnClickListener,
        View.OnLongClickListener {
    /**
     * View type ids 0 to 4; getViewTypeCount returns 5 to cover them. ListView hands a convertView
     * back only to positions of the same type.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FEED = 1;
    private static final int TYPE_QUESTION = 2;
    private static final int TYPE_ANSWER = 3;
    private static final int TYPE_JOURNEY_HEAD = 4;

    protected DisplayImageOptions imageOptions;

    /**
     * Picks the journey header title in addEntities: the own-journey string when true, the
     * other-user string when false.
     */
    private boolean isSelf = false;

    /**
     * Returns the row's place among its day's siblings on the timeline: 0 when alone, 1 first, 2
     * middle, 3 last, and -1 when the sibling list is empty. The list is fetched from
     * childrenByGroup and sorted with comparator on first use, then kept on groupItem.children so
     * later calls skip the sort. Example: four siblings give 1, 2, 2, 3 in order; two give 1 then
     * 3.
     */
    private int insertSorted(FeedGroupItem groupItem) {
        int timelineType = -1;
        List siblings = groupItem.children;
        if (siblings == null) {
            siblings = childrenByGroup.get(groupItem.key);
            Collections.sort(siblings, comparator);
            groupItem.children = siblings;
        }
        if (siblings.size() == 1) {
            timelineType = 0;
        } else if (siblings.size() == 2) {
            timelineType = siblings.indexOf(groupItem) == 0 ? 1 : 3;
        } else if (siblings.size() > 2) {
            int index = siblings.indexOf(groupItem);
            if (index == 0) {
                timelineType = 1;
            } else if (index == siblings.size() - 1) {
                timelineType = 3;
            } else {
                timelineType = 2;
            }
        }
        return timelineType;
    }

    /**
     * getFeedType() picks the layout: 5 gets the question layout, 6 the answer layout, anything
     * else the plain one. This must match bindItem and getItemViewType.
     */
    private View createItemView(int position, FeedEntity e) {
        View v = null;
        switch (e.getFeedType()) {
        case 5:
            v = inflater.inflate(R.layout.listview_item_user_feed_q, null);
            break;
        case 6:
            v = inflater.inflate(R.layout.listview_item_user_feed_a, null);
            break;
        default:
            v = inflater.inflate(R.layout.listview_item_user_feed, null);
            break;
        }
        return v;
    }

    /**
     * Styles the timeline cursor, the container background and the split line from the place
     * insertSorted returns; -1 matches no case and changes nothing. The top margin goes on
     * locationText for answers (type 6) and on contentText otherwise. The first two places (0 and
     * 1) get 0dp and later rows get 8dp. The views are recycled, so each case sets all four
     * properties again.
     */
    private void bindTimeline(int position, FeedGroupItem groupItem, FeedEntity entity, FeedItemHolder holder) {
        int timelineType = insertSorted(groupItem);
        LinearLayout.LayoutParams contentParams = null;
        if (entity.getFeedType() == 6) {
            contentParams = (LinearLayout.LayoutParams) holder.locationText.getLayoutParams();
        } else {
            contentParams = (LinearLayout.LayoutParams) holder.contentText.getLayoutParams();
        }
        switch (timelineType) {
        case 0:
            holder.timeNavView.setBackgroundResource(R.drawable.cursor_user_feed_timeline_start);
            holder.splitLine.setVisibility(View.GONE);
            holder.timelineContainer.setBackgroundResource(R.drawable.bg_feed_timeline_full);
            contentParams.topMargin = DensityUtil.dipToPx(activity, 0.0F);
            break;
        case 1:
            holder.timeNavView.setBackgroundResource(R.drawable.cursor_user_feed_timeline_start);
            holder.timelineContainer.setBackgroundResource(R.drawable.bg_feed_timeline_top);
            holder.splitLine.setVisibility(View.GONE);
            contentParams.topMargin = DensityUtil.dipToPx(activity, 0.0F);
            break;
        case 2:
            holder.timeNavView.setBackgroundResource(R.drawable.cursor_user_feed_timeline);
            holder.timelineContainer.setBackgroundResource(R.drawable.bg_feed_timeline_middle);
            holder.splitLine.setVisibility(View.VISIBLE);
            contentParams.topMargin = DensityUtil.dipToPx(activity, 8.0F);
            break;
        case 3:
            holder.timeNavView.setBackgroundResource(R.drawable.cursor_user_feed_timeline);
            holder.timelineContainer.setBackgroundResource(R.drawable.bg_feed_timeline_bottom);
            holder.splitLine.setVisibility(View.VISIBLE);
            contentParams.topMargin = DensityUtil.dipToPx(activity, 8.0F);
            break;
        default:
            break;
        }
        // Only the last adapter position gets a 13dp bottom margin. All others are reset to 0,
        // because a recycled view may have been the last row before.
        LinearLayout.LayoutParams timelineContainerParam = (LinearLayout.LayoutParams) holder.timelineContainer.getLayoutParams();
        if (position == (getCount() - 1)) {
            timelineContainerParam.bottomMargin = DensityUtil.dipToPx(activity, 13.0F);
        } else {
            timelineContainerParam.bottomMargin = 0;
        }
    }

    /**
     * Image options are built once here and shared by all plain rows.
     */
    public FeedAdapter(Activity activity, boolean isSelf) {
        super(activity);
        this.isSelf = isSelf;
        imageOptions = ImageOptions.feedImageOptions();
    }
    
    @Override
    protected long getGroupKey(FeedEntity entity) {
        // The update time is in seconds and converted to milliseconds. Rows of the same calendar
        // day share a key.
        return (DateUtil.formatDay(entity.getUpdateTime() * 1000)).hashCode();
    }

    /**
     * Day header rows: a new view gets its DayHeaderHolder tagged on creation, and a recycled one
     * returns it through getTag. The group's title is written on every call.
     */
    @Override
    protected View createHeaderView(int position, View convertView, ViewGroup parent, FeedGroupItem groupItem) {
        View v = null;
        DayHeaderHolder holder = null;
        if (convertView == null) {
            v = inflater.inflate(R.layout.listview_item_feed_group_head, null);
            holder = DayHeaderHolder.create(v);
        } else {
            v = convertView;
            holder = (DayHeaderHolder) v.getTag();
        }
        holder.dayText.setText(groupItem.title);
        return v;
    }

    @Override
    protected String getGroupTitle(FeedEntity entity) {
        // The update time is in seconds, so it is multiplied by 1000 before the check. A row
        // updated today shows the localized today string; older rows show month and day in the
        // MM月dd日 pattern, without a year.
        String title;
        if (DateUtils.isToday(entity.getUpdateTime() * 1000)) {
            title = App.getApp().getString(R.string.today);
        } else {
            title = DateUtil.formatDate((entity.getUpdateTime() * 1000), "MM月dd日");
        }
        return title;
    }

    /**
     * True as soon as any group item has expanded set, the flag addEntities puts on the journey
     * header. A null or empty list gives false. This check keeps addEntities from inserting a
     * second header on later loads.
     */
    private boolean hasJourneyHeader() {
        if (items == null || items.size() == 0) {
            return false;
        }
        for (FeedGroupItem g : items) {
            if (g.expanded) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on the same feed type as createItemView, so each binder finds the views of the
     * layout it expects. onPraiseClick also calls it to redraw a row after the praise state
     * changes.
     */
    private void bindItem(FeedEntity entity, FeedItemHolder holder) {
        switch (entity.getFeedType()) {
        case 5:
            bindQuestion(entity, holder);
            break;
        case 6:
            bindAnswer(entity, holder);
            break;
        default:
            bindFeed(entity, holder);
            break;
        }
    }
    
    /**
     * Builds the text question prefix + 「topic」 + content and makes only the topic part clickable,
     * through TopicClickListener. Example: a 2-character prefix and topic name "ab" give the
     * 4-character 「ab」, so the span runs from 2 to 6. With no topic, the prefix is empty and the
     * span has zero length. locationText shows the answer count through the feed_question_anwser
     * format string.
     */
    private void bindQuestion(FeedEntity entity, FeedItemHolder holder) {
        String prefix = "";
        if (entity.getTopic() != null) {
            prefix = "「" + entity.getTopic().getName() + "」";
        }
        String questionPrefix = activity.getString(R.string.feed_content_question_prefix);
        int prefixStart = 0 + questionPrefix.length();
        BaseFeedItemView.setClickableTopicText(activity, new TopicClickListener(this, entity),
                holder.contentText, questionPrefix + prefix + entity.getContent(), prefixStart, prefixStart + prefix.length());

        holder.locationText.setText(activity.getString(R.string.feed_question_anwser, entity.getAnswerCount()));
    }

    /**
     * The location line reads answer prefix + optional 「topic」 + parent content, and that whole
     * tail is the clickable span for AnswerClickListener. With no parent content the tail is empty
     * even when a topic exists, so nothing there is clickable.
     */
    private void bindAnswer(FeedEntity entity, FeedItemHolder holder) {
        String prefix = "";
        if (entity.getParentContent() != null) {
            prefix = (entity.getTopic() != null ? "「" + entity.getTopic().getName() + "」" : "") + entity.getParentContent();
        }
        String answerPrefix = activity.getString(R.string.feed_content_anwser_prefix);
        int prefixStart = 0 + answerPrefix.length();
        BaseFeedItemView.setClickableTopicText(activity, new AnswerClickListener(this, entity),
                holder.locationText, answerPrefix + prefix, prefixStart, prefixStart + prefix.length());

        // Answers with at least one image get the pic_prefix string before their text.
        String text = entity.getContent();
        if (entity.getImages() != null && entity.getImages().size() > 0) {
            text = activity.getString(R.string.pic_prefix) + text;
        }
        BaseFeedItemView.setTextWithLinks(holder.contentText, text);

        // The praise count and the praised state, as onPraiseClick updates them.
        holder.likeButton.setText(String.valueOf(entity.getPraiseCount()));
        boolean praised = entity.isPraised();
        if (praised) {
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_on, 0, 0, 0);
            holder.likeButton.setTextColor(activity.getResources().getColor(R.color.feed_praise_num_on_color));
        } else {
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_off, 0, 0, 0);
            holder.likeButton.setTextColor(activity.getResources().getColor(R.color.feed_praise_num_off_color));
        }
        // The button carries the entity as its plain tag and the holder under the R.id.feed_holder
        // key. onClick reads both back, so both tags are set on every bind.
        holder.likeButton.setOnClickListener(this);
        holder.likeButton.setTag(entity);
        holder.likeButton.setTag(R.id.feed_holder, holder);
    }
    
    /**
     * Only the first image is shown, loaded with SMALL_SUFFIX appended to its URL. The bitmap is
     * cleared before loading, so a recycled row does not show the previous row's picture while the
     * new one loads.
     */
    private void bindFeed(FeedEntity entity, FeedItemHolder holder) {
        if (entity.getImages() != null && entity.getImages().size() > 0) {
            String url = (String) entity.getImages().get(0);
            holder.contentImage.setVisibility(View.VISIBLE);
            holder.contentImage.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(url + ImageUrls.SMALL_SUFFIX, holder.contentImage, imageOptions);
        } else {
            holder.contentImage.setImageBitmap(null);
            holder.contentImage.setVisibility(View.GONE);
        }
        // The image keeps its click listener and entity tag even when hidden; onClick routes its
        // id to onImageClick.
        holder.contentImage.setOnClickListener(this);
        holder.contentImage.setTag(entity);

        // Plain rows have no leading prefix, so the clickable topic span starts at 0 and ends
        // after 「topic」. ContentClickListener handles the click.
        String prefix = "";
        if (entity.getTopic() != null) {
            prefix = "「" + entity.getTopic().getName() + "」";
        }
        BaseFeedItemView.setClickableTopicText(activity, new ContentClickListener(this, entity),
                holder.contentText, prefix + entity.getContent(), 0, 0 + prefix.length());

        holder.likeButton.setText(String.valueOf(entity.getPraiseCount()));
        boolean praised = entity.isPraised();
        if (praised) {
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_on, 0, 0, 0);
            holder.likeButton.setTextColor(activity.getResources().getColor(R.color.feed_praise_num_on_color));
        } else {
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_off, 0, 0, 0);
            holder.likeButton.setTextColor(activity.getResources().getColor(R.color.feed_praise_num_off_color));
        }
        holder.likeButton.setOnClickListener(this);
        holder.likeButton.setTag(entity);
        holder.likeButton.setTag(R.id.feed_holder, holder);
    }

    /**
     * FeedItemHolder.create stores the holder as the view's tag, so the holder is read back with
     * getTag on both paths. convertView is reused as it is: getItemViewType gives each layout its
     * own type, so ListView hands back only a view with the layout bindItem expects.
     */
    @Override
    protected View createChildView(int position, View convertView, ViewGroup parent, FeedGroupItem groupItem) {
        FeedItemHolder holder = null;
        View v = null;
        FeedEntity e = (FeedEntity) groupItem.entity;
        if (convertView == null) {
            v = createItemView(position, e);
            FeedItemHolder.create(v);
        } else {
            v = convertView;
        }
        holder = (FeedItemHolder) v.getTag();
        bindItem(e, holder);
        bindTimeline(position, groupItem, e, holder);
        return v;
    }

    /**
     * Once the base class has added the entities, a non-empty list without a journey header gets
     * one. It is an item with only expanded and title set, put at index 0. A null list only
     * refreshes. Because hasJourneyHeader is checked first, repeated calls add at most one header.
     */
    @Override
    public void addEntities(List<FeedEntity> entities) {
        super.addEntities(entities);
        if (entities == null) {
            notifyDataSetChanged();
        } else {
            if (items.size() > 0) {
                if (!hasJourneyHeader()) {
                    FeedGroupItem i = new FeedGroupItem();
                    i.expanded = true;
                    if (isSelf) {
                        i.title = activity.getString(R.string.user_my_journey);
                    } else {
                        i.title = activity.getString(R.string.user_ta_journey);
                    }
                    items.add(0, i);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Inflates or recycles the journey header row through TitleHeaderHolder. A missing item or
     * title shows an empty string rather than the recycled view's old text.
     */
    protected View getJourneyHeaderView(int position, View convertView, ViewGroup parent, FeedGroupItem groupItem) {
        View v = null;
        TitleHeaderHolder holder;
        if (convertView == null) {
            v = inflater.inflate(R.layout.listview_item_user_feed_head, null);
            holder = TitleHeaderHolder.create(v);
        } else {
            v = convertView;
            holder = (TitleHeaderHolder) v.getTag();
        }
        if (groupItem != null && groupItem.title != null) {
            holder.titleText.setText(groupItem.title);
        } else {
            holder.titleText.setText("");
        }
        return v;
    }

    /**
     * expanded is checked before isHeader, since the journey header is marked by expanded alone.
     * The entity is cast up front but is read only for child rows, so header items need no entity.
     * Feed types 5 and 6 must match createItemView's layouts.
     */
    @Override
    public int getItemViewType(int position) {
        FeedGroupItem groupItem = getItemAt(position);
        FeedEntity e = (FeedEntity) groupItem.entity;
        if (groupItem.expanded) {
            return TYPE_JOURNEY_HEAD;
        } else if (groupItem.isHeader) {
            return TYPE_HEADER;
        } else {
            switch (e.getFeedType()) {
            case 5:
                return TYPE_QUESTION;
            case 6:
                return TYPE_ANSWER;
            default:
                return TYPE_FEED;
            }
        }
    }

    /**
     * Every non-header type goes through createChildView, which picks the layout itself.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int type = getItemViewType(position);
        FeedGroupItem groupItem = getItemAt(position);
        if (type == TYPE_JOURNEY_HEAD) {
            view = getJourneyHeaderView(position, convertView, parent, groupItem);
        } else if (type == TYPE_HEADER) {
            view = createHeaderView(position, convertView, parent, groupItem);
        } else {
            view = createChildView(position, convertView, parent, groupItem);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Both kinds of header are disabled, so the ListView does not treat them as clickable items.
     */
    @Override
    public boolean isEnabled(int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_JOURNEY_HEAD) {
            return false;
        } else {
            return true;
        }
    }

    protected void onImageClick(FeedEntity entity) {
        // Hook for subclasses; does nothing by default.
    }

    /**
     * Updates the praise locally right after calling FeedActions: praising adds 1 and unpraising
     * subtracts 1, with both results clamped at 0. For example, unpraising at a count of 0 leaves
     * 0 rather than -1. The row is then rebound with the same holder to show the new count and
     * icon, and event 8 is posted through the app's event center.
     */
    protected void onPraiseClick(FeedEntity entity, FeedItemHolder holder) {
        if (!entity.isPraised()) {
            StatService.trackCustomKVEvent(activity, "onClickFeedPraiseFeed", null);
            FeedActions.addPraise(entity, null);
            entity.setPraised(true);
            int likeCount = entity.getPraiseCount() + 1;
            entity.setPraiseCount(likeCount > 0 ? likeCount : 0);
        } else {
            StatService.trackCustomKVEvent(activity, "onClickFeedUnPraiseFeed", null);
            FeedActions.delPraise(entity, null);
            entity.setPraised(false);
            int likeCount = entity.getPraiseCount() - 1;
            entity.setPraiseCount(likeCount >= 0 ? likeCount : 0);
        }
        bindItem(entity, holder);
        App.getApp().getEventNotifyCenter().postEvent(8);
    }

    /**
     * Sort key in milliseconds, taken from the update time in seconds, the same scale getGroupKey
     * and getGroupTitle use.
     */
    @Override
    protected long getSortOrder(FeedEntity entity) {
        return entity.getUpdateTime() * 1000;
    }

    /**
     * Dispatches on the clicked view's id. For the like button, the image and the topic name, the
     * listener first gets an op code and can stop the default action by returning true. A
     * feed_item click opens the detail without asking the listener. The entity comes from the
     * plain tag, except for feed_item, where it sits under the R.id.feed_item key.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_like: {
                FeedItemHolder holder = (FeedItemHolder) v.getTag(R.id.feed_holder);
                FeedEntity e = (FeedEntity) v.getTag();
                if (listener != null) {
                    if (listener.onOpEvent(200, e)) {
                        return;
                    }
                }
                onPraiseClick(e, holder);
            }
            break;
        case R.id.img_content: {
                FeedEntity e = (FeedEntity) v.getTag();
                if (listener != null) {
                    if (listener.onOpEvent(205, e)) {
                        return;
                    }
                }
                onImageClick(e);
            }
            break;
        case R.id.tv_topicname: {
                FeedEntity e = (FeedEntity) v.getTag();
                if (listener != null) {
                    if (listener.onOpEvent(204, e)) {
                        return;
                    }
                }
                BaseFeedItemView.openTopic(activity, e);
            }
            break;
        case R.id.feed_item: {
                FeedEntity e = (FeedEntity) v.getTag(R.id.feed_item);
                FeedDetailLoader.openDetail(activity, e);
            }
            break;
        }
    }

    /**
     * Always returns true, so every long press that reaches here is consumed. Only feed_item views
     * open the more-ops menu, and the listener is passed along.
     */
    @Override
    public boolean onLongClick(View v) {
        FeedEntity e = (FeedEntity) v.getTag(R.id.feed_item);
        switch (v.getId()) {
        case R.id.feed_item:
            BaseFeedItemView.showMoreOps(activity, e, listener);
            break;
        }
        return true;
    }
}
