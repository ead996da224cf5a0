/*
 * Question row showing the asker's avatar, a sentence naming the asker and the topic with both
 * parts clickable, the question text, and answer and more buttons. Binding reuses a view holder
 * created on the first bind. The click listeners read the package-visible entity field at click
 * time, so they follow each rebind.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.adapter.FeedViewHolder;

public class QuestionFeedViewV2 extends BaseFeedItemView {
    FeedEntity entity;
    private FeedViewHolder holder;
    private DisplayImageOptions imageOptions;

    public QuestionFeedViewV2(Activity activity, DisplayImageOptions imageOptions) {
        super(activity);
        this.imageOptions = imageOptions;
        LayoutInflater.from(activity).inflate(R.layout.listview_item_question_feed_v2, this);
    }

    @Override
    public Handler getHandler2() {
        return getHandler();
    }

    @Override
    public View bindItem(Object o) {
        return bindEntity((FeedEntity) o);
    }

    public View bindEntity(FeedEntity t) {
        this.entity = t;
        if (holder == null) {
            holder = FeedViewHolder.bind(this);
        }
        if (entity.getUser() != null && entity.getUser().getHeadPicUrl() != null
                && entity.getUser().getHeadPicUrl().length() > 0) {
            // Avatars load by URL with a fixed query suffix appended; users without a URL get the
            // default head image.
            ImageLoader.getInstance().displayImage(
                    entity.getUser().getHeadPicUrl() + "?imageView2/1/w/60/h/60", holder.userAvatar,
                    imageOptions);
        } else {
            holder.userAvatar.setImageResource(R.drawable.ic_head);
        }
        holder.userAvatar.setTag(entity);
        holder.userAvatar.setOnClickListener(this);

        // Falls back from the nickname to the user id in debug builds, or to a placeholder string
        // otherwise. With no user the name stays empty, which leaves the user span empty.
        String userName = "";
        if (entity.getUser() != null) {
            userName = entity.getUser().getNickName();
            if (userName == null || userName.equals("")) {
                if (AppConfig.DEBUG) {
                    userName = String.valueOf(entity.getUser().getId());
                } else {
                    userName = activity.getString(R.string.user_unkown);
                }
            }
        }
        String topic = "";
        if (entity.getTopic() != null) {
            topic = "「" + entity.getTopic().getName() + "」";
        }
        // The offsets assume the formatted sentence starts with the name and has exactly one
        // character before the topic. For example, name "Ann" and topic "「Go」" give spans of 0 to
        // 3 and 4 to 8.
        setTwoClickableSpans(
                activity,
                holder.userName,
                activity.getString(R.string.user_action_question, userName,
                        topic),
                0,
                userName.length(),
                new UserClickListener(this),1 + userName.length(),
                                1 + userName.length() + topic.length(),
                new QuestionClickListener(this));

        // Start and end are both 0, so no topic range is requested over the content.
        setTextWithConditionalTopic(entity, holder.contentText, entity.getContent(), 0, 0, true);
        // The button shows the formatted count when there are answers, and the no-answer text
        // otherwise.
        if (entity.getAnswerCount() > 0) {
            holder.answerButton.setText(activity.getString(R.string.feed_question_anwser,
                    entity.getAnswerCount()));
        } else {
            holder.answerButton.setText(R.string.feed_question_no_anwser);
        }
        holder.answerButton.setOnClickListener(this);
        holder.answerButton.setTag(t);
        holder.moreButton.setOnClickListener(this);
        holder.moreButton.setTag(t);
        return this;
    }

    public FeedEntity getEntity() {
        return entity;
    }

    public FeedViewHolder getHolder() {
        return holder;
    }

}
