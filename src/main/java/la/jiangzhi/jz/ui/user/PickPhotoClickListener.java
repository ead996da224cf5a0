/*
 * Avatar menu action that closes the menu and starts a picker for an existing picture with request
 * code 2; the take-photo action uses code 1.
 */
package la.jiangzhi.jz.ui.user;

import android.content.ActivityNotFoundException;
import android.view.View;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.ui.common.ChooseOpDialog;
import la.jiangzhi.jz.ui.editfeed.MediaUtils;

class PickPhotoClickListener implements View.OnClickListener
{
	final SettingsUserInfoActivity activity;
	final ChooseOpDialog menu;
	
	PickPhotoClickListener(SettingsUserInfoActivity activity,
							 	final ChooseOpDialog menu) {
		super();
		this.activity = activity;
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
        menu.dismiss();
        try {
            activity.startActivityForResult(MediaUtils.createPickIntent(), 2);
        }
        catch (ActivityNotFoundException ex) {
            // When no app can handle the pick intent, the failure is only logged and the user sees
            // nothing.
            Log.e("SettingsUserInfoActivity", "", ex);
        }
	}
}
