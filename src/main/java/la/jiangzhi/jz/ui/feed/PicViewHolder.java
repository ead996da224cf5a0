/*
 * Holds the image view of one pager page, stored as the page view's tag so recycled pages can
 * reuse it.
 */
package la.jiangzhi.jz.ui.feed;

import la.jiangzhi.jz.ui.widget.RegionImageView;

class PicViewHolder {
	public RegionImageView image;
}
