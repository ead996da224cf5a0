/*
 * ProgressTip built on a ProgressDialogFragment kept in the fragment manager under the tag
 * "loadingbar". Every show path ends in showDialog, which posts a ShowLoadingRunnable on the given
 * handler after the delay. That runnable swaps in the new dialog and records it in loadingDialog.
 * dismiss cancels a show that is still waiting and removes the recorded or tagged dialog.
 */
package la.jiangzhi.jz.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

import la.jiangzhi.jz.ui.widget.ProgressDialogFragment;

public class FragmentProgressTip implements ProgressTip {
    /**
     * Package-visible so that ShowLoadingRunnable can read and set it.
     */
    ProgressDialogFragment loadingDialog = null;
    FragmentManager fragmentManager;
    private Handler handler;
    private Runnable showRunnable;

    public FragmentProgressTip(FragmentManager fragmentManager, Handler handler) {
        this.fragmentManager = fragmentManager;
        this.handler = handler;
    }

    @Override
    public void dismiss() {
        // Cancelling the pending runnable first means a delayed show never appears: for example,
        // show(title, 500) followed by dismiss at 300 ms.
        if (showRunnable != null) {
            handler.removeCallbacks(showRunnable);
            showRunnable = null;
        }

        // The field is empty when the dialog was added before this object recorded it, so the
        // manager is searched by tag.
        if (loadingDialog == null) {
            loadingDialog = (ProgressDialogFragment) fragmentManager
                    .findFragmentByTag("loadingbar");
        }
        if (loadingDialog != null) {
            // Allowing state loss lets dismiss run after the activity has saved its state.
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    @Override
    public void show(String title) {
        // Shown with no delay and as cancelable.
        show(title, 0L);
    }

    @Override
    public void show(String title, long delayTime) {
        showDialog(title, true, delayTime);
    }

    @Override
    public void show(String title, boolean cancelable) {
        showDialog(title, cancelable, 0L);
    }

    public void showDialog(String title, boolean cancelable, long delayTimeMs) {
        showDialog(title, cancelable, delayTimeMs, null);
    }

    public void showDialog(String title, boolean cancelable, long delayTimeMs, DialogInterface.OnCancelListener l) {
        // Only the newest runnable is tracked; an earlier one still pending is replaced by it.
        if (showRunnable != null) {
            handler.removeCallbacks(showRunnable);
        }
        showRunnable = new ShowLoadingRunnable(this, title, cancelable, l);
        // A delay of 0 still goes through the handler queue, so the dialog appears on a later loop
        // turn rather than inside this call.
        handler.postDelayed(showRunnable, delayTimeMs);
    }

    @Override
    public void hide() {
        dismiss();
    }

    /**
     * Shows the dialog again with the new title in place of the old one.
     */
    @Override
    public void update(String title) {
        show(title);
    }
}
