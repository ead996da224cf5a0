/*
 * Handler that drops every message and runnable dispatched while it is disabled, rather than
 * holding them back. Re-enabling affects only messages dispatched afterwards.
 */
package la.jiangzhi.jz.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class GatedHandler extends Handler {
    /**
     * Volatile so that a flag set from another thread is seen by the looper thread.
     */
    protected volatile boolean enabled = false;

    public GatedHandler(boolean enabled, Looper mainLooper) {
        super(mainLooper);
        this.enabled = enabled;
    }

    public GatedHandler(boolean enabled, Looper looper, Callback callback) {
        super(looper, callback);
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled){ this.enabled = enabled;}

    @Override
    public void dispatchMessage(Message msg) {
        if(enabled)
            super.dispatchMessage(msg);
    }
}
