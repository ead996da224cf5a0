/*
 * Click handler for MsgWebActivity's share button; all of the sharing work happens in the
 * activity's share method.
 */
package la.jiangzhi.jz.ui.message;

import android.view.View;

class MsgShareClickListener implements View.OnClickListener {

    final MsgWebActivity activity;

    MsgShareClickListener(MsgWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.share();
    }
}
