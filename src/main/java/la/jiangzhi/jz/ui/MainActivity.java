/*
 * Main screen with four tabs, 0 to 3, selected from a navigation bar. Each tab is a fragment
 * created on its first visit, tagged "main:tab:<index>", and afterwards hidden or shown rather
 * than recreated. switchTab keeps the nav-bar check marks, title, right-button icon and statistics
 * event in step with the selected tab, and the right button's action depends on currentTab. A
 * new-message flag, driven by handler messages and app event 4, sets the notice icon on tab 0;
 * event 15 shows or hides the right button on tab 2. onCreate registers event listeners, two
 * broadcast receivers and a polling thread, which onDestroy undoes, and the selected tab is saved
 * under "key_tab" and restored.
 */
package la.jiangzhi.jz.ui;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;
import event.EventListener;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.ui.dailystar.DailyStarFragment;
import la.jiangzhi.jz.ui.feed.item.AnswerFeedView;
import la.jiangzhi.jz.ui.message.MessageListActivity;
import la.jiangzhi.jz.ui.official.OfficialFragment;
import la.jiangzhi.jz.ui.official.search.SearchActivity;
import la.jiangzhi.jz.ui.piazza.PiazzaFragment;
import la.jiangzhi.jz.ui.user.SettingsActivity;
import la.jiangzhi.jz.ui.user.info.UserInfoFragment;

public class MainActivity extends BaseNoTitleActivity implements View.OnClickListener,
        EventListener

