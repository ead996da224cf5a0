/*
 * Posted by FragmentProgressTip to replace any loading dialog with a new ProgressDialogFragment
 * carrying the given title, cancelable flag and cancel listener. It dismisses both the recorded
 * dialog and any fragment found under "loadingbar". It then shows the new dialog under that tag
 * and records it on the owner.
 */
package la.jiangzhi.jz.ui;

import android.content.DialogInterface;

import la.jiangzhi.jz.ui.widget.ProgressDialogFragment;

class ShowLoadingRunnable implements Runnable {
    final FragmentProgressTip owner;
    final String title;
    final boolean cancelable;
    final DialogInterface.OnCancelListener cancelListener;

    ShowLoadingRunnable(FragmentProgressTip owner, String title, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        this.owner = owner;
        this.title = title;
        this.cancelable = cancelable;
        this.cancelListener = cancelListener;
    }

    @Override
    public void run() {
        if (owner.loadingDialog != null)
            owner.loadingDialog.dismissAllowingStateLoss();
        // The tag lookup also catches a dialog the owner does not record, such as one added before
        // the owner existed.
        ProgressDialogFragment fragment = (ProgressDialogFragment) owner.fragmentManager
                .findFragmentByTag("loadingbar");
        if (null != fragment)
            fragment.dismissAllowingStateLoss();

        ProgressDialogFragment progressDialog = ProgressDialogFragment
                .newInstance();
        progressDialog.setMessage(title);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener2(cancelListener);
        // Reusing the tag lets the next show or dismiss find this dialog even when loadingDialog
        // has been cleared.
        progressDialog.show(owner.fragmentManager, "loadingbar");
        owner.loadingDialog = progressDialog;
    }
}
