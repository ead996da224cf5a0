/*
 * Delayed task posted by SplashActivity that leaves the splash for MainActivity.
 */
package la.jiangzhi.jz.ui;

class SplashJumpRunnable implements Runnable {
    final SplashActivity activity;
    SplashJumpRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.gotoMain();
    }
}
