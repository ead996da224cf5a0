/*
 * Binds feed rows and routes their taps to the matching feed action: opening a topic, a user
 * profile, the comment window, the comment input screen, the more-ops dialog or the feed detail,
 * or toggling a praise. Subclasses fill a row through bindItem, and findView, the RefreshTarget
 * entry point, rebinds through it. onClick reads the FeedEntity from the tapped view's tag and
 * switches on the view id. For most ids the optional listener is asked first with a notify_type
 * code, and the default action runs only when there is no listener or it returns false. The static
 * helpers build SpannableStrings with clickable or coloured ranges and set the TextView's link
 * handling.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.stat.StatService;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.AccountManager;
import la.jiangzhi.jz.cache.RefreshTarget;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.ui.common.OnOpEventListener;
import la.jiangzhi.jz.ui.comment.CommentInputActivity;
import la.jiangzhi.jz.ui.comment.CommentWindow;
import la.jiangzhi.jz.ui.feed.FeedDetailLoader;
import la.jiangzhi.jz.ui.feed2.FeedOpDialog;
import la.jiangzhi.jz.ui.official.word.TopicLoader;
import la.jiangzhi.jz.ui.social.FeedActions;
import la.jiangzhi.jz.ui.TipProvider;
import la.jiangzhi.jz.ui.user.UserNavigator;
import la.jiangzhi.jz.ui.utils.LoginNavigator;
import la.jiangzhi.jz.ui.widget.ClickableLinkMovementMethod;
import la.jiangzhi.jz.ui.widget.EllipsizeText;
import la.jiangzhi.jz.ui.widget.HtmlTextView;

public abstract class BaseFeedItemView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener, RefreshTarget<FeedEntity> {
    public BaseFeedItemView(Activity c) {
        super(c);
        this.activity = c;

    }

    /**
     * The Activity must implement TipProvider, or the cast throws ClassCastException. resType goes
     * unchanged to FeedDetailLoader.loadFeed.
     */
    public static void showTipDialog(Activity act, int resType) {
        FeedDetailLoader loader = new FeedDetailLoader(act, ((TipProvider) act).getProgressTip());
        loader.loadFeed(resType);
    }

    /**
     * The same TipProvider cast applies here. The entity must have a non-null topic, because only
     * its id is passed to TopicLoader.
     */
    public static void openTopic(Activity a, FeedEntity entity) {
        StatService.trackCustomKVEvent(a, "onClickFeedTopic", null);
        new TopicLoader(a, ((TipProvider) a).getProgressTip()).loadTopic(entity.getTopic().getId());
    }

    /**
     * 显示更多操作弹窗
     */
    public static void showMoreOps(Activity a, FeedEntity entity, OnOpEventListener<FeedEntity> listener) {
        // The stat event is recorded before the dialog is built. The listener is given to
        // FeedOpDialog as it is, whether it is null or not, and the dialog slides in from the
        // bottom edge.
        StatService.trackCustomKVEvent(a, "onClickFeedMoreOp", null);
        FeedOpDialog dialog = new FeedOpDialog(a, entity, listener);
        dialog.setEnterAnimation(R.anim.push_up_bottom);
        dialog.setExitAnimation(R.anim.push_down_bottom);
        dialog.showAtPosition(Gravity.BOTTOM, 0, 0);
    }

    public static void openUserProfile(Activity a, UserEntity user) {
        StatService.trackCustomKVEvent(a, "onClickFeedOpUserIcon", null);
        UserNavigator.openUserInfo(a, user);
    }

    public static void setClickableTopicText(Context context, View.OnClickListener l, TextView text,
                                             String str, int start, int end) {
        // One TopicClickSpan covers str from start (inclusive) to end (exclusive). Android's
        // setSpan throws IndexOutOfBoundsException when either offset lies outside str or start is
        // greater than end.
        TopicClickSpan span1 = new TopicClickSpan(l);
        final SpannableString spanString = new SpannableString(str);
        spanString.setSpan(span1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The auto-link mask is set before setText because TextView runs Linkify while setting
        // text. Web URLs in str therefore become links along with the topic span.
        text.setAutoLinkMask(Linkify.WEB_URLS);
        text.setText(spanString);
        // A movement method is what sends taps to the spans. HtmlTextView gets
        // ClickableLinkMovementMethod and every other TextView gets the platform
        // LinkMovementMethod.
        if (text instanceof HtmlTextView) {
            ((HtmlTextView) text).setMovementMethod(ClickableLinkMovementMethod.getInstance());
        } else {
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // These three calls must come after setMovementMethod, because that call switches
        // focusable, clickable and long-clickable back on; placed earlier they would be undone.
        text.setFocusable(false); // 不聚焦时点击有效
        text.setClickable(false);
        text.setLongClickable(false);
        text.setLinkTextColor(context.getResources().getColor(R.color.feed_topic_color));
    }

    /**
     * 将text的从startIndex到endIndex处标成颜色为feed_user_name_color
     */
    public static void setColoredNameSpan(Context context, TextView text, String str, int startIndex, int endIndex) {
        // The offsets are relative to str and the end is exclusive. No movement method is set
        // here, so the span only colours the text and the TextView's click settings stay as they
        // were.
        final SpannableString spanString = new SpannableString(str);
        spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.feed_user_name_color)), startIndex, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(spanString);
    }

    public static void setTwoClickableSpans(Context context, TextView text, String str, int startIndex1, int endIndex1, View.OnClickListener listner1,
                                            int startIndex2, int endIndex2, View.OnClickListener listner2) {
        // The two spans are separate, each with its own listener, so the name and the topic ranges
        // in one line lead to different actions. Each pair of offsets must lie inside str.
        final SpannableString spanString = new SpannableString(str);
        TopicClickSpan span1 = new TopicClickSpan(listner1);
        spanString.setSpan(span1, startIndex1, endIndex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TopicClickSpan span2 = new TopicClickSpan(listner2);
        spanString.setSpan(span2, startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(spanString);
        if (text instanceof HtmlTextView) {
            ((HtmlTextView) text).setMovementMethod(ClickableLinkMovementMethod.getInstance());
        } else {
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }
        text.setFocusable(false); // 不聚焦时点击有效
        text.setClickable(false);
        text.setLongClickable(false);
        text.setAutoLinkMask(Linkify.WEB_URLS);
        text.setLinkTextColor(context.getResources().getColor(R.color.feed_topic_color));
    }

    /**
     * 将文本中的链接转换为可点击链接
     */
    public static void setTextWithLinks(TextView text, String str) {
        // A null string, or an EllipsizeText view, gets plain setText and returns before any link
        // setup.
        if (text instanceof EllipsizeText || str == null) {
            // 如果用了EllipsizeText，就不能再用链接了！
            text.setText(str);
            return;
        }
        final SpannableString spanString = new SpannableString(str);
        text.setAutoLinkMask(Linkify.WEB_URLS);
        text.setText(spanString);
        if (text instanceof HtmlTextView) {
            ((HtmlTextView) text).setMovementMethod(ClickableLinkMovementMethod.getInstance());
        } else {
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }
        text.setFocusable(false); // 不聚焦时点击有效
        text.setClickable(false);
        text.setLongClickable(false);
        text.setLinkTextColor(text.getContext().getResources().getColor(R.color.feed_topic_color));
    }

    /**
     * Fills the row from obj and returns the View to display. findView depends on this for every
     * rebind, including those after a praise toggle or a closed comment window.
     */
    public abstract View bindItem(Object obj);

    /**
     * For RefreshTarget, "finding" the view means rebinding this row to the given feed.
     */
    @Override
    public View findView(FeedEntity feed) {
        return bindItem(feed);
    }

    private void onAnswerClick(FeedEntity feed) {

    }

    /**
     * The "account" component is looked up on every call. The casts assume the app interface is a
     * DefaultAppInterface.
     */
    protected AccountManager getAccount() {
        return (AccountManager) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("account");
    }

    protected void showTip(int resType) {
        showTipDialog(activity, resType);
    }

    /**
     * Set in the constructor and used as the Context for stats, navigation and dialogs. The
     * package's click listener classes also read it directly.
     */
    protected Activity activity;

    protected void setLinkText(View.OnClickListener l, TextView text, String str, int start,
                               int end) {
        BaseFeedItemView.setClickableTopicText(activity, l, text, str, start, end);
    }

    /**
     * Flips isPraised() and moves the praise count by one. It then rebinds through findView
     * and posts event 8. The FeedActions calls get a null second argument.
     */
    protected void togglePraise(FeedEntity entity) {
        if (!entity.isPraised()) {// 添加赞
            StatService.trackCustomKVEvent(activity, "onClickFeedPraiseFeed", null);
            FeedActions.addPraise(entity, null);
            entity.setPraised(true);
            int praiseCount = entity.getPraiseCount() + 1;
            // The increment is clamped at zero. A count of -3 becomes -2 and is stored as 0, while
            // 4 becomes 5.
            praiseCount = praiseCount < 0 ? 0 : praiseCount;
            entity.setPraiseCount(praiseCount);
        } else {
            StatService.trackCustomKVEvent(activity, "onClickFeedUnPraiseFeed", null);
            FeedActions.delPraise(entity, null);
            entity.setPraised(false);
            int praiseCount = entity.getPraiseCount() - 1;
            // Unpraising when the count is 0 gives -1, which is stored as 0.
            praiseCount = praiseCount >= 0 ? praiseCount : 0;
            entity.setPraiseCount(praiseCount);
        }
        // The row is rebound from the entity just changed, so the like button shows the new state
        // and count right away.
        findView(entity);
        App.getApp().getEventNotifyCenter().postEvent(8);
    }

    /**
     * padding and bottomPadding are passed to setLinkText as the span's start and end offsets. The
     * listener keeps on, so when on is false the span stays but tapping it does nothing.
     */
    protected void setTextWithConditionalTopic(FeedEntity feed, TextView view, String text,
                                               int padding, int bottomPadding, final boolean on) {
        setLinkText(new ConditionalTopicClickListener(this, on, feed), view, text, padding, bottomPadding);
    }

    /**
     * This may be null. When it is set, onClick offers it most taps first, and a true return from
     * onOpEvent suppresses the built-in action.
     */
    protected OnOpEventListener<FeedEntity> listener;

    public void setListener(OnOpEventListener<FeedEntity> listener) {
        this.listener = listener;
    }

    /**
     * These are the codes passed as the first argument of onOpEvent, one for each kind of tap that
     * onClick offers to the listener.
     */
    public static final int notify_type_praise = 200;
    public static final int notify_type_reply = 201;
    public static final int notify_type_show_all_replies = 202;
    public static final int notify_type_user = 203;
    public static final int notify_type_topic = 204;
    public static final int notify_type_content = 205;
    public static final int notify_type_answer = 207;

    protected void onComment(FeedEntity feed) {
        // Guests are only sent to login. For signed-in users the feed goes to the data center
        // under key 1 rather than into the intent, which carries no extras.
        if (getAccount().isGuest()) {
            LoginNavigator.startLogin(activity);
        } else {
            StatService.trackCustomKVEvent(activity, "onClickFeedComment", null);
            App.getApp().getDataCenter().put(1, feed);
            Intent intent = new Intent(activity, CommentInputActivity.class);
            activity.startActivity(intent);
        }
    }

    protected void onMore(FeedEntity feed) {
        // The more button skips the listener dispatch in onClick, but the listener still reaches
        // the dialog here.
        showMoreOps(activity, feed, listener);
    }

    protected void onShowAllComments(FeedEntity feed) {
        StatService.trackCustomKVEvent(activity, "onClickFeedAllComment", null);
        // The comment window is centred on screen.
        CommentWindow dialog = new CommentWindow(activity, feed);
        dialog.showAtPosition(Gravity.CENTER, 0, 0);
        // Dismissing the comment window rebinds the row via RefreshOnDismissListener.
        dialog.getDialog().setOnDismissListener(new RefreshOnDismissListener(this, feed));
    }

    protected void onUserClick(FeedEntity feed) {
        openUserProfile(activity, feed.getUser());
    }

    protected void onContentClick(FeedEntity feed) {

    }

    protected void onTopicClick(FeedEntity feed) {
        openTopic(activity, feed);
    }

    @Override
    public void onClick(View v) {
        // In bindEntity the buttons carry their FeedEntity as the plain tag, so the entity is
        // recovered from whichever view was tapped. A view without a tag yields null.
        final FeedEntity entity = v.getTag()==null?null:(FeedEntity)v.getTag();
        // Every case except feed_item and btn_more follows the same pattern. The listener gets the
        // matching notify_type code, and the default handler runs when there is no listener or
        // onOpEvent returns false.
        switch (v.getId()) {
            case R.id.btn_show_all_replies:
                if (listener != null) {
                    if (!listener.onOpEvent(notify_type_show_all_replies, entity)) {
                        onShowAllComments(entity);
                    }
                } else {
                    onShowAllComments(entity);
                }
                break;
            case R.id.tv_topicname:
                if (listener != null) {
                    if (!listener.onOpEvent(notify_type_topic, entity)) {
                        onTopicClick(entity);
                    }
                } else {
                    onTopicClick(entity);
                }
                break;
            case R.id.img_user:
            case R.id.tv_user:
                if (listener != null) {
                    if (!listener.onOpEvent(notify_type_user, entity)) {
                        onUserClick(entity);
                    }
                } else {
                    onUserClick(entity);
                }
                break;
            case R.id.img_content:
                if (listener != null) {
                    if (!listener.onOpEvent(notify_type_content, entity)) {
                        onContentClick(entity);
                    }
                } else {
                    onContentClick(entity);
                }
                break;
            case R.id.btn_like:// 点赞按钮
            case R.id.btn_like_parent:// 点赞按钮
                if (listener != null) {
                    if (!listener.onOpEvent(notify_type_praise, entity)) {
                        togglePraise(entity);
                    }
                } else {
                    togglePraise(entity);
                }
                break;
            case R.id.feed_item: {
                // The whole-row tap reads the tag stored under the R.id.feed_item key, not the
                // plain tag used by the buttons.
                FeedEntity feedItemEntity = (FeedEntity) v.getTag(R.id.feed_item);
                FeedDetailLoader.openDetail(activity, feedItemEntity);
                break;
            }
            case R.id.btn_more:
                onMore(entity);
                break;
            case R.id.btn_reply_parent:
            case R.id.btn_reply:
                if (listener != null) {
                    if (!listener.onOpEvent(notify_type_reply, entity)) {
                        onComment(entity);
                    }
                } else {
                    onComment(entity);
                }
                break;
            case R.id.btn_anwser:
                if (listener != null) {
                    if (!listener.onOpEvent(notify_type_answer, entity)) {
                        onAnswerClick(entity);
                    }
                } else {
                    onAnswerClick(entity);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes every long press, so no click follows it. Only the feed_item id
        // opens the more-ops dialog.
        final FeedEntity entity = (FeedEntity) v.getTag(R.id.feed_item);

        switch (v.getId()) {
            case R.id.feed_item:
                onMore(entity);
                break;
            default:
                break;
        }
        return true;
    }
}
