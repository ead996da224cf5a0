/*
 * Avatar menu action that closes the menu, creates a file path for a new picture, and starts the
 * camera with request code 1. Each failure ends the flow: a missing path is only logged, a missing
 * capture intent shows a no-camera toast, and a missing camera app is logged.
 */
package la.jiangzhi.jz.ui.user;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.ui.common.ChooseOpDialog;
import la.jiangzhi.jz.ui.editfeed.MediaUtils;
import la.jiangzhi.jz.util.ImageFileUtils;

class TakePhotoClickListener implements View.OnClickListener
{
	final SettingsUserInfoActivity activity;
	final ChooseOpDialog menu;
	
	TakePhotoClickListener(SettingsUserInfoActivity activity,
							 	final ChooseOpDialog menu) {
		super();
		this.activity = activity;
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
	    menu.dismiss();
        // Stored in the activity's field before the camera starts, replacing any earlier path,
        // even when the new value is null.
        activity.iconPath = ImageFileUtils.createImagePath();

        if (activity.iconPath != null) {
            // A file URI built from the stored path is what createCaptureIntent receives.
            Uri uri = Uri.fromFile(new File(activity.iconPath));
            Intent intent = MediaUtils.createCaptureIntent(uri);
            if (intent != null) {
                try {
                    activity.startActivityForResult(intent, 1);
                }
                catch (ActivityNotFoundException ex) {
                	Log.e("SettingsUserInfoActivity", "", ex);   
                }
            }
            else {
            	activity.getToastTip().show(R.string.error_no_camera);
            }
        }
        else 
        	Log.e("SettingsUserInfoActivity", "take picure:imgPath is null.maybe sdcard not exist.");
	}
}
