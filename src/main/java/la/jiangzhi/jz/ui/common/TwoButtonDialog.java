/*
 * Two-button floating alert with the same record-then-apply flow as MessageDialog. The setters
 * store the title, the message and each button's text and listener, returning this for chaining;
 * apply() copies them to the views and shows the window centered. A button with no listener just
 * dismisses, and one with a listener is wrapped in TwoButtonClickListener, which dismisses and
 * then calls it. The string-resource overloads resolve text at once through the activity's
 * resources. Touches outside the window do not cancel it.
 */
package la.jiangzhi.jz.ui.common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.widget.FloatWindowController;

public class TwoButtonDialog extends FloatWindowController implements View.OnClickListener {

    private Context context;
    private Button leftButton;
    private Button rightButton;
    private TextView messageView;
    private String message;
    private String leftText;
    private String rightText;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private boolean titleVisible;
    private String title;
    private TextView titleView;

    public TwoButtonDialog(Activity activity) {
        super(activity);
        // Kept for resolving string resource ids in the int overloads.
        context = activity;

        View view = LayoutInflater.from(activity).inflate(R.layout.window_alert_two_button, null);
        leftButton = (Button) view.findViewById(R.id.btn_left);
        rightButton = (Button) view.findViewById(R.id.btn_right);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        messageView = (TextView) view.findViewById(R.id.tv_message);

        createDialog(view, -2, -2);
        // Both buttons start as plain dismiss buttons, and apply() replaces only those given a
        // listener.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public TwoButtonDialog setLeftButton(int resId, View.OnClickListener listener) {
        // The resource is read at call time, so an invalid id throws Resources.NotFoundException
        // here rather than in apply().
        this.leftText = context.getResources().getString(resId);
        this.leftListener = listener;
        return this;
    }

    public TwoButtonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Text and listener are set together. A null listener keeps the plain dismiss behaviour, and
     * null text keeps the layout's label.
     */
    public TwoButtonDialog setLeftButton(String withText, View.OnClickListener listener) {
        this.leftText = withText;
        this.leftListener = listener;
        return this;
    }

    public TwoButtonDialog setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
        return this;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    public TwoButtonDialog setRightButton(int resId, View.OnClickListener listener) {
        this.rightText = context.getResources().getString(resId);
        this.rightListener = listener;
        return this;
    }

    public TwoButtonDialog setMessage(int resId) {
        this.message = context.getResources().getString(resId);
        return this;
    }

    public TwoButtonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public TwoButtonDialog setRightButton(String withText, View.OnClickListener listener) {
        this.rightText = withText;
        this.rightListener = listener;
        return this;
    }

    /**
     * Run this after all the setters. Fields changed later are not copied to the views.
     */
    public void apply() {

        if (leftListener != null) {
            leftButton.setOnClickListener(new TwoButtonClickListener(this, leftListener));
        }
        if (rightListener != null) {
            rightButton.setOnClickListener(new TwoButtonClickListener(this, rightListener));
        }

        // Null text keeps the layout's default label, so a caller can customize only the listener.
        if (leftText != null) {
            leftButton.setText(leftText);
        }

        if (rightText != null) {
            rightButton.setText(rightText);
        }

        if (title != null) {
            titleView.setText(title);
        }

        // titleVisible starts false, so the title stays hidden unless it is explicitly shown, even
        // if setTitle was called.
        if (titleVisible) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // The message is always assigned, so a dialog without setMessage shows an empty message
        // area.
        messageView.setText(message);
        this.showAtPosition(Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Reached only for buttons that apply() did not rewire with a listener.
        dismissDialog();
    }

}
