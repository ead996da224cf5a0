/*
 * Click handler that opens the settings screen from the given profile screen, which attaches it to
 * the title bar only for the signed-in user's own profile.
 */
package la.jiangzhi.jz.ui.user.info;

import android.content.Intent;
import android.view.View;

import la.jiangzhi.jz.ui.user.SettingsActivity;

/**
 * 打开设置
 */
class OpenSettingsListener implements View.OnClickListener {
	final UserInfoActivity activity;

	OpenSettingsListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		activity.startActivity(intent);
	}
}
