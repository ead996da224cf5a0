/*
 * Shows a feed as one row: avatar, name line, an optional first image, the content text, the like
 * and reply counts, and up to three comments followed by a show-all button. bindEntity fills the
 * inflated layout through a FeedViewHolder that is bound once and reused. Every tappable view is
 * tagged with the feed and sends clicks to this view, so BaseFeedItemView.onClick handles them.
 * bindComments returns the old comment TextViews to the ViewRecycler before reusing or creating
 * new ones. showActionText and topicClickable should be set before binding, because bindEntity
 * reads them.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.ImageUrls;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.CommentEntity;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.util.DensityUtil;
import la.jiangzhi.jz.ui.feed.adapter.FeedViewHolder;

/**
 * 适用于最普通的正文+大图+评论列表的情况
 */
public class FeedItemView extends BaseFeedItemView {
    /**
     * This holds the feed bound most recently. TopicClickListener and UserIconClickListener read
     * it when tapped, not when they are created.
     */
    FeedEntity entity;
    private FeedViewHolder holder;
    /**
     * A pool of comment TextViews supplied by the caller; bindComments pushes views into it and
     * polls views from it.
     */
    private ViewRecycler commentAdapter;
    /**
     * TopicClickListener reads this at tap time. The content text captures it when bound, so a
     * change only reaches the content text after the next bind.
     */
    protected boolean topicClickable = true;
    private boolean showActionText = true;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions pictureOptions;

    /**
     * The layout is inflated into this FrameLayout once. The holder is created on the first
     * bindEntity.
     */
    public FeedItemView(final Activity activity, ViewRecycler adapter, DisplayImageOptions avatar, DisplayImageOptions picture) {
        super(activity);
        commentAdapter = adapter;
        avatarOptions = avatar;
        pictureOptions = picture;
        LayoutInflater.from(activity).inflate(R.layout.listview_item_normal_feed, this);
    }

    /**
     * Returns the View's own Handler, which is null while the view is not attached to a window.
     */
    @Override
    public Handler getHandler2() {
        return getHandler();
    }

    @Override
    public View findView(FeedEntity feed) {
        return bindEntity(feed);
    }

    @Override
    public View bindItem(Object obj) {
        return bindEntity((FeedEntity) obj);
    }

