/*
 * Profile screen that titles itself with the name extra and hosts one content fragment. A
 * display_mode argument tells the fragment whether the profile is the signed-in user's own (1) or
 * someone else's (2). Only the own profile, found by comparing the formatted account id with the
 * uin extra, gets a settings button.
 */
package la.jiangzhi.jz.ui.user.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.database.BaseCache;
import la.jiangzhi.jz.ui.BaseActivity;

public class UserInfoActivity extends BaseActivity {
    private Fragment contentFragment;

    public final static String INTENT_EXTRA_DATA_UIN = "uin";// 用户ID
    public final static String INTENT_EXTRA_DATA_NAME = "name"; // 昵称
    public final static String INTENT_EXTRA_DATA_MY_INFO = "my_info";

    @Override
    protected void onTitleBarReady() {
        super.onTitleBarReady();
        App.getApp().getEventNotifyCenter().notifyEvent(13, this);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the exit uses the push-right animations instead of the
        // default.
        overridePendingTransition(R.anim.activity_push_right_in, R.anim.activity_push_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        String name = getIntent().getStringExtra(INTENT_EXTRA_DATA_NAME);
        setTitleText(name);
        // On recreation the fragment manager restores the fragment it already holds, so it is
        // added only on a fresh start; contentFragment stays null in the restored case.
        if (savedInstanceState == null) {
            // 片段参数：1 为自己的资料，2 为他人的资料
            Bundle bundle = new Bundle();
            contentFragment = new UserInfoFragment();
            String uin = getIntent().getStringExtra(INTENT_EXTRA_DATA_UIN);
            // A null uin, or one that differs from the formatted account id, falls through to
            // other-user mode.
            if (uin != null && BaseCache.formatUserId(getAccountService().getUserId()).equals(uin)) {
                bundle.putInt("display_mode", 1);
                setRightBtnBg(R.drawable.ic_setting, new OpenSettingsListener(this));
            } else {
                bundle.putInt("display_mode", 2);
            }
            contentFragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_user_ifo, contentFragment);
            // Allows the add to go through even if the activity state has already been saved.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the fragment added in onCreate, then drops the reference so it is not removed
        // twice.
        if (contentFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(contentFragment);
            transaction.commitAllowingStateLoss();
        }
        contentFragment = null;
        super.onDestroy();
    }

}
