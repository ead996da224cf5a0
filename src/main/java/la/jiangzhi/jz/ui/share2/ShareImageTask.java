/*
 * Shares the title and description of a ShareInfo to Weibo, with a picture when one is available.
 */
package la.jiangzhi.jz.ui.share2;

import com.nostra13.universalimageloader.core.ImageLoader;

import la.jiangzhi.jz.ui.share.WeiboShareHelper;

public class ShareImageTask {
    private ShareInfo info;

    public ShareImageTask(ShareInfo info) {
        this.info = info;
    }

    public void shareWithImage() {
        WeiboShareHelper helper = new WeiboShareHelper(info.getActivity());

        // Title and description are joined with no separator, so "Hi" and " there" become "Hi
        // there".
        String msg = info.getTitle() + info.getDescription();

        // A ready bitmap is shared at once. Otherwise an image path is loaded asynchronously as a
        // file URI and shared by ShareImageListener. With neither, only the text is sent.
        if (info.getBitmap() != null) {
            helper.shareTextAndImage(msg, info.getBitmap());
        } else if (info.getImagePath() != null) {
            ImageLoader.getInstance().loadImage("file://" + info.getImagePath(), new ShareImageListener(this, helper, msg));
        } else {
            helper.shareText(msg);
        }
    }
}
