/*
 * Full-screen progress dialog that shows a message. onCreateView inflates the layout, fills in the
 * message, makes the window transparent, undimmed and not cancelable by outside touches, and
 * installs any cancel listener given through setOnCancelListener2. The message is kept across
 * recreation under the key "msg", and onCancel passes cancellation on to that same listener.
 */
package la.jiangzhi.jz.ui.widget;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import la.jiangzhi.jz.R;

public class ProgressDialogFragment extends DialogFragment {
    private String message = "";
    private TextView messageView;
    private DialogInterface.OnCancelListener cancelListener;

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    private void configureWindow() {
        // Hides the background dialog
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Window features must be requested before the dialog's content is set, which is why this
        // runs from onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setOnCancelListener2(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Only stores the text; it reaches the screen when onCreateView next runs, not on a view that
     * already exists.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restored message replaces any set before recreation.
        if (savedInstanceState != null) {
            message = savedInstanceState.getString("msg");
        }
        View v = inflater.inflate(R.layout.fragment_progress_dialog_default, container, false);
        messageView = ((TextView) v.findViewById(R.id.custom_round_progress_message));
        messageView.setText(message);
        configureWindow();
        if (cancelListener != null) {
            getDialog().setOnCancelListener(cancelListener);
        }
        return v;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("msg", message);
        super.onSaveInstanceState(outState);
    }
}
