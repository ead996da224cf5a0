/*
 * Paints a mostly opaque black overlay across the view except for a square hole holding a mark
 * image, and reports taps inside the mark to a listener. Callers set the image and rectangle
 * through the setters; dispatchDraw then calls drawMask, which loads and scales the bitmap and
 * paints both regions, while onTouchEvent tests ACTION_DOWN points against the stored rectangle.
 */
package la.jiangzhi.jz.ui.widget.tips;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import la.jiangzhi.jz.R;

public class GuideMarkView extends View {
    private int markResource = R.drawable.bg_mark_m;
    private Paint markPaint;
    private int markX = 0;
    private int markY = 0;
    private int markWidth;
    private int markHeight;

    /**
     * ARGB value with alpha 0xd9 of 0xff over black, so the overlay is mostly opaque.
     */
    private int overlayColor = 0xd9000000;

    private OnClickListener clickListener;

    public GuideMarkView(Context context) {
        this(context, null);
    }

    public GuideMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        markPaint = new Paint();
    }

    private Bitmap loadMarkBitmap() {
        Bitmap markBitmap = BitmapFactory.decodeResource(getResources(), markResource);

        // The bitmap is decoded on every draw and scaled to a square whose side is the larger
        // bound, e.g. bounds 180x120 give 180x180, so the drawn mark can cover more than the hit
        // area; the unscaled original is recycled once replaced.
        int size = Math.max(markWidth, markHeight);
        if (markBitmap.getWidth() != size || markBitmap.getHeight() != size) {
            Bitmap newMarkBitmap = Bitmap.createScaledBitmap(markBitmap, size, size, false);
            markBitmap.recycle();
            markBitmap = newMarkBitmap;
        }

        return markBitmap;
    }

    private void drawMask(Canvas canvas) {
        Bitmap markBitmap = loadMarkBitmap();

        int bitmapWidth = markBitmap.getWidth();
        int bitmapHeight = markBitmap.getHeight();

        // Each pass has its own save/restore so the DIFFERENCE clip of the first does not limit
        // the second.
        canvas.save();

        // 蒙层覆盖标记区域以外的部分
        canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.clipRect(markX, markY, markX + bitmapWidth, markY + bitmapHeight, Region.Op.DIFFERENCE);
        canvas.drawColor(overlayColor);

        canvas.restore();

        canvas.save();

        // 清空标记区域后画上标记图片
        canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.clipRect(markX, markY, markX + bitmapWidth, markY + bitmapHeight, Region.Op.INTERSECT);
        // CLEAR first erases whatever was already drawn in the square, so the image's transparent
        // pixels stay see-through.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(markBitmap, markX, markY, markPaint);

        canvas.restore();

    }

    private boolean containsPoint(float x, float y) {
        // Uses the unscaled width and height with strict comparisons, so points exactly on an edge
        // do not count.
        return x > markX && y > markY && x < markX + markWidth && y < markY + markHeight;
    }

    public void setMarkResource(int markResource) {
        this.markResource = markResource;
    }

    public void setMarkBounds(int left, int top, int width, int height) {
        this.markX = left;
        this.markY = top;
        this.markWidth = width;
        this.markHeight = height;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        drawMask(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN inside the mark fires the listener; every event, hit or not, still
            // goes on to the default handling.
            if (containsPoint(event.getX(), event.getY())) {
                if (clickListener != null) {
                    clickListener.onClick(this);
                }
            }
        }

        return super.onTouchEvent(event);
    }
}
