/*
 * Adds handler-backed tips to FloatWindowController. A SafeHandlerHolder routes its messages to
 * onHandleMessage. Progress and toast tips are created the first time they are requested.
 * dismissDialog releases the holder before the window closes.
 */
package la.jiangzhi.jz.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import la.jiangzhi.jz.ui.widget.FloatWindowController;

public class ActivityTipDelegate extends FloatWindowController implements Handler.Callback {
    private SafeHandlerHolder handlerHolder = new SafeHandlerHolder(this);

    public ActivityTipDelegate(Activity activity) {
        super(activity);
        handlerHolder.setCallback(this);
    }

    public Handler getHandler(){
        return handlerHolder.getHandler();
    }

    private ToastTip toastTip;
    private ProgressTip progressTip;

    public ProgressTip getProgressTip() {
        // The activity must be a FragmentActivity for this cast. The tip keeps the handler it is
        // given here and uses it for all later delayed shows.
        if(progressTip == null)
            progressTip = new FragmentProgressTip(((FragmentActivity)activity).getSupportFragmentManager(), getHandler());
        return progressTip;
    }

    public ToastTip getToastTip() {
        if(toastTip == null)
            toastTip = new ToastTipImpl(activity);
        return toastTip;
    }

    @Override
    public void dismissDialog() {
        // After release, getHandler only returns disabled handlers. A ProgressTip created earlier
        // keeps its old handler, which is now disabled, so its shows no longer run.
        handlerHolder.release();
        super.dismissDialog();
    }

    protected void onHandleMessage(Message msg){}

    @Override
    public boolean handleMessage(Message msg) {
        onHandleMessage(msg);
        // Returning true keeps the Handler's own handleMessage from running as well.
        return true;
    }
}
