/*
 * Query-string suffixes that ask an image service to resize or crop. Their pixel sizes are
 * computed from the screen once, when the class loads, which requires App.getApp() to be set by
 * then.
 */
package la.jiangzhi.jz;

import la.jiangzhi.jz.util.DensityUtil;

public class ImageUrls {

    /**
     * Uses the screen width in pixels at class load, so it does not change later if the width
     * changes.
     */
    public static final String AVATAR_SIZE_PARAM = "?imageView2/2/w/" + DensityUtil.getScreenWidth(App.getApp());
    @Deprecated
    public static final String CROP_300_PARAM = "?imageMogr2/crop/x" + DensityUtil.dipToPx(App.getApp(), 300.0F);
    /**
     * Builds exactly the same string as CROP_220_CENTER_PARAM.
     */
    public static final String CROP_220_PARAM = "?imageMogr2/gravity/center/crop/x" + DensityUtil.dipToPx(App.getApp(), 220.0F);
    public static final String CROP_220_CENTER_PARAM = "?imageMogr2/gravity/center/crop/x" + DensityUtil.dipToPx(App.getApp(), 220.0F);
    public static final String CROP_200_PARAM = "?imageMogr2/crop/x" + DensityUtil.dipToPx(App.getApp(), 200.0F);
    /**
     * 150 dp converted to pixels; SMALL_SUFFIX refers to this same string.
     */
    public static final String THUMB_150_PARAM = "?imageView2/0/w/" + DensityUtil.dipToPx(App.getApp(), 150.0F);
    public static final String SMALL_SUFFIX = THUMB_150_PARAM;
    public static final String AVATAR_SIZE_PARAM_2 = "?imageView2/2/w/"
            + DensityUtil.getScreenWidth(App.getApp());

}
