/*
 * Click listener set on the cancel button of the WeChat download prompt, holding the feed dialog
 * that opened it.
 */
package la.jiangzhi.jz.ui.feed2;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final FeedOpDialog dialog;

    CancelClickListener(FeedOpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    }
}
