/*
 * Hosts a topic list screen, placing a TopicListFragment in a container on first creation and
 * passing it the intent's "start_url" extra through its arguments. For its whole lifetime it
 * listens for event 18 on the app's event notify center, and the event's Boolean payload shows or
 * hides the share button in the title bar. It unregisters in onDestroy. When the title bar is
 * ready it posts event 13 with itself as the parameter, and shareTopicToMYYZ records a stat event
 * and then posts event 17.
 */
package la.jiangzhi.jz.ui.history;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tencent.stat.StatService;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.event.EventNotifyListener;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.ui.BaseActivity;

public class TopicMRYZActivity extends BaseActivity implements EventNotifyListener {

    private Fragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout and title bar exist, and paired with the unregister in
        // onDestroy so the notify center drops this activity when it is destroyed.
        App.getApp().getEventNotifyCenter().registerListener(18, this);
        setContentView(R.layout.activity_topic_mryz);
        setRightBtnBg(R.drawable.btn_share_selector, new ShareButtonListener(this));
        setTitleText(R.string.nav_history);
        // On recreation the fragment manager restores the fragment itself, so adding it again here
        // would stack a second copy; contentFragment is set only on this first-creation path.
        if (savedInstanceState == null) {
            TopicListFragment topicListFragment = new TopicListFragment();
            Bundle args = new Bundle();
            args.putString("start_url", getIntent().getStringExtra("start_url"));
            topicListFragment.setArguments(args);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction tx = fm.beginTransaction();
            tx.add(R.id.container_topic_mryz, topicListFragment);
            tx.commitAllowingStateLoss();
            contentFragment = topicListFragment;
        }
    }

    @Override
    protected void onDestroy() {
        App.getApp().getEventNotifyCenter().unregisterListener(18, this);
        // The null check skips the removal when no fragment was added here, for example after a
        // recreation.
        if (contentFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction tx = fm.beginTransaction();
            tx.remove(contentFragment);
            tx.commitAllowingStateLoss();
        }
        contentFragment = null;
        super.onDestroy();
    }


    @Override
    protected void onTitleBarReady() {
        super.onTitleBarReady();
        App.getApp().getEventNotifyCenter().notifyEvent(13, this);
    }

    @Override
    public void onEvent(int eventId, Object params) {
        // Events that arrive while the activity is finishing are ignored.
        if (isFinishing()) return;
        switch (eventId) {
            case 18: {
                // Only a Boolean true shows the button; null, false or a payload of any other type
                // hides it.
                if (params != null && params instanceof Boolean && (Boolean) params) {
                    showRightBtn();
                } else {
                    hideRightBtn();
                }
            }
            break;
        }
    }

    final void shareTopicToMYYZ() {
        Log.v("MTASTAT", "stat: onClickShareMYYZ");
        // The custom stat event is recorded before event 17 is posted, and it carries no key-value
        // pairs.
        StatService.trackCustomKVEvent(this, "onClickShareMYYZ", null);
        App.getApp().getEventNotifyCenter().notifyEvent(17);
    }
}
