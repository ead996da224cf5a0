/*
 * Click listener that closes the given BaseActivity, through closeActivity, on every click of the
 * view it is set on.
 */
package la.jiangzhi.jz.ui;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {
    final BaseActivity activity;
    ActivityClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeActivity();
    }
}
