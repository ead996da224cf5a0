/*
 * Single-button floating alert built in a fluent style. The setters only record the title,
 * message, button text and listener, and nothing is shown until apply() copies them onto the views
 * and centers the window. Without a confirm listener the button simply dismisses; with one,
 * ConfirmClickListener dismisses and then calls it. Touches outside the window do not cancel it.
 */
package la.jiangzhi.jz.ui.common;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.widget.FloatWindowController;

public class MessageDialog extends FloatWindowController implements View.OnClickListener {

    private View.OnClickListener confirmListener;
    private String message;
    private String confirmText;
    private TextView messageView;
    private Button confirmButton;
    private boolean titleVisible;
    private String title;
    private TextView titleView;

    public MessageDialog(Activity activity) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.window_alert, null);
        confirmButton = (Button) view.findViewById(R.id.btn_all);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        messageView = (TextView) view.findViewById(R.id.tv_message);

        // Plain dismissal is the default click behaviour, and apply() replaces it only when a
        // listener was given.
        createDialog(view, -2, -2);
        confirmButton.setOnClickListener(this);
    }

    public MessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageDialog setConfirm(String withText, View.OnClickListener listener) {
        this.confirmText = withText;
        this.confirmListener = listener;
        return this;
    }

    public MessageDialog setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
        return this;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Call this after the setters. Setter calls made after apply() do not change the views.
     */
    public void apply() {

        if (confirmListener != null) {
            confirmButton.setOnClickListener(new ConfirmClickListener(this, confirmListener));
        }

        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }

        if (title != null) {
            titleView.setText(title);
        }

        // titleVisible starts false, so setting a title alone does not show it.
        if (titleVisible) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // The message is assigned even when null, which leaves the message area empty.
        messageView.setText(message);
        this.showAtPosition(Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        dismissDialog();
    }

}
