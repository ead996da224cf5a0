/*
 * A Runnable that the keyboard layout listener posts to hide the activity's post container when it
 * runs.
 */
package la.jiangzhi.jz.ui.official.word;

import android.view.View;

class HideViewTask implements Runnable {
    final KeyboardLayoutListener owner;

    HideViewTask(KeyboardLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.postContainer.setVisibility(View.GONE);
    }
}
