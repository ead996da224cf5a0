/*
 * Shows a user's topics in two swipeable pages backed by TopicPagerAdapter, with checkable tab
 * labels and cursor views above the pager. Tab clicks move the pager and swipes update the labels.
 * Both paths go through updateTabState, so exactly one label is checked and one cursor is visible.
 * The title resource and user id come from the intent, or from saved state after recreation, and
 * the activity closes at once when no user id is passed.
 */
package la.jiangzhi.jz.ui.user.info.topic;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.cache.db.PagedDataSource;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.NavBarHost;
import la.jiangzhi.jz.ui.utils.ClickTracker;

public class UserTopicTabActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, NavBarHost {

    public final static String INTENT_DATA_EXTRA_TITLE = "title_res";
    public final static String INTENT_DATA_EXTRA_USERID = "user_id";

    private int titleRes;
    private long userId;

    private ViewPager viewPager;
    private TopicPagerAdapter pagerAdapter;
    private View[] cursorViews;
    private CheckedTextView[] navTabs;

    /**
     * Last page reported by onPageSelected and read through getShowingTab. It starts at 0,
     * matching the first tab selected in onCreate.
     */
    private int showingTab = 0;

    private void updateTabState(int selectIndex) {
        // navTabs and cursorViews are built with the same length, so index i addresses a matching
        // label and cursor.
        int count = navTabs.length;
        for (int i = 0; i < count; i++) {
            CheckedTextView textView = navTabs[i];
            if (i == selectIndex) {
                cursorViews[i].setVisibility(View.VISIBLE);
                textView.setChecked(true);
            } else {
                textView.setChecked(false);
                cursorViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onTitleBarReady() {
        super.onTitleBarReady();
        // Event 13 names this host, so its pages scroll back to the top.
        App.getApp().getEventNotifyCenter().notifyEvent(13, this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the closing screen fades out with no entry animation.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public View getNavigateBarView() {
        // This host has no separate navigation bar view, and both showNavBar methods do nothing.
        return null;
    }

    @Override
    public int getShowingTab() {
        return showingTab;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Only the labels tagged in onCreate carry an Integer tag. For example, label 1 has tag 1,
        // which scrolls the pager smoothly to page 1.
        if (tag != null && (tag instanceof Integer)) {
            int tabIndex = Integer.valueOf(tag.toString());
            viewPager.setCurrentItem(tabIndex, true);
            updateTabState(tabIndex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_topics);
        if (savedInstanceState != null) {
            titleRes = savedInstanceState.getInt(INTENT_DATA_EXTRA_TITLE);
            userId = savedInstanceState.getLong(INTENT_DATA_EXTRA_USERID);
        } else {
            titleRes = getIntent().getIntExtra(INTENT_DATA_EXTRA_TITLE, 0);
            // The id arrives as a string and is decoded to a long. Without it the activity
            // finishes before any view setup.
            String userIdStr = getIntent().getStringExtra(INTENT_DATA_EXTRA_USERID);
            if (userIdStr == null) {
                finish();
                return;
            }
            userId = PagedDataSource.decodeId(userIdStr);
        }
        setTitleText(titleRes);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The layout is shared with UserTopicListActivity: here the tab row and pager show instead of its list.
        findViewById(R.id.topic_nav_bar).setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        findViewById(R.id.store_house_ptr_frame).setVisibility(View.GONE);
        // A limit of 2 keeps both pages of this two-tab pager alive across swipes.
        viewPager.setOffscreenPageLimit(2);
        int navTabCount = 2;
        navTabs = new CheckedTextView[navTabCount];
        navTabs[0] = (CheckedTextView) findViewById(R.id.topic_nav_followed);
        navTabs[1] = (CheckedTextView) findViewById(R.id.topic_nav_created);
        for (int i = 0; i < navTabs.length; i++) {
            CheckedTextView tabView = navTabs[i];
            tabView.setOnClickListener(this);
            tabView.setTag(i);
        }

        cursorViews = new View[navTabCount];
        cursorViews[0] = findViewById(R.id.topic_nav_cursor_followed);
        cursorViews[1] = findViewById(R.id.topic_nav_cursor_created);

        pagerAdapter = new TopicPagerAdapter(UserTopicTabActivity.this, getSupportFragmentManager(),
                userId);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(this);
        updateTabState(0);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onDestroy() {
        // viewPager stays null when onCreate returned early because the user id was missing.
        if (viewPager != null) {
            viewPager.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the labels, showingTab and ClickTracker in step with the page that was swiped to.
        updateTabState(position);
        this.showingTab = position;
        ClickTracker.trackTab(this, position);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the intent extra keys, but the user id is written as a long, which the
        // restore branch in onCreate reads back directly.
        outState.putInt(INTENT_DATA_EXTRA_TITLE, titleRes);
        outState.putLong(INTENT_DATA_EXTRA_USERID, userId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showNavBar() {
    }

    @Override
    public void showNavBar(int tab) {
    }
}