    public View bindEntity(FeedEntity feed) {
        this.entity = feed;
        final FeedViewHolder holder;
        // FeedViewHolder.bind runs only on the first bind; later binds reuse the same holder.
        if (this.holder == null) {
            this.holder = holder = FeedViewHolder.bind(this);
        } else {
            holder = this.holder;
        }
        if (feed.getUser() != null && feed.getUser().getCity() != null && feed.getUser().getCity().length() > 0) {
            // The avatar URL is the user's getCity() value with a 60 by 60 resize query added. A
            // missing or empty value shows ic_head instead.
            ImageLoader.getInstance().displayImage(feed.getUser().getCity() + "?imageView2/1/w/60/h/60", holder.userAvatar, avatarOptions);
        } else {
            holder.userAvatar.setImageResource(R.drawable.ic_head);
        }
        holder.userAvatar.setTag(feed);
        holder.userAvatar.setOnClickListener(this);
        // 是否有配图
        if (feed.getImages() != null && feed.getImages().size() > 0) {
            String url = (String) feed.getImages().get(0);
            // The old bitmap is cleared and the placeholder background set before loading, so a
            // reused row never shows the previous feed's picture. Only the first image is loaded.
            holder.contentImage.setImageBitmap(null);
            holder.contentImage.setVisibility(View.VISIBLE);
            holder.contentImage.setBackgroundResource(R.drawable.bg_default_l);
            ImageLoader.getInstance().displayImage(url + ImageUrls.CROP_200_PARAM, holder.contentImage, pictureOptions, new FeedPictureLoadListener(this, holder));
        } else {
            holder.contentImage.setImageBitmap(null);
            holder.contentImage.setVisibility(View.GONE);
        }
        holder.contentImage.setOnClickListener(this);
        holder.contentImage.setTag(feed);
        // The displayed name comes from getAvatar(). When it is empty, debug builds show the user
        // id and other builds show the unknown-user string. With no user at all the name is empty.
        String name = "";
        if (feed.getUser() != null) {
            name = feed.getUser().getAvatar();
            if (name == null || name.equals("")) {
                if (AppConfig.DEBUG) {
                    name = String.valueOf(feed.getUser().getId());
                } else {
                    name = activity.getString(R.string.user_unkown);
                }
            }
        }
        if (showActionText) {
            // The topic name is wrapped in corner brackets, and it is an empty string when there
            // is no topic.
            String topic = feed.getTopic() != null ? "\u300c" + feed.getTopic().getName() + "\u300d" : "";
            // The offsets assume the formatted string starts with the name and that the topic
            // begins one character after it. For a name of "Amy" and a 6-character bracketed
            // topic, the user span is 0 to 3 and the topic span is 4 to 10.
            int index2 = name.length() + 1;
            int index3 = index2 + topic.length();
            holder.userName.setTextColor(getResources().getColor(R.color.feed_location_color));
            setTwoClickableSpans(activity, holder.userName, activity.getString(R.string.user_action_naodong, name, topic), 0, name.length(),
                    new UserIconClickListener(this), index2, index3, new TopicClickListener(this));
        } else {
            holder.userName.setText(name);
            holder.userName.setOnClickListener(this);
            holder.userName.setTag(feed);
            holder.userName.setTextColor(getResources().getColor(R.color.feed_user_name_color));
        }
        // Start and end are both 0, so the topic span covers no characters. URLs in the content
        // still become links through auto-linking.
        setTextWithConditionalTopic(feed, holder.contentText, feed.getContent(), 0, 0, topicClickable);
        // The like button's text comes from getPraiseCount(); its icon and colour follow isPraised().
        holder.likeButton.setText(String.valueOf(feed.getPraiseCount()));
        if (feed.isPraised()) {
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_on, 0, 0, 0);
            holder.likeButton.setTextColor(activity.getResources().getColor(R.color.feed_praise_num_on_color));
        } else {
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_off, 0, 0, 0);
            holder.likeButton.setTextColor(activity.getResources().getColor(R.color.feed_praise_num_off_color));
        }
        // The reply button shows getCommentCount(), which may differ from the number of comments
        // actually in the list.
        holder.replyButton.setText(String.valueOf(feed.getCommentCount()));
        holder.likeButton.setOnClickListener(this);
        holder.likeParent.setOnClickListener(this);
        holder.likeButton.setTag(feed);
        holder.likeParent.setTag(feed);
        holder.replyButton.setOnClickListener(this);
        holder.replyParent.setOnClickListener(this);
        holder.replyButton.setTag(feed);
        holder.replyParent.setTag(feed);
        holder.moreButton.setOnClickListener(this);
        holder.moreButton.setTag(feed);
        // The container is shown whenever the count is positive, even if getComments() is null or
        // empty, in which case it stays visible but has no rows.
        if (feed.getCommentCount() > 0) {
            holder.repliesContainer.setVisibility(View.VISIBLE);
            bindComments(activity, feed, holder, commentAdapter);
            // The show-all button, the fourth child, reports its taps to this row like the others.
            if (holder.repliesContainer.getChildCount() > 3) {
                holder.repliesContainer.getChildAt(3).setOnClickListener(this);
            }
        } else {
            holder.repliesContainer.setVisibility(View.GONE);
        }
        return this;
    }

    public static void bindComments(Context context, FeedEntity entity, FeedViewHolder holder, ViewRecycler adapter) {
        // Every current child goes back into the recycler before the container is emptied, so each
        // bind starts from scratch and reuses those views through poll.
        int viewSize = holder.repliesContainer.getChildCount();
        for (int i = 0; i < viewSize; i++) {
            adapter.push(holder.repliesContainer.getChildAt(i));
        }
        holder.repliesContainer.removeAllViews();
        TextView itemView;
        TextView replyView;
        List<CommentEntity> comments = new ArrayList<CommentEntity>();
        if (entity.getComments() != null) {
            comments.addAll(entity.getComments());
        }
        int count = (comments == null) ? 0 : comments.size();
        if (count > 0) {
            CommentEntity reply;
            // 最多显示3条评论，第4个位置是“查看全部回复”按钮
            for (int i = 0; i < count && i < 4; i++) {
                reply = comments.get(i);
                // A pooled view may have been the show-all button or a comment row last time. Both
                // branches below therefore reset its id, tag, gravity, colour and margins. Only
                // newly created views get single-line ellipsizing.
                if (!adapter.hasNoViews()) {
                    itemView = replyView = (TextView) adapter.poll();
                } else {
                    replyView = new TextView(context);
                    replyView.setSingleLine();
                    replyView.setEllipsize(TextUtils.TruncateAt.END);
                    itemView = replyView;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemView.setLayoutParams(params);
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                // Comment rows must have a non-null user, because getUser() is dereferenced here.
                // They are not clickable and have no id or tag.
                if (i < 3) {
                    String name = reply.getUser().getAvatar();
                    if (name == null || name.equals("")) {
                        name = context.getString(R.string.user_unkown);
                    }
                    itemView.setId(View.NO_ID);
                    itemView.setTag(null);
                    itemView.setOnClickListener(null);
                    itemView.setClickable(false);
                    itemView.setGravity(Gravity.LEFT);
                    replyView.setTextColor(context.getResources().getColor(R.color.feed_comment_color));
                    // The text is the name, a full-width colon and the content, and only the name
                    // range is coloured.
                    setColoredNameSpan(context, replyView, name + "\uff1a" + reply.getContent(), 0, name.length());
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    params.topMargin = DensityUtil.dipToPx(context, 5f);
                    params.bottomMargin = DensityUtil.dipToPx(context, 5f);
                    params.leftMargin = DensityUtil.dipToPx(context, 13f);
                    params.rightMargin = DensityUtil.dipToPx(context, 13f);
                    itemView.setLayoutParams(params);
                } else {
                    // The button text shows getCommentCount(), not the list size. The
                    // btn_show_all_replies id and the entity tag are what let
                    // BaseFeedItemView.onClick open the comment window.
                    itemView.setText(context.getString(R.string.feed_op_show_replies, entity.getCommentCount()));
                    itemView.setId(R.id.btn_show_all_replies);
                    itemView.setTag(entity);
                    itemView.setGravity(Gravity.CENTER);
                    itemView.setTextColor(context.getResources().getColor(R.color.feed_location_color));
                    params.height = DensityUtil.dipToPx(context, 30f);
                    params.topMargin = 0;
                    params.bottomMargin = 0;
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    itemView.setLayoutParams(params);
                }
                holder.repliesContainer.addView(itemView);
            }
        }

    }

    public FeedEntity getEntity() {
        return entity;
    }

    public FeedViewHolder getHolder() {
        return holder;
    }

    public void setShowActionText(boolean showActionText) {
        this.showActionText = showActionText;
    }

    public void setTopicClickable(boolean topicClickable) {
        this.topicClickable = topicClickable;
    }

}
