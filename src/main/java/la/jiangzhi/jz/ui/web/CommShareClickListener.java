/*
 * Click handler that forwards to CommWebActivity.share.
 */
package la.jiangzhi.jz.ui.web;

import android.view.View;

class CommShareClickListener implements View.OnClickListener {

    final CommWebActivity activity;

    CommShareClickListener(CommWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.share();
    }
}
