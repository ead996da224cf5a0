/*
 * Looks up the sub-views of a feed row once and keeps them as fields, so binding code does not
 * repeat findViewById. bind stores the holder as the view's tag, where getTag can read it back
 * later.
 */
package la.jiangzhi.jz.ui.feed.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import la.jiangzhi.jz.R;

public class FeedViewHolder {
    public View feedItem;
    public ImageView userAvatar;
    public TextView userName;
    public TextView contentText;
    public ImageView contentImage;
    public TextView topicName;
    public TextView likeButton;
    public View likeParent;
    public TextView replyButton;
    public View replyParent;
    public View moreButton;
    public ViewGroup repliesContainer;
    public ProgressBar progressBar;
    public TextView answerButton;
    public View topDivider;
    public View divider;

    /**
     * An id absent from the layout leaves its field null, which is why callers test topDivider
     * before using it. An id bound to a different widget class throws ClassCastException at its
     * cast.
     */
    public static FeedViewHolder bind(View view) {
        FeedViewHolder holder = new FeedViewHolder();
        holder.feedItem = view.findViewById(R.id.feed_item);
        holder.userAvatar = (ImageView) view.findViewById(R.id.img_user);
        holder.userName = (TextView) view.findViewById(R.id.tv_user);
        holder.contentText = (TextView) view.findViewById(R.id.tv_content);
        holder.contentImage = (ImageView) view.findViewById(R.id.img_content);
        holder.topicName = (TextView) view.findViewById(R.id.tv_topicname);
        holder.likeButton = (TextView) view.findViewById(R.id.btn_like);
        holder.likeParent = view.findViewById(R.id.btn_like_parent);
        holder.replyButton = (TextView) view.findViewById(R.id.btn_reply);
        holder.replyParent = view.findViewById(R.id.btn_reply_parent);
        holder.moreButton = view.findViewById(R.id.btn_more);
        // The layout must give this id a ViewGroup, or the cast fails.
        holder.repliesContainer = (ViewGroup) view.findViewById(R.id.container_replies);

        holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        holder.answerButton = (TextView) view.findViewById(R.id.btn_anwser);
        holder.topDivider = view.findViewById(R.id.view_top_devider);
        holder.divider = view.findViewById(R.id.view_devider);
        // Replaces any tag the view already had.
        view.setTag(holder);
        return holder;
    }
}
