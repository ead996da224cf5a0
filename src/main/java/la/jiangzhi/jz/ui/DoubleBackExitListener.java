/*
 * Calls MainActivity.onMainReady when a click lands less than 600 ms after the previous one.
 */
package la.jiangzhi.jz.ui;

import android.view.View;

class DoubleBackExitListener implements View.OnClickListener {
    final MainActivity activity;
    private int tapCount;
    private long lastTapTime;

    public DoubleBackExitListener(MainActivity activity) {
        this.activity = activity;
        this.tapCount = 0;
        this.lastTapTime = 0;
    }

    @Override
    public void onClick(View v) {
        long currentTapTime = System.currentTimeMillis();
        if(currentTapTime - lastTapTime < 600){
            tapCount++;
            // tapCount is 1 whenever this runs, so each click within 600 ms of the one before
            // fires. Clicks at 0, 400 and 700 ms fire at 400 and 700.
            if(tapCount >= 1){
                tapCount = 0;
                activity.onMainReady();
            }
        }else{
            tapCount = 0;
        }
        lastTapTime = currentTapTime;
    }
}
