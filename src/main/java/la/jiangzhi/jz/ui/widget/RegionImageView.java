/*
 * ImageViewTouch that can show a large image file one view-sized piece at a time. loadImagePath
 * opens a BitmapRegionDecoder for the path and posts a RegionImageRunnable, and
 * decodeVisibleRegion decodes the area at offsetX/offsetY that matches the view's size and sets it
 * as the bitmap. When a decoder is loaded and e() returns 1, the override of a shifts those
 * offsets and decodes again; otherwise it calls c or the superclass version.
 */
package la.jiangzhi.jz.ui.widget;

import android.content.Context;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.io.IOException;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.ui.widget.imageviewtouch.ImageViewTouch;

public class RegionImageView extends ImageViewTouch {
    private BitmapRegionDecoder regionDecoder;

    private final Rect regionRect;

    private int offsetX;
    private int offsetY;

    public RegionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        regionRect = new Rect();
    }

    public RegionImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        regionRect = new Rect();
    }

    final void decodeVisibleRegion() {
        if (regionDecoder != null) {
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            int imgWidth = regionDecoder.getWidth();
            int imgHeight = regionDecoder.getHeight();

            // Clamps each offset to 0 first, then to image size minus view size (2000 - 1080 turns
            // 1500 into 920); when the image is smaller than the view that bound is negative (800
            // - 1080 = -280), so the later left/top clamp and right/bottom clip keep the region
            // within 0..800.
            if (offsetY < 0) {
                offsetY = 0;
            } else if (offsetY > (imgHeight - viewHeight)) {
                offsetY = imgHeight - viewHeight;
            }

            if (offsetX < 0) {
                offsetX = 0;
            } else if (offsetX > (imgWidth - viewWidth)) {
                offsetX = imgWidth - viewWidth;
            }

            int right = offsetX + viewWidth;
            int bottom = offsetY + viewHeight;
            int rightClip = right <= imgWidth ? right : imgWidth;
            int bottomClip = bottom <= imgHeight ? bottom : imgHeight;
            int left = offsetX < 0 ? 0 : offsetX;
            int top = offsetY < 0 ? 0 : offsetY;

            regionRect.set(left, top, rightClip, bottomClip);
            // Each call decodes a new bitmap for the region and replaces the previous one.
            setImageBitmap(regionDecoder.decodeRegion(regionRect, null));
        }
    }

    public void loadImagePath(String path) {
        try {
            // On failure the error is logged and any earlier decoder stays in place.
            regionDecoder = BitmapRegionDecoder.newInstance(path, true);
        } catch (IOException e) {
            Log.e("RegionImageView", e.toString());
            return;
        }

        // decode the visible region after the view has been measured and laid out
        post(new RegionImageRunnable(this));
    }

    @Override
    public boolean a(MotionEvent e1,
                     MotionEvent e2,
                     float velocityX,
                     float velocityY) {
        boolean result = true;
        if (regionDecoder != null) {

            if (e() != 1f) {
                d = true;
                float diffX = -velocityX;
                float diffY = -velocityY;
                c(diffX, diffY);
                invalidate();
            } else {
                // The float sum is cast back to int by the compound assignment, dropping its
                // fractional part.
                offsetX += velocityX;
                offsetY += velocityY;
                decodeVisibleRegion();
            }

        } else {
            result = super.a(e1, e2, velocityX, velocityY);
        }
        return result;
    }

}