{
    public static final String TAG = "MainActivity";

    /**
     * Paired with MSG_HAS_NEW_MSG; onHandleMessage turns these into the notice icon being switched
     * off or on.
     */
    static final int MSG_NO_NEW_MSG = 2;

    /**
     * Taken from the launching intent's "downloadid" extra in onCreate, -1 when absent; static, so
     * it is shared by every instance.
     */
    public static long sDownLoadId;

    public static final int MSG_HAS_NEW_MSG = 1;

    /**
     * Static, so the flag outlives this activity instance; switchTab reapplies it whenever tab 0
     * becomes current.
     */
    private static boolean hasNewMsg;

    /**
     * -1 means no tab is selected yet, so the first switchTab call, even to tab 0, is never
     * skipped as a repeat.
     */
    private int currentTab = -1;

    private TextView leftBtn;

    private TextView rightBtn;

    private TextView titleText;

    private ViewGroup navBar;

    /**
     * Zero makes the first back press always show the exit hint, because the current time minus 0
     * exceeds 2000 ms.
     */
    private long lastBackPressTime;

    DownloadCompleteReceiver downloadReceiver;
    private NetworkChangeReceiver connectivityReceiver;

    private NewMsgPollThread msgCheckThread;

    /**
     * Maps indices 0 to 3 to their fragments; any other index returns null.
     */
    private Fragment createTabFragment(int tag) {
        Log.v(TAG, "create tag:" + tag);
        BaseFragment fragment = null;
        switch (tag) {
            case 0:
                fragment = new PiazzaFragment();
                break;
            case 1:
                fragment = new OfficialFragment();
                break;
            case 2:
                fragment = new DailyStarFragment();
                break;
            case 3:
                fragment = new UserInfoFragment();
                break;

            default:
                break;
        }
        return fragment;
    }

    private void onRightButtonClick(int currentTab) {
        switch (currentTab) {
            case 0:
                openMessageList();
                // Opening the message list from tab 0 also clears the new-message flag and icon.
                updateNoticeIcon(false);
                break;
            case 1:
                openSearch();
                break;
            case 2:
                onShareClick();
                break;
            case 3:
                openSettings();
                break;
            default:
                break;
        }
    }

    private void updateNoticeIcon(boolean hasNew) {
        // The flag is stored on every call, but the icon changes only while tab 0 is current,
        // since other tabs use the right button for their own icon. setCompoundDrawables needs
        // explicit bounds, hence setBounds with the drawable's minimum size.
        hasNewMsg = hasNew;

        if (currentTab == 0) {
            Drawable icon = null;
            if (hasNew) {
                icon = getResources().getDrawable(R.drawable.ic_notice_new);
            } else {
                icon = getResources().getDrawable(R.drawable.ic_notice);
            }
            if (icon != null) {
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                rightBtn.setCompoundDrawables(icon, null, null, null);
            }

        }
    }

    private void initViews() {
        // The title views come from activity_main itself, because the base class adds no title
        // bar.
        titleText = (TextView) findViewById(R.id.title_center_text);

        rightBtn = (TextView) findViewById(R.id.title_btn_right);
        leftBtn = (TextView) findViewById(R.id.title_btn_left);

        rightBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);

        titleText.setOnClickListener(new DoubleBackExitListener(this));

        navBar = (ViewGroup) findViewById(R.id.fw_navbar);
        int count = navBar.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = navBar.getChildAt(i);
            // Each nav-bar child is tagged with its position, which onClick turns back into the
            // tab index.
            child.setTag(Integer.valueOf(i));
            child.setOnClickListener(this);
        }
    }


    private void hideOtherTabs(int currentTab) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Fragments restored by the fragment manager after recreation are found by tag, and every
        // one except the selected tab is hidden in a single transaction. The bound 4 matches the
        // four cases in createTabFragment.
        for (int i = 0; i < 4; i++) {
            if (i != currentTab) {
                String tagName = "main:tab:" + i;
                Fragment fm = getSupportFragmentManager().findFragmentByTag(tagName);
                if (fm != null) {
                    ft.hide(fm);
                }
            }
        }
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved.
        ft.commitAllowingStateLoss();
        Log.v(TAG, "hideFragments");
    }

    private void onShareClick() {
        StatService.trackCustomKVEvent(MainActivity.this, "onClickShareMYYZ", null);
        // Only tracks the click and posts event 14 on the event center; nothing in this method
        // performs the share itself.
        App.getApp().getEventNotifyCenter().notifyEvent(14);

    }

    private void updateTitleForTab(int index) {
        switch (index) {
            case 0:
                titleText.setText(R.string.nav_discovery);
                rightBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notice, 0, 0, 0);
                rightBtn.setVisibility(View.VISIBLE);
                break;
            case 1:
                titleText.setText(R.string.nav_offical);
                rightBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_white, 0,
                        0, 0);
                rightBtn.setVisibility(View.VISIBLE);
                break;
            case 2:
                titleText.setText(R.string.nav_history);
                rightBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_share, 0, 0, 0);
                // The share button on tab 2 starts INVISIBLE; event 15 with Boolean true makes it
                // visible.
                rightBtn.setVisibility(View.INVISIBLE);
                break;
            case 3:
                titleText.setText(R.string.nav_me);
                rightBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_setting, 0, 0, 0);
                rightBtn.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }
    }

    private void openSearch() {
        startActivity(new Intent(this, SearchActivity.class));
    }

    /**
     * Example: moving from tab 0 to tab 2 for the first time hides "main:tab:0", creates a
     * DailyStarFragment and adds it as "main:tab:2". Returning to tab 0 later just shows the
     * existing fragment.
     */
    private void switchTab(final int newTab) {
        Log.v(TAG, "changeTab from " + currentTab + " to " + newTab);
        if (newTab == currentTab) {
            return;
        }

        updateTabCheckState(newTab);
        updateTitleForTab(newTab);

        Fragment oldTabFragment = null;
        final String oldTag = "main:tab:" + currentTab;
        // On the first call currentTab is -1, so the lookup is skipped and nothing is hidden.
        if (currentTab >= 0) {
            oldTabFragment = getSupportFragmentManager().findFragmentByTag(oldTag);
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (oldTabFragment != null && oldTabFragment.isAdded()) {
            ft.hide(oldTabFragment);
        }

        final String newTag = "main:tab:" + newTab;
        Fragment newFragment = getSupportFragmentManager().findFragmentByTag(newTag);
        if (newFragment != null && newFragment.isAdded()) {
            ft.show(newFragment);
        } else {
            newFragment = createTabFragment(newTab);
            ft.add(R.id.fw_container, newFragment, newTag);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.commitAllowingStateLoss();

        // currentTab must be updated before updateNoticeIcon, because that method only touches the
        // icon when tab 0 is current.
        currentTab = newTab;
        updateNoticeIcon(hasNewMsg);

        trackTabEnter(newTab);
    }

    private void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    private void trackTabEnter(int newTab) {

        String eventId = null;
        switch (newTab) {
            case 0:
                eventId = "onEnterHome";
                break;
            case 1:
                eventId = "onEnterActivity";
                break;
            case 2:
                eventId = "onEnterHistory";
                break;
            case 3:
                eventId = "onEnterUser";
                break;

            default:
                break;
        }
        if (eventId != null) {
            StatService.trackCustomKVEvent(this, eventId, null);
        }
    }

    private void clearAllTabFragments() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Removes every tab fragment found by tag; reached from onDestroy through clearCaches.
        for (int i = 0; i < 4; i++) {
            String tagName = "main:tab:" + i;
            Fragment fm = getSupportFragmentManager().findFragmentByTag(tagName);
            if (fm != null) {
                ft.remove(fm);
            }
        }
        ft.commitAllowingStateLoss();
        Log.v(TAG, "clearAllFragments");
    }

    private void updateTabCheckState(int newTab) {
        int count = navBar.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = navBar.getChildAt(i);
            // Only CheckedTextView children get a check state; other nav-bar children are skipped.
            if (child instanceof CheckedTextView) {
                CheckedTextView itemView = (CheckedTextView) child;
                if (newTab == i) {
                    itemView.setChecked(true);
                } else {
                    itemView.setChecked(false);
                }
            }
        }
    }

    private void openMessageList() {
        StatService.trackCustomKVEvent(this, "onClickMsgIcon", null);
        Intent mintent = new Intent();
        mintent.setClass(this.getApplication(), MessageListActivity.class);
        startActivity(mintent);
    }

    private void clearCaches() {
        clearAllTabFragments();
        ImageLoader.getInstance().getMemoryCache().clear();
        AnswerFeedView.clearBitmapCache();
    }

    protected void onMainReady() {
        App.getApp().getEventNotifyCenter().notifyEvent(13, this);

    };

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // These messages arrive on the activity's handler, the same handler given to the
            // polling thread.
            case MSG_HAS_NEW_MSG:
                Log.w(TAG, "handle MSG_HAS_NEW_MSG");
                updateNoticeIcon(true);
                break;
            case MSG_NO_NEW_MSG:
                Log.w(TAG, "handle MSG_NO_NEW_MSG");
                updateNoticeIcon(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean needsSync() {
        // Makes the base class refresh the sync manager on every resume.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5: {
                // Request code 5 reopens the message list only when the launched activity returned
                // RESULT_OK.
                if (resultCode == RESULT_OK) {
                    openMessageList();
                }
                break;
            }
            default:
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms stores that time and shows the hint. A press at 11500 ms is
        // 1500 ms later, within 2000, so the activity closes. A press at 12500 ms would only reset
        // the timer and show the hint again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            getToastTip().show(R.string.back_press_exit);

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The left button is wired to this listener but has no action.
            case R.id.title_btn_left:

                break;
            case R.id.title_btn_right:
                onRightButtonClick(currentTab);
                break;

            default:
                final Object object = view.getTag();
                // Views without a tag, i.e. anything other than nav-bar children, are ignored; the
                // tag is parsed back from its string form.
                if (object == null) {
                    return;
                }
                switchTab(Integer.valueOf(object.toString()).intValue());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Events 4 and 15 are handled in onEvent, and both listeners are removed in onDestroy.
        App.getApp().getEventNotifyCenter().addListener(4, this);
        App.getApp().getEventNotifyCenter().addListener(15, this);

        setContentView(R.layout.activity_main);
        initViews();

        int tab = 0;
        // Defaults to tab 0 unless the saved state holds "key_tab".
        if (savedInstanceState != null && savedInstanceState.containsKey("key_tab")) {
            tab = savedInstanceState.getInt("key_tab");
        }
        switchTab(tab);
        // After switchTab shows the chosen tab, hideOtherTabs hides any other tab fragments
        // restored by the fragment manager.
        hideOtherTabs(tab);

        Intent intent = getIntent();
        sDownLoadId = intent.getLongExtra("downloadid", -1);
        downloadReceiver = new DownloadCompleteReceiver(this);
        // Both receivers registered here are unregistered in onDestroy.
        registerReceiver(downloadReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // listen for connectivity changes
        connectivityReceiver = new NetworkChangeReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));

        lastBackPressTime = 0;

        // poll for new messages
        msgCheckThread = new NewMsgPollThread(getHandler());
        msgCheckThread.setName("check_msg");
        // The polling thread runs at the lowest thread priority and is stopped in onDestroy
        // through stopPolling.
        msgCheckThread.setPriority(Thread.MIN_PRIORITY);
        msgCheckThread.start();


    }

    @Override
    protected void onDestroy() {
        App.getApp().getEventNotifyCenter().removeListener(4, this);
        App.getApp().getEventNotifyCenter().removeListener(15, this);

        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        if (msgCheckThread != null) {
            try {
                // Any exception from stopping the thread is swallowed so that the remaining
                // teardown still runs.
                msgCheckThread.stopPolling();
            } catch (Exception e) {
            }
        }

        try {
            // clearCaches removes the tab fragments and empties the image-loader memory cache and
            // the feed bitmap cache before super.onDestroy. An exception from either call is
            // logged instead of thrown.
            clearCaches();
            super.onDestroy();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        // Only a request for garbage collection; the VM may ignore it.
        System.gc();

    }

    @Override
    public void onEvent(int eventId, Object data) {
        switch (eventId) {
            case 4:
                updateNoticeIcon(false);
                break;
            case 15:
                // Event 15 matters only on tab 2: a Boolean true shows the right button, while
                // null, false or any other type hides it.
                if (this.currentTab == 2) {
                    if (data != null && data instanceof Boolean && ((Boolean) data).booleanValue()) {
                        rightBtn.setVisibility(View.VISIBLE);
                    } else {
                        rightBtn.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing is saved while no tab is selected (-1), so onCreate then falls back to tab 0.
        if (currentTab >= 0) {
            outState.putInt("key_tab", currentTab);
        }
        super.onSaveInstanceState(outState);

    }
}
