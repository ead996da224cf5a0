/*
 * Runnable that fills the image cache with every image of the activity's feed.
 */
package la.jiangzhi.jz.ui.feed.rich;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.utils.ImageOptions;

/**
 * Loads the feed's images into the image cache off the main thread, so the image rows show at
 * once.
 */
class DetailPrefetchTask implements Runnable {
    final WrapFeedDetailActivity activity;

    DetailPrefetchTask(WrapFeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FeedEntity feed = activity.feed;
        // Reads activity.feed once. With no feed or no image list there is nothing to load.
        if (feed == null || feed.getImages() == null) {
            return;
        }
        List<String> urls = feed.getImages();
        for (String url : urls) {
            // loadImageSync blocks until each image is loaded, so this must run off the main
            // thread. The bitmaps are discarded; only the cache is filled.
            ImageLoader.getInstance().loadImageSync(url, ImageOptions.feedImageOptions());
        }
    }
}
