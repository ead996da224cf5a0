/*
 * Runnable that shows a toast on the host's owner dialog with the feed_pic_saved_tip text,
 * formatted with the result held by the given TaskFuture.
 */
package la.jiangzhi.jz.ui.feed2;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.task.TaskFuture;

class PicSavedTip implements Runnable {
    final ImageResultCallback host ;
    final TaskFuture result ;
    PicSavedTip(ImageResultCallback host , TaskFuture result){
        this.host = host ;
        this.result = result ;
    }
    @Override
    public void run() {
        host.owner.getToastTip().show(host.owner.activity.getString(R.string.feed_pic_saved_tip , result.getResult())) ;
    }
}
