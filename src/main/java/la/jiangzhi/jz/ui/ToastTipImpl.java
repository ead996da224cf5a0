/*
 * ToastTip backed by one CustomToast centered on screen. Every method routes to the two show
 * overloads, which set the text and a short duration before showing.
 */
package la.jiangzhi.jz.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import la.jiangzhi.jz.ui.widget.CustomToast;

public class ToastTipImpl implements ToastTip {
    private CustomToast toast;

    public ToastTipImpl(Context context) {
        toast = new CustomToast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    @Override
    public void show(int messageId) {
        toast.setText(messageId);
        // The duration is set on each call because the single toast is reused for every message.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void show(String message) {
        toast.setText(message);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void showTip(int messageId) {
        show(messageId);
    }

    @Override
    public void showToast(int messageId) {
        show(messageId);
    }

    @Override
    public void showTextRes(int messageId) {
        show(messageId);
    }

    @Override
    public void showText(String message) {
        show(message);
    }
}
