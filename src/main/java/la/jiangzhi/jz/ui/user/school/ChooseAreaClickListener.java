/*
 * Click handler for the school screen's choose link. It starts ChooseAreaActivity with KEY_TYPE
 * set to 1.
 */
package la.jiangzhi.jz.ui.user.school;

import android.content.Intent;
import android.view.View;

/**
 * Opens the province list. The area pick comes back to ChooseSchoolActivity through onNewIntent.
 */
class ChooseAreaClickListener implements View.OnClickListener {
    final ChooseSchoolActivity activity;

    ChooseAreaClickListener(ChooseSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ChooseAreaActivity.class);
        intent.putExtra(ChooseAreaActivity.KEY_TYPE, 1);
        // This is a plain startActivity call, not startActivityForResult, so nothing comes back
        // through onActivityResult.
        activity.startActivity(intent);
    }
}
