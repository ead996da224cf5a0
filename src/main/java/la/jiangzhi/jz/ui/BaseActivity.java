/*
 * Base activity for screens with a custom title bar (left button, right button, centre title),
 * plus shared plumbing for handler messages, lazily built progress and toast tips, StatService
 * lifecycle reporting and sync listening. Subclasses call setContentView, which installs the title
 * layout and wires the bar. The title-bar setters then change icons, text or visibility, and most
 * of them queue a relayout. Handler messages reach subclasses through onHandleMessage.
 * ActivityCallback objects registered with addObject are one-shot: each is told about the next
 * activity result or new intent, and then the list is cleared.
 */
package la.jiangzhi.jz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.ActivityCallback;
import la.jiangzhi.jz.ActivityCallbackRegistry;
import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.AccountManager;

public class BaseActivity extends FragmentActivity implements Handler.Callback,

ActivityCallbackRegistry, TipProvider {

    /**
     * Paused in onSaveInstanceState, given this activity back as callback in onResume and
     * onActivityResult, and released in onDestroy before the superclass teardown.
     */
    private SafeHandlerHolder handlerHolder = new SafeHandlerHolder(this);

    TextView leftBtn;
    TextView rightBtn;
    TextView titleCenterText;

    /**
     * Stays null until onCreate, so addObject ignores callbacks registered before then.
     */
    private List<ActivityCallback> activityResultListeners;

    private ProgressTip progressTip;

    private ToastTip toastTip;

    /**
     * Must run after the custom title layout is installed, because the three views are looked up
     * by id inside it. The right button starts INVISIBLE, keeping its slot, until a setRight
     * method shows it.
     */
    private void initTitleBar(Intent intent) {
        leftBtn = (TextView) findViewById(R.id.title_btn_left);
        leftBtn.setOnClickListener(new ActivityClickListener(this));
        rightBtn = (TextView) findViewById(R.id.title_btn_right);
        rightBtn.setVisibility(View.INVISIBLE);

        titleCenterText = (TextView) findViewById(R.id.title_center_text);
        titleCenterText.setOnClickListener(new DoubleTapListener(this));

        relayoutTitleBar();
    }

    private void relayoutTitleBar() {
        // Posting through leftBtn defers the margin adjustment to the UI thread's message queue,
        // so it runs after the current visibility, text or drawable change rather than
        // immediately.
        leftBtn.post(new ContentMarginRunnable(this));

    }

    protected void closeActivity() {
        finish();
    }

    protected void onHandleMessage(Message msg) {

    }

    protected boolean needsSync() {
        return false;
    }

    @Override
    public void addObject(ActivityCallback callback) {
        // Duplicates are detected with contains, so registering the same callback twice leaves one
        // entry.
        if (activityResultListeners != null
                && !activityResultListeners.contains(callback)) {
            activityResultListeners.add(callback);
        }
    }

    protected void onTitleBarReady() {

    }

    public AccountManager getAccountService() {
        // Looks up the "account" component on the application interface; the cast requires that
        // interface to be a DefaultAppInterface.
        return (AccountManager) ((DefaultAppInterface) App.getApp()
                .getAppInterface()).getComponent("account");
    }

    public Handler getHandler() {
        return handlerHolder.getHandler();
    }

    @Override
    public ProgressTip getProgressTip() {
        // Created on first call and reused afterwards, bound to this activity's support fragment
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

    public void hideLeftAndRightBtn() {
        // GONE drops the buttons' space from the bar, so the layout is recomputed. hideLeftBtn and
        // hideRightBtn use INVISIBLE, which keeps the space, and skip the relayout.
        leftBtn.setVisibility(View.GONE);
        rightBtn.setVisibility(View.GONE);
        relayoutTitleBar();
    }

    public void hideLeftBtn() {
        leftBtn.setVisibility(View.INVISIBLE);
    }

    public void hideRightBtn() {
        rightBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode,
            int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // onActivityResult runs before onResume, so the callback paused in onSaveInstanceState is
        // reattached here as well.
        handlerHolder.setCallback(this);
        if (activityResultListeners != null) {
            for (ActivityCallback callback : activityResultListeners) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
            // Clearing after dispatch makes each registration good for one event only; a caller
            // that wants the next one registers again through addObject.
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

        // Same one-shot dispatch as for activity results: callbacks hear about the new intent and
        // are then dropped.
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

        // Paired with startListening in onResume, so listening is active only between onResume and
        // onPause.
        App.getApp().getSyncManager().stopListening();
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatService.onResume(this);

        handlerHolder.setCallback(this);
        App.getApp().getSyncManager().startListening(this);

        // Subclasses that return true from needsSync also request a sync refresh on every resume.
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
        // A window feature must be requested before content is added, so this precedes
        // super.setContentView. The title layout is set afterwards, and only then can initTitleBar
        // find its views.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.setContentView(layoutResID);

        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.widget_default_title_bar);

        initTitleBar(getIntent());
    }

    public void setContentView(View view, boolean needTitleBar) {
        if (needTitleBar) {
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
            super.setContentView(view);

            this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                    R.layout.widget_default_title_bar);

            initTitleBar(getIntent());
        } else {
            // On this path the three title views are never looked up and stay null, so the
            // title-bar setters must not be used.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.setContentView(view);
        }
    }

    public void setLeftBtnBg(int arrow_left) {
        // Icon and text are exclusive on the left button: setting the drawable clears the text,
        // and setLeftBtnText clears the drawable by passing 0 for every side.
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(arrow_left, 0, 0, 0);
        leftBtn.setText("");
        relayoutTitleBar();
    }

    public void setLeftBtnText(String text) {
        leftBtn.setText(text);
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        relayoutTitleBar();
    }

    public void setRightBtnBg(int drawableId,
            android.view.View.OnClickListener listener) {
        // Also makes the button visible and replaces its click listener; any earlier text is
        // cleared so that only the icon shows.
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("");
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        rightBtn.setOnClickListener(listener);
        relayoutTitleBar();
    }

    public void setRightTextBtn(int textId, View.OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(textId);
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        relayoutTitleBar();
    }

    public void setRightTextBtn(String text, View.OnClickListener listener) {
        rightBtn.setText(text);
        rightBtn.setOnClickListener(listener);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        relayoutTitleBar();
    }

    public void setRightTextBtnEnable(boolean enable) {
        rightBtn.setEnabled(enable);
    }

    public void setTitleText(int textId) {
        titleCenterText.setText(textId);
        titleCenterText.setVisibility(View.VISIBLE);
        relayoutTitleBar();
    }

    public void setTitleText(String title) {
        titleCenterText.setText(title);
        titleCenterText.setVisibility(View.VISIBLE);
        relayoutTitleBar();
    }

    public void showLeftBtn() {
        leftBtn.setVisibility(View.VISIBLE);
    }

    public void showRightBtn() {
        rightBtn.setVisibility(View.VISIBLE);
    }

    public void superSetContentView(int layoutResID) {
        // Skips the custom-title request and initTitleBar, leaving the title-bar fields unset.
        super.setContentView(layoutResID);
    }
}
