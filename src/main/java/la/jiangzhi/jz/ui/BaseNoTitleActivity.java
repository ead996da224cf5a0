/*
 * Base activity for screens without a title bar, with the same plumbing as the title-bar base. It
 * provides a handler whose messages reach onHandleMessage and lazily built progress and toast
 * tips. It reports lifecycle events to StatService and keeps sync listening active between
 * onResume and onPause. ActivityCallback objects are kept in a one-shot list that is notified of
 * the next activity result or new intent and then cleared. setContentView(int) always requests a
 * window without a title.
 */
package la.jiangzhi.jz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.ActivityCallback;
import la.jiangzhi.jz.ActivityCallbackRegistry;
import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;

public class BaseNoTitleActivity extends FragmentActivity implements
Handler.Callback,

ActivityCallbackRegistry, TipProvider {

    /**
     * Paused in onSaveInstanceState, given this activity back as callback in onResume and
     * onActivityResult, and released in onDestroy before the superclass teardown.
     */
    private SafeHandlerHolder handlerHolder = new SafeHandlerHolder(this);

    /**
     * Null until onCreate, so addObject calls made earlier have no effect.
     */
    private List<ActivityCallback> activityResultListeners;

    private ProgressTip progressTip;

    private ToastTip toastTip;

    protected void onHandleMessage(Message msg) {

    }

    protected boolean needsSync() {
        return false;
    }

    @Override
    public void addObject(ActivityCallback callback) {
        // Rejects duplicates via contains, so a callback registered twice is notified once.
        if (activityResultListeners != null
                && !activityResultListeners.contains(callback)) {
            activityResultListeners.add(callback);
        }
    }

    public AccountManager getAccountService() {
        return (AccountManager) ((DefaultAppInterface) App.getApp()
                .getAppInterface()).getComponent("account");
    }

    public Handler getHandler() {
        return handlerHolder.getHandler();
    }

    @Override
    public ProgressTip getProgressTip() {
        // Built on first call and reused afterwards, bound to this activity's support fragment
        // manager and handler.
        if (progressTip == null) {
            progressTip = new FragmentProgressTip(getSupportFragmentManager(),
                    getHandler());
        }
        return progressTip;
    }

    @Override
    public ToastTip getToastTip() {
        if (toastTip == null) {
            toastTip = new ToastTipImpl(this);
        }
        return toastTip;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        onHandleMessage(msg);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode,
            int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so the callback paused in onSaveInstanceState is
        // reattached here too.
        handlerHolder.setCallback(this);
        if (activityResultListeners != null) {
            for (ActivityCallback callback : activityResultListeners) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
            // Clearing after dispatch makes each registration good for a single event.
            activityResultListeners.clear();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityResultListeners == null) {
            activityResultListeners = new ArrayList<ActivityCallback>();
        }
        for (ActivityCallback callback : activityResultListeners) {
            callback.onSaveInstanceState(savedInstanceState);
        }
        activityResultListeners.clear();
    }

    @Override
    protected void onDestroy() {
        handlerHolder.release();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        StatService.onLowMemory(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (activityResultListeners != null) {
            for (ActivityCallback callback : activityResultListeners) {
                callback.onNewIntent(intent);
            }
            activityResultListeners.clear();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        StatService.onPause(this);

        App.getApp().getSyncManager().stopListening();
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatService.onResume(this);

        handlerHolder.setCallback(this);
        App.getApp().getSyncManager().startListening(this);

        // Subclasses that return true from needsSync trigger a sync refresh on every resume, not
        // just the first.
        if (needsSync()) {
            App.getApp().getSyncManager().refresh();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        handlerHolder.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatService.onStop(this);
    }

    public void removeObject(ActivityCallback callback) {
        if (activityResultListeners != null) {
            activityResultListeners.remove(callback);
        }
    }

    public void sendMessage(int msgWhat, int arg1, int arg2) {
        handlerHolder.sendMessage(msgWhat, arg1, arg2);
    }

    public void sendMessage(int msgWhat, int arg1, int arg2, Object obj,
            long millis) {
        handlerHolder.sendMessageDelayed(msgWhat, arg1, arg2, obj, millis);
    }

    public void sendMessage(int msgWhat, Object obj) {
        handlerHolder.sendMessage(msgWhat, obj);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The no-title feature has to be requested before any content is added, hence before
        // super.setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(layoutResID);
    }

}
