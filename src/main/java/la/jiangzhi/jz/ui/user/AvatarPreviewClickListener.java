/*
 * Avatar menu action that closes the choice dialog and then opens PreviewPicActivity for the
 * activity's current iconUrl.
 */
package la.jiangzhi.jz.ui.user;

import android.content.Intent;
import android.view.View;

import la.jiangzhi.jz.ui.common.ChooseOpDialog;
import la.jiangzhi.jz.ui.common.PreviewPicActivity;

class AvatarPreviewClickListener implements View.OnClickListener
{
	final SettingsUserInfoActivity activity;
	final ChooseOpDialog menu;
	
	AvatarPreviewClickListener(SettingsUserInfoActivity activity,
							 	final ChooseOpDialog menu) {
		super();
		this.activity = activity;
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
	    menu.dismiss();
        
        Intent i = new Intent(activity, PreviewPicActivity.class);
        // iconUrl is put under the "preview_pic_url" key as it stands, including when it is null.
        i.putExtra("preview_pic_url", activity.iconUrl);
        activity.startActivity(i);
	}
}
