/*
 * Calls BaseActivity.onTitleBarReady when a click lands less than 600 ms after the previous one.
 */
package la.jiangzhi.jz.ui;

import android.view.View;

class DoubleTapListener implements View.OnClickListener {
    final BaseActivity activity;
    private int tapCount;
    private long lastTapTime;

    public DoubleTapListener(BaseActivity activity) {
        this.activity = activity;
        this.tapCount = 0;
        this.lastTapTime = 0;
    }

    @Override
    public void onClick(View v) {
        long currentTapTime = System.currentTimeMillis();
        if(currentTapTime - lastTapTime < 600){
            tapCount++;
            // tapCount is 1 whenever this runs, so every quick follow-up click fires. Clicks at 0
            // and 500 ms fire at 500; a click at 1200 ms starts over.
            if(tapCount >= 1){
                tapCount = 0;
                activity.onTitleBarReady();
            }
        }else{
            tapCount = 0;
        }
        lastTapTime = currentTapTime;
    }
}
