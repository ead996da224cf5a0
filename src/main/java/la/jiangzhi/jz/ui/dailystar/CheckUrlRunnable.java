/*
 * Runs off the main thread to send a HEAD request for the daily star URL. It reports the result to
 * the fragment's handler as message 4 when the status is 200, or message 3 for any other status.
 */
package la.jiangzhi.jz.ui.dailystar;

import android.os.Message;

import org.apache.http.HttpStatus;

class CheckUrlRunnable implements Runnable {
    final DailyStarFragment fragment;

    CheckUrlRunnable(DailyStarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Message msg = new Message();
        // An IOException makes this -1, so a failed request is reported as a failed check.
        int statusCode = fragment.fetchStatusCode(fragment.dailyStarUrl);
        if (statusCode != HttpStatus.SC_OK) {
            // url check failed
            msg.what = 3;
        } else {
            // url check succeeded
            msg.what = 4;
        }
        // The half-second delay starts only after the blocking request returns.
        fragment.getHandler().sendMessageDelayed(msg, 500);
    }
}
