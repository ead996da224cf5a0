/*
 * Forwards to ImageOptions.imageOptions for the image loader's display settings.
 */
package la.jiangzhi.jz.ui.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DisplayOptions {
    public static DisplayImageOptions getImageOptions() {
        return ImageOptions.imageOptions();
    }
}
