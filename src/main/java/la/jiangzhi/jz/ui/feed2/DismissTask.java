/*
 * Runnable that SavePicDialog.saveAndNotify posts with a 500 ms delay to close that popup.
 */
package la.jiangzhi.jz.ui.feed2;

class DismissTask implements Runnable {
    final SavePicDialog owner;

    DismissTask(SavePicDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismissDialog();
    }
}
