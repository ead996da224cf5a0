/*
 * Shows the current image cropped to a circle, with an optional ring border. Every image setter
 * turns its input into a bitmap through toBitmap, then calls updateShader. updateShader wraps the
 * bitmap in a BitmapShader and computes the border and image radii from the view size.
 * updateMatrix then scales and centres the shader so it centre-crops into the area inside the
 * border. Calls to updateShader that arrive before the constructor reaches setup are only recorded
 * in pendingUpdate and replayed there. The scale type is pinned to CENTER_CROP, and
 * adjustViewBounds cannot be enabled.
 */
package la.jiangzhi.jz.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import la.jiangzhi.jz.ResourceIds;

public class CircleImageView extends ImageView{

    private static final ScaleType CENTER_CROP_SCALE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private final RectF drawableRect = new RectF();
    private final RectF viewRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    /**
     * Pixels subtracted from the image circle's radius when drawing. The border radius is not
     * affected.
     */
    protected int circleInset = 0;
    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;
    protected float circleRadius;
    private float borderRadius;
    // image view configurations
    private ColorFilter colorFilter;
    /**
     * Stays false until setup runs at the end of the constructor. Until then, updateShader only
     * sets pendingUpdate.
     */
    private boolean ready;
    private boolean pendingUpdate;

    public CircleImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CircleImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attributeSet, ResourceIds.CIRCLE_IMAGE_VIEW, defStyleAttr, 0);
        borderWidth = array.getDimensionPixelSize(0, borderWidth);
        borderColor = array.getColor(1, borderColor);
        // Index 0 is the border width, 1 the border colour and 2 the inset. Width and inset
        // default to 0 pixels.
        circleInset = array.getDimensionPixelSize(2, 0);
        array.recycle();
        setup();
    }

    /**
     * Returns null for a null drawable or when the bitmap cannot be allocated. With a null bitmap,
     * updateShader leaves the previous shader and radii in place.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null)return null;
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            // A ColorDrawable has no intrinsic size, so a 2x2 bitmap is enough to hold its single
            // colour. Other drawables are rendered at their intrinsic size.
            final int width = (drawable instanceof ColorDrawable) ? 2 : drawable.getIntrinsicWidth();
            final int height = (drawable instanceof ColorDrawable) ? 2 : drawable.getIntrinsicHeight();
            final Bitmap bitmap = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
            final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void setup() {
        // Calls super directly because this class's setScaleType override accepts CENTER_CROP
        // without ever passing it on.
        super.setScaleType(CENTER_CROP_SCALE);
        ready = true;
        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    private void updateShader() {
        if (!ready) {
            pendingUpdate = true;
            return;
        }

        if (bitmap == null) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(shader);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        viewRect.set(0, 0, getWidth(), getHeight());
        // Worked example with a 100x100 view and a border of 4. borderRadius is min(96/2, 96/2) =
        // 48, drawableRect is (4,4)-(96,96), and circleRadius is 46. The 4-pixel stroke centred on
        // radius 48 then covers radii 46 to 50, meeting the image edge.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2, (viewRect.width() - borderWidth) / 2);
        drawableRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        circleRadius = Math.min(drawableRect.height() / 2, drawableRect.width() / 2);
        updateMatrix();
        invalidate();
    }

    private void updateMatrix() {
        float scale;
        float dx;
        float dy = 0;
        shaderMatrix.set(null);
        // Cross-multiplied aspect comparison: true when the bitmap is relatively wider than
        // drawableRect. In that case the height is fitted and the sides are cropped, otherwise the
        // width is fitted and the top and bottom are cropped. Example: a 200x100 bitmap in a 92x92
        // rect gets scale 0.92 and dx -46, so only the middle 100 source pixels of width show.
        if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
            scale = drawableRect.height() / bitmapHeight;
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = drawableRect.width() / bitmapWidth;
            dx = 0;
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
        }
        shaderMatrix.setScale(scale, scale);
        // Adds borderWidth so the image is positioned relative to drawableRect's corner rather
        // than the view's.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        // shader is non-null here because updateShader creates it before calling this method.
        shader.setLocalMatrix(shaderMatrix);
    }

    @Override
    public ScaleType getScaleType() {
        return CENTER_CROP_SCALE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The parent's onDraw is never called, so the image is painted only through the circular
        // shader.
        if (getDrawable() == null) {
            return;
        }
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius - circleInset, bitmapPaint);
        if (borderWidth != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radii and the matrix depend on the view size, so they are recomputed on every
        // resize.
        updateShader();
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Compares by identity. The filter goes onto bitmapPaint, because onDraw never uses the
        // ImageView's own drawing.
        if (cf == colorFilter) {
            return;
        }
        colorFilter = cf;
        bitmapPaint.setColorFilter(colorFilter);
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Reads back getDrawable because the superclass is what resolves the resource into a
        // drawable.
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any other scale type throws. CENTER_CROP is accepted silently, since setup already
        // applied it.
        if (scaleType != CENTER_CROP_SCALE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }
}
