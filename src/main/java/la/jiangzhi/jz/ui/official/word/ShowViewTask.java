/*
 * A Runnable that the keyboard layout listener posts to make the activity's post container visible
 * when it runs.
 */
package la.jiangzhi.jz.ui.official.word;

import android.view.View;

class ShowViewTask implements Runnable {
    final KeyboardLayoutListener owner;

    ShowViewTask(KeyboardLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.postContainer.setVisibility(View.VISIBLE);
    }
}
