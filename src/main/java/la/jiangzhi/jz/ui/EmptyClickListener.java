/*
 * Click listener that does nothing; it is used for the second button of the optional-update
 * dialog.
 */
package la.jiangzhi.jz.ui;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final SplashActivity activity;

    EmptyClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
