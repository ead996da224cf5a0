/*
 * Full-screen pager over the pictures of a feed list taken from the app data center, starting at
 * the index passed in the intent. Each page change updates currentIndex, and updateFeedInfo
 * redraws the comment count, praise state, topic link and text for the feed at that index. A
 * single tap toggles the title and foot bars, which are hidden one second after setup. Comment,
 * praise and share actions act on feedList.get(currentIndex). Removing a feed keeps feedList, the
 * adapter and currentIndex in step, and closes the screen when nothing is left.
 */
package la.jiangzhi.jz.ui.feed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.common.OnOpEventListener;
import la.jiangzhi.jz.ui.feed2.FeedOpDialog;
import la.jiangzhi.jz.ui.official.word.TopicLoader;
import la.jiangzhi.jz.ui.social.FeedActions;
import la.jiangzhi.jz.ui.widget.ClickableLinkMovementMethod;
import la.jiangzhi.jz.ui.widget.HtmlTextView;
import la.jiangzhi.jz.ui.widget.imageviewtouch.ImageTouchListener;

public class FeedPicDisplayActivity extends FeedNoTitleActivityBase
        implements ViewPager.OnPageChangeListener, View.OnClickListener, OnOpEventListener<FeedEntity>,
        ImageTouchListener {
    /**
     * Intent extra holding the start page; when it is missing, the pager starts at 0.
     */
    public static final String INTENT_EXTRA_DATA_INDEX = "index";

    private ViewPager viewPager;

    private FeedPicPagerAdapter adapter;

    /**
     * Index into feedList of the page on screen; each action reads the feed here after a bounds
     * check.
     */
    private int currentIndex = 0;
    private List<FeedEntity> feedList;
    private View titleBar;
    private View footContainer;
    private TextView commentButton;
    private TextView praiseButton;
    private TextView contentView;
    private TextView topicNameView;
    private View leftButton;
    private View opButton;
    /**
     * Package-visible so ShowBarsRunnable can set it; true while both bars are hidden.
     */
    boolean barsHidden = false;

    /**
     * Makes only the start..end range of the text tappable, opening the feed through a
     * FeedLinkSpan. The view itself is made non-focusable, non-clickable and non-long-clickable,
     * so only the span reacts.
     */
    private void applyClickableText(FeedEntity feed, TextView textView, String originalText, int start, int end) {
        FeedLinkSpan linkSpan = new FeedLinkSpan(this, feed);
        SpannableString spannable = new SpannableString(originalText);
        spannable.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        if (textView instanceof HtmlTextView) {
            ((HtmlTextView) textView).setMovementMethod(ClickableLinkMovementMethod.getInstance());
        } else {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setLongClickable(false);
    }


    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        currentIndex = i;
        updateFeedInfo();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onSingleTapConfirmed() {
        // Each tap flips the flag and animates towards the new state, so two taps restore the
        // bars.
        barsHidden = !barsHidden;
        if (barsHidden) {
            animateBars(true);
        } else {
            animateBars(false);
        }
    }

    void animateBars(boolean hide) {
        Animation animation;
        // Hiding sets both bars GONE first and then plays the slide-out animations; showing makes
        // them VISIBLE first and then plays the slide-in animations.
        if (hide) {
            titleBar.setVisibility(View.GONE);
            footContainer.setVisibility(View.GONE);
            animation = AnimationUtils.loadAnimation(this, R.anim.push_down_bottom);
            footContainer.startAnimation(animation);
            animation = AnimationUtils.loadAnimation(this, R.anim.push_up_top);
            titleBar.startAnimation(animation);
        } else {
            footContainer.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(this, R.anim.push_up_bottom);
            footContainer.startAnimation(animation);
            animation = AnimationUtils.loadAnimation(this, R.anim.push_down_top);
            titleBar.startAnimation(animation);
        }
    }

    private void updateFeedInfo() {
        // Leaves the views untouched when the list is empty or the index is out of range, e.g.
        // when the data center supplied no list.
        if (feedList == null || feedList.size() == 0 || currentIndex < 0 || currentIndex >= feedList.size())
            return;

        FeedEntity feed = feedList.get(currentIndex);
        commentButton.setText(String.valueOf(feed.getCommentCount()));
        praiseButton.setText(String.valueOf(feed.getPraiseCount()));
        if (feed.isPraised()) {
            praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_m_on_red, 0, 0, 0);
            praiseButton.setTextColor(getResources().getColor(R.color.feed_praise_num_on_color));
        } else {
            praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_m_off_white, 0, 0, 0);
            praiseButton.setTextColor(getResources().getColor(R.color.white));
        }

        // 话题信息
        final String topicName = feed.getTopic() != null ? "「" + feed.getTopic().getName() + "」" : "";
        // The topic name is wrapped in corner brackets; with no topic the text is empty and the
        // span covers 0..0.
        applyClickableText(feed, topicNameView, topicName, 0, topicName.length());

        contentView.setText(feed.getContent());
    }

    private void setupViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        commentButton = (TextView) findViewById(R.id.btn_comment);
        praiseButton = (TextView) findViewById(R.id.btn_praise);
        commentButton.setOnClickListener(this);
        findViewById(R.id.btn_comment_parent).setOnClickListener(this);
        praiseButton.setOnClickListener(this);
        findViewById(R.id.btn_praise_parent).setOnClickListener(this);

        footContainer = findViewById(R.id.foot_container);

        topicNameView = (TextView) findViewById(R.id.tv_topicname);
        contentView = (TextView) findViewById(R.id.tv_feed_content);

        titleBar = findViewById(R.id.titlebar);
        leftButton = findViewById(R.id.title_btn_left);
        leftButton.setOnClickListener(this);
        opButton = findViewById(R.id.btn_op);
        opButton.setOnClickListener(this);
    }

    private void setupData() {
        viewPager.setOnPageChangeListener(this);
        adapter = new FeedPicPagerAdapter(this, this);
        feedList = new ArrayList<FeedEntity>();
        // The start index is taken before the list is filled; updateFeedInfo's range check covers
        // an index past the end.
        currentIndex = getIntent().getIntExtra(INTENT_EXTRA_DATA_INDEX, 0);
        // Data center key 5 holds the feed list to page through; without it the pager starts
        // empty.
        List collections = (List) App.getApp().getDataCenter().get(5);
        if (collections != null) {
            feedList.addAll(collections);
        }
        adapter.addEntities(feedList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        updateFeedInfo();
        // One second after setup, ShowBarsRunnable hides the bars.
        viewPager.postDelayed(new ShowBarsRunnable(this), 1000L);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default closing transition with a fade-out.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                finish();
                break;

            case R.id.btn_op:
                showShareDialog();
                break;

            // Tapping either the count or its parent area opens the comments; praise uses the same
            // pairing.
            case R.id.btn_comment_parent:
            case R.id.btn_comment:
                openComment();
                break;

            case R.id.btn_praise_parent:
            case R.id.btn_praise:
                togglePraise();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_pic_display);
        setupViews();
        setupData();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean retValue = false;
        switch (keyCode) {
            // The menu key opens the same share dialog as the op button and consumes the event.
            case KeyEvent.KEYCODE_MENU:
                showShareDialog();
                retValue = true;
                break;
            default:
                retValue = super.onKeyUp(keyCode, event);
                break;
        }
        return retValue;
    }

    private void removeFeed(long id) {
        // The loop stops right after the removal, so the for-each iterator never advances over the
        // modified list.
        for (FeedEntity feed : feedList) {
            if (feed.getId() == id) {
                feedList.remove(feed);
                break;
            }
        }
        // Removing the last feed closes the screen instead of leaving an empty pager.
        if (feedList.size() == 0) {
            finish();
        } else {
            if (adapter != null) {
                adapter.removeById(id);
            }
            // Clamps the index to the shrunken list: with 3 feeds on index 2, removing one leaves
            // size 2 and index 1. The second check keeps the index at 0 or more.
            if (currentIndex >= feedList.size()) {
                currentIndex = feedList.size() - 1;
            }
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            viewPager.setCurrentItem(currentIndex);
            updateFeedInfo();
        }
    }

    private void showShareDialog() {
        if (currentIndex >= 0 && currentIndex < feedList.size()) {
            StatService.trackCustomKVEvent(this, "onClickFeedShare", null);
            FeedEntity feed = feedList.get(currentIndex);
            FeedOpDialog opDialog = new FeedOpDialog(this, feed, this);
            opDialog.setEnterAnimation(R.anim.push_up_bottom);
            opDialog.setExitAnimation(R.anim.push_down_bottom);
            opDialog.showAtPosition(Gravity.BOTTOM, 0, 0);
        }
    }

    private void openComment() {
        if (currentIndex >= 0 && currentIndex < feedList.size()) {
            FeedEntity feed = feedList.get(currentIndex);
            FeedDetailLoader.openDetail(this, feed);
        }
    }

    /**
     * Updates the praise flag and count locally right after sending the request. It then notifies
     * event 8, so feed lists registered for it can refresh; BaseFeedListFragment calls
     * onFeedsChanged.
     */
    private void togglePraise() {
        if (currentIndex >= 0 && currentIndex < feedList.size()) {
            FeedEntity feed = feedList.get(currentIndex);
            if (!feed.isPraised()) {
                FeedActions.addPraise(feed, null);
                feed.setPraised(true);
                int likes = feed.getPraiseCount();
                likes = likes + 1;
                if (likes < 0) {
                    likes = 0;
                }
                feed.setPraiseCount(likes);
            } else {
                FeedActions.delPraise(feed, null);
                feed.setPraised(false);
                int likes = feed.getPraiseCount();
                // Unpraising with a count of 0 would give -1, which is clamped to 0; a count of 3
                // becomes 2.
                likes = likes - 1;
                if (likes < 0) {
                    likes = 0;
                }
                feed.setPraiseCount(likes);
            }
            updateFeedInfo();
            App.getApp().getEventNotifyCenter().notifyEvent(8);
        }
    }

    @Override
    protected void removeFeedById(long id) {
        removeFeed(id);
    }

    @Override
    protected void updateFeed(FeedEntity feedEntity) {
        // An updated feed is not redrawn in place; it is removed from the pager by id, just like a
        // deleted one.
        if (feedEntity != null) {
            removeFeed(feedEntity.getId());
        }
    }

    @Override
    public boolean onOpEvent(int op, FeedEntity feed) {
        // Always returns false: this screen handles no operation here.
        return false;
    }

    protected void openTopic(FeedEntity feed) {
        StatService.trackCustomKVEvent(this, "onClickFeedTopic", null);
        TopicLoader loader = new TopicLoader(this, getProgressTip());
        // Precondition: the feed has a topic, because its id is read without a null check.
        loader.loadTopic(feed.getTopic().getId());
    }
}
