/*
 * Lets an ImageViewTouch attached to a page under the tag_touch key decide whether a horizontal
 * drag stays with it instead of changing pages.
 */
package la.jiangzhi.jz.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.widget.imageviewtouch.ImageViewTouch;

public class PicDisplayViewPager extends ViewPager {
  public PicDisplayViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private ImageViewTouch findTouchView(View v) {
    Object o = v.getTag(R.id.tag_touch);
    if (o != null && o instanceof ImageViewTouch) {
      return (ImageViewTouch) o;
    } else {
      return null;
    }
  }

  @Override
  protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
    ImageViewTouch itv = findTouchView(v);
    if (itv != null) {
      return itv.canScroll(dx);
    } else {
      return super.canScroll(v, checkV, dx, x, y);
    }
  }
}
