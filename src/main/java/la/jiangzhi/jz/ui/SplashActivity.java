/*
 * Splash screen that refreshes login and requests the daily star URL on creation, then waits for
 * message 1000 to check the stored UpdateInfo. Without an update, it leaves for MainActivity once
 * about two seconds have passed since creation. A forced update shows a non-cancelable dialog
 * whose confirm button stores the download id and continues. An optional update shows a two-button
 * dialog that continues when dismissed. gotoMain is the single exit and carries downloadId to
 * MainActivity.
 */
package la.jiangzhi.jz.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.LoginService;
import la.jiangzhi.jz.util.NetworkUtils;
import la.jiangzhi.jz.ui.common.MessageDialog;
import la.jiangzhi.jz.ui.common.TwoButtonDialog;
import la.jiangzhi.jz.ui.dailystar.DailyStarFragment;
import la.jiangzhi.jz.ui.utils.CacheUtils;
import la.jiangzhi.jz.ui.utils.UpdateInfo;

public class SplashActivity extends BaseNoTitleActivity {
    private View containerView;
    private long startTime;
    /**
     * Stays 0 unless an update dialog's listener sets it.
     */
    long downloadId;
    private Runnable jumpRunnable = null;

    private void scheduleJump(){
        jumpRunnable = new SplashJumpRunnable(this);
        // Posted on the decor view so that finish can remove it. The delay is a fixed 2000 ms, not
        // the time left.
        getWindow().getDecorView().postDelayed(jumpRunnable, 2000);
    }

    private void checkUpdate(final int updateType){
        // 1: optional update, 2: forced update
        if(updateType != 1 && updateType != 2){
            // Example: a check 2500 ms after onCreate goes straight to main, while one at 500 ms
            // waits until about 2500 ms.
            if(System.currentTimeMillis() - startTime > 2000)
                gotoMain();
            else
                scheduleJump();
        }else{
            String msg;
            int networkType = NetworkUtils.getNetworkType(this);

            // Network type 2 or 3 puts "2G" or "3G" into the update text; any other type uses the
            // plain text.
            switch (networkType) {
                case 2:
                    msg = String.format(getString(R.string.update_immidately_net), "2G");
                    break;
                case 3:
                    msg = String.format(getString(R.string.update_immidately_net), "3G");
                    break;
                default:
                    msg = getString(R.string.update_immidately);
                    break;
            }

            if (updateType == 2) {
                MessageDialog dialog = new MessageDialog(this);
                dialog.setTitleVisible(true).setTitle(UpdateInfo.getInstance().getAppName() + UpdateInfo.getInstance().getVersionName())
                        .setMessage(UpdateInfo.getInstance().getDescription())
                        .setConfirm(msg, new SplashContinueListener(this));
                // Not cancelable, so back or an outside touch cannot close it.
                dialog.getDialog().setCancelable(false);
                dialog.apply();
            }else{
                TwoButtonDialog dialog = new TwoButtonDialog(this);
                dialog.setTitleVisible(true).setTitle(UpdateInfo.getInstance().getAppName() + UpdateInfo.getInstance().getVersionName())
                        .setMessage(UpdateInfo.getInstance().getDescription())
                        .setLeftButton(msg, new DownloadIdClickListener(this)).setRightButton(getString(R.string.update_next), new EmptyClickListener(this));
                // The left button stores the download id and the right one does nothing; leaving
                // for MainActivity is left to this dismiss listener.
                dialog.getDialog().setOnDismissListener(new SplashDismissListener(this));
                dialog.apply();
            }
        }
    }

    final void gotoMain(){
        Intent intent = new Intent();
        // MainActivity receives the id under "downloadid".
        intent.putExtra("downloadid", downloadId);
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
        // Called after finish with 0, 0 so the switch has no transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);

        switch (msg.what){
            // Only message 1000 is acted on here; other values are left to the base class.
            case 1000:
                checkUpdate(UpdateInfo.getInstance().getUpdateType());
                break;
        }
    }

    @Override
    public void finish() {
        // Removes a pending jump so that it cannot start MainActivity again after this activity
        // has finished.
        if(null != jumpRunnable)
            getWindow().getDecorView().removeCallbacks(jumpRunnable);

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        containerView = findViewById(R.id.contaner_splash);
        // Loaded synchronously through ImageLoader's drawable scheme; a null bitmap falls back to
        // the splash color.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync("drawable://2130837542");
        if(null != bitmap)
            containerView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        else
            containerView.setBackgroundColor(this.getResources().getColor(R.color.splash_color));
        // Start of the two-second minimum used by checkUpdate.
        startTime = System.currentTimeMillis();
        LoginService loginService = (LoginService) ((DefaultAppInterface)App.getApp().getAppInterface()).getComponent("login");
        loginService.refresh();
        DailyStarFragment.requestDailyStarUrl((Handler) null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the handler is handed to CacheUtils each time the splash
        // returns to the front.
        CacheUtils.prepare(getHandler());
    }
}
