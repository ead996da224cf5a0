/*
 * Small Runnable that sets a view to VISIBLE when it runs.
 */
package la.jiangzhi.jz.ui.user.school;

import android.view.View;

/**
 * Makes a view visible; posted with a delay by ChooseSchoolActivity.showLoadingView.
 */
class ShowViewRunnable implements Runnable {
    final View view;

    ShowViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        // If the view is already visible when this runs, setting it again has no effect.
        view.setVisibility(View.VISIBLE);
    }
}
