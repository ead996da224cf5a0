/*
 * Shows the current account header, a logout button, and entries for clearing the cache, feedback,
 * the update check and the about page. onCreate fetches the account, login and user-info
 * components, which relayoutTitleBar and every later state check need. onResume picks the
 * logged-in or logged-out header from accountManager and sets the new-version dot from UpdateInfo;
 * when no update is known it posts message 3, which re-reads UpdateInfo in onHandleMessage. Logout
 * calls loginManager, accountManager and userInfoManager in a fixed order from onClick.
 */
package la.jiangzhi.jz.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.AccountManager;
import account.LoginService;
import account.UserInfoManager;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.common.TwoButtonDialog;
import la.jiangzhi.jz.ui.utils.CacheUtils;
import la.jiangzhi.jz.ui.utils.FeedBackActivity;
import la.jiangzhi.jz.ui.utils.ImageOptions;
import la.jiangzhi.jz.ui.utils.UpdateInfo;
import la.jiangzhi.jz.util.NetworkUtils;

public class SettingsActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Visible only for a logged-in account that is not a guest; each place that draws the header
	 * checks this again.
	 */
	private View logoutButton;
	private View userLayout;
	private ImageView avatarView;
	private TextView nicknameView;
	private TextView areaView;
	private TextView loginHintView;
	private View clearCacheLayout;
	private View feedbackLayout;
	private View checkVersionLayout;
	private View aboutUsLayout;
	/**
	 * Shown whenever UpdateInfo reports a new version code above zero.
	 */
	private View newVersionDot;

	private AccountManager accountManager;
	private LoginService loginManager;
	private UserInfoManager userInfoManager;

	/**
	 * Reads accountManager, so onCreate fetches the components before calling it.
	 */
	private void relayoutTitleBar() {
		logoutButton = findViewById(R.id.logout_button);
		logoutButton.setOnClickListener(this);
		if (accountManager.isGuest() || !accountManager.isLoggedIn()) {
			logoutButton.setVisibility(View.GONE);
		} else
			logoutButton.setVisibility(View.VISIBLE);

		userLayout = findViewById(R.id.settings_user);
		userLayout.setOnClickListener(this);
		avatarView = (ImageView) findViewById(R.id.settings_user_picture);
		nicknameView = (TextView) findViewById(R.id.settings_user_nickname);
		areaView = (TextView) findViewById(R.id.settings_user_area);
		loginHintView = (TextView) findViewById(R.id.settings_user_login);

		clearCacheLayout = findViewById(R.id.settings_clear_memery);
		clearCacheLayout.setOnClickListener(this);

		feedbackLayout = findViewById(R.id.settings_feed_back);
		feedbackLayout.setOnClickListener(this);

		checkVersionLayout = findViewById(R.id.settings_check_new_version);
		checkVersionLayout.setOnClickListener(this);

		aboutUsLayout = findViewById(R.id.settings_about_us);
		aboutUsLayout.setOnClickListener(this);

		newVersionDot = findViewById(R.id.img_newVersion);
	}

	/**
	 * Used for guests and logged-out users: the avatar goes back to the default head image and the
	 * login hint replaces the nickname and area.
	 */
	private void showLoggedOutState() {
		avatarView.setImageResource(R.drawable.ic_head);
		nicknameView.setVisibility(View.GONE);
		areaView.setVisibility(View.GONE);
		loginHintView.setVisibility(View.VISIBLE);
	}

	/**
	 * The logged-out UI is shown right away without waiting for SettingsAuthListener. onClick has
	 * sent the logout request before, and clears user info after this returns.
	 */
	private void logout() {

		accountManager.logout(getApplicationContext(),
				new SettingsAuthListener(this));

		logoutButton.setVisibility(View.GONE);
		showLoggedOutState();

		loginManager.restoreLoginState();
	}

	/**
	 * Guests and logged-out users go to LoginActivity; everyone else opens
	 * SettingsUserInfoActivity.
	 */
	private void openUserSettings() {
		Intent intent = new Intent();

		if (accountManager.isGuest() || !accountManager.isLoggedIn()) {
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
		} else {
			intent.setClass(this, SettingsUserInfoActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Both cache directories are summed in bytes and integer-divided to KB. Above 1024 KB the size
	 * is shown in MB with two decimals, for example 3,670,016 bytes is 3584 KB, shown as "3.50".
	 * Exactly 1024 KB or less is shown as whole KB, for example 512,000 bytes is 500. Both
	 * directories are emptied once measured.
	 */
	private void clearCache() {

		long fileCount = CacheUtils.getDirSize(App.getApp()
				.getExternalCacheDir())
				+ CacheUtils.getDirSize(App.getApp().getCacheDir());
		// The sizes are summed before the directories are cleared; clearing first would report
		// almost nothing freed.
		CacheUtils.clearDir(App.getApp().getExternalCacheDir());
		CacheUtils.clearDir(App.getApp().getCacheDir());
		fileCount /= 1024;
		DecimalFormat df = new DecimalFormat(".00");
		if (fileCount / 1024.0 > 1) {
			getToastTip().show(
					String.format(
							getResources().getString(R.string.suc_clear_cacheM),
							df.format(fileCount / 1024.0)));
		} else {
			getToastTip().show(
					String.format(
							getResources().getString(R.string.suc_clear_cacheK),
							fileCount));
		}
	}

	private void openFeedback() {
		Intent intent = new Intent();
		intent.setClass(this, FeedBackActivity.class);
		startActivity(intent);
	}

	/**
	 * Only reads UpdateInfo. A code above zero shows the dot and the dialog; otherwise the dot is
	 * hidden and the up-to-date toast is shown.
	 */
	private void checkNewVersion() {
		
		if (UpdateInfo.getInstance().getNewVersionCode() > 0) {
			newVersionDot.setVisibility(View.VISIBLE);
			showUpdateDialog();
		} else {
			newVersionDot.setVisibility(View.GONE);
			getToastTip().show(R.string.the_newest_version);
		}

	}

	private void openAboutUs() {
		Intent intent = new Intent();
		intent.setClass(this, SettingsAboutUsActivity.class);
		startActivity(intent);

	}

	/**
	 * Checks the logout button again, because message 2 can call this without onResume.
	 */
	private void showLoggedInState() {
		if (accountManager.isGuest() || !accountManager.isLoggedIn()) {
			logoutButton.setVisibility(View.GONE);
		} else
			logoutButton.setVisibility(View.VISIBLE);

		nicknameView.setVisibility(View.VISIBLE);
		loginHintView.setVisibility(View.GONE);

		// A null or empty nickname falls back to the app name.
		String nickname = userInfoManager.getNickname();
		if (nickname == null || nickname.isEmpty())
			nicknameView.setText(R.string.app_name);
		else
			nicknameView.setText(nickname);

		// The resize suffix is added to the stored URL before loading; with no URL the default
		// head image is used.
		String avatarUrl = userInfoManager.getIconUrl();
		if (avatarUrl != null && avatarUrl.length() > 0)
			ImageLoader.getInstance().displayImage(
					avatarUrl + "?imageView2/1/w/120/h/120",
					avatarView,
					ImageOptions.avatarOptions());
		else
			avatarView.setImageResource(R.drawable.ic_head);

		// The area is shown if set, otherwise the school; with both empty the line is hidden.
		String position = userInfoManager.getArea();
		if (position == null || position.isEmpty())
			position = userInfoManager.getSchool();

		if (position != null && position.length() > 0) {
			areaView.setText(position);
			areaView.setVisibility(View.VISIBLE);
		} else {
			areaView.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing unless UpdateInfo has a new version code above zero. The left label depends on
	 * the network type and is handled by DownloadIdClickListener; the right button uses
	 * EmptyClickListener.
	 */
	private void showUpdateDialog() {
		if (UpdateInfo.getInstance().getNewVersionCode() > 0) {
			String text;
			// Network type: 1 and 4 need no hint, 2 is 2G, 3 is 3G
			switch (NetworkUtils.getNetworkType(this)) {
			case 1:
			case 4:
				text = getString(R.string.update_immidately);
				break;
			case 3:
				text = String.format(getString(R.string.update_immidately_net),
						"3G");
				break;
			case 2:
				text = String.format(getString(R.string.update_immidately_net),
						"2G");
				break;
			// Any other network type gets the plain label, the same as 1 and 4.
			default:
				text = getString(R.string.update_immidately);
				break;
			}
			// The title joins the update title and size with no separator.
			new TwoButtonDialog(this).setTitle(
					UpdateInfo.getInstance().getUpdateTitle()
							+ UpdateInfo.getInstance().getUpdateSize())
					.setTitleVisible(true)
					.setMessage(UpdateInfo.getInstance().getUpdateDesc())
					.setLeftButton(text, new DownloadIdClickListener(this)).setRightButton(getString(R.string.update_next), new EmptyClickListener(this))
					.apply();
		}
	}

	/**
	 * what 2 redraws the logged-in header, 1 only toasts in debug builds, 3 re-reads UpdateInfo
	 * for the dot, and 1000 shows the dot and the update dialog.
	 */
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			showLoggedInState();
			break;
		case 1:
			if (AppConfig.DEBUG) {
				getToastTip().show("退出登录");
			}
			break;
		case 3:
			if (UpdateInfo.getInstance().getNewVersionCode() > 0) {
				newVersionDot.setVisibility(View.VISIBLE);
			} else {
				newVersionDot.setVisibility(View.GONE);
			}
			break;
		case 1000:
			newVersionDot.setVisibility(View.VISIBLE);
			showUpdateDialog();
			break;
		}
	}

	@Override
	public void finish() {
		// The slide-out animation is set after super.finish() so that it applies to this close.
		super.finish();

		overridePendingTransition(R.anim.activity_push_right_in,
				R.anim.activity_push_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings_user:
			openUserSettings();
			break;
		case R.id.settings_clear_memery:
			clearCache();
			break;
		case R.id.settings_check_new_version:
			checkNewVersion();
			break;
		case R.id.settings_feed_back:
			openFeedback();
			break;
		case R.id.settings_about_us:
			openAboutUs();
			break;
		case R.id.logout_button:
			// The logout request is built before logout() resets the account, so it still carries
			// the id of the user who leaves.
			loginManager.clearLogin();
			this.logout();
			// User info can be cleared after logout() because the logged-out header reads nothing
			// from userInfoManager.
			userInfoManager.clearUserInfo();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		setTitleText(R.string.settings);

		DefaultAppInterface appInterface = (DefaultAppInterface) App.getApp()
				.getAppInterface();
		accountManager = (AccountManager) appInterface
				.getComponent("account");
		loginManager = (LoginService) appInterface
				.getComponent("login");
		userInfoManager = (UserInfoManager) appInterface
				.getComponent("user_info");
		relayoutTitleBar();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return, so changes made on the login or user-info screens show up here.
		if (accountManager.isGuest() || !accountManager.isLoggedIn()) {
			showLoggedOutState();
		} else {
			showLoggedInState();
		}
		if (UpdateInfo.getInstance().getNewVersionCode() > 0) {
			newVersionDot.setVisibility(View.VISIBLE);
		} else {
			newVersionDot.setVisibility(View.GONE);
			// Posted only when no update is known; message 3 from CacheUtils.postMessage re-reads
			// UpdateInfo when handled and shows the dot if a version code is then above zero.
			CacheUtils.postMessage(getHandler(), 3);
		}
	}
}
