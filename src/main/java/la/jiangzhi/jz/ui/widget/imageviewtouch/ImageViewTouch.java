/*
 * Shows a drawable through an image matrix built from two parts: baseMatrix places the image in
 * the view, and suppMatrix holds the user's zoom (1 to 3) and pan in view pixels, applied after
 * it. Pinches reach zoomBy through TouchScaleListener, and drags reach a() through
 * TouchGestureListener. After either one, center() pulls the image back inside the view's edges
 * and the combined matrix is applied again. A new drawable, display type or unzoomed layout change
 * resets both parts.
 */
package la.jiangzhi.jz.ui.widget.imageviewtouch;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import la.jiangzhi.jz.R;

/**
 * Image view that the user can pinch to zoom and drag to pan. The image is placed by a base
 * matrix (fit to the view for FIT_TO_SCREEN) and the user's zoom and pan are kept in a second
 * matrix on top of it. A single tap is passed to the ImageTouchListener. The view tags itself
 * with tag_touch, so PicDisplayViewPager can ask it whether a drag pans the image.
 */
public class ImageViewTouch extends ImageView {
	/**
	 * Upper bound of the user's zoom over the placed image; the lower bound of 1 is fixed in
	 * zoomBy.
	 */
	private static final float MAX_SCALE = 3f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	/**
	 * Reused buffer rebuilt by getDisplayMatrix on every call, so no new Matrix is allocated per
	 * touch event.
	 */
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	/**
	 * Shared result of getBitmapRect, overwritten on each call.
	 */
	private final RectF bitmapRect = new RectF();

	private DisplayType displayType;
	private ImageTouchListener touchListener;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;

	/**
	 * Set once the user has zoomed or panned; a new layout then keeps the user's position.
	 */
	protected boolean d;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The view only applies setImageMatrix while the scale type is MATRIX.
		setScaleType(ScaleType.MATRIX);
		// Stored under tag_touch so another view can find this one and call canScroll.
		setTag(R.id.tag_touch, this);
		gestureDetector = new GestureDetector(getContext(), new TouchGestureListener(this));
		scaleDetector = new ScaleGestureDetector(getContext(), new TouchScaleListener(this));
	}

	public void setDisplayType(DisplayType displayType) {
		this.displayType = displayType;
		resetMatrix();
	}

	public void setImageTouchListener(ImageTouchListener listener) {
		this.touchListener = listener;
	}

	public void setTouchListener(ImageTouchListener listener) {
		setImageTouchListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Before the first layout the size is 0 and resetMatrix leaves the image unscaled. The
		// first layout with a real size fits it, while later size changes leave an image the user
		// has moved alone.
		if (changed && !d) {
			resetMatrix();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event. The gesture detector is skipped while a pinch is
		// under way, so two fingers zoom without also panning.
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// Claims the whole gesture so the rest of its events keep coming here.
		return true;
	}

	/**
	 * Places the image anew: fitted and centered for FIT_TO_SCREEN, at its own size otherwise.
	 * The user's zoom and pan are dropped.
	 */
	private void resetMatrix() {
		baseMatrix.reset();
		suppMatrix.reset();
		d = false;
		Drawable drawable = getDrawable();
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		// Fitting needs a real view size and image size, otherwise the scale below would divide by
		// zero or give zero.
		if (drawable != null && displayType == DisplayType.FIT_TO_SCREEN && viewWidth > 0 && viewHeight > 0
				&& drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			float width = drawable.getIntrinsicWidth();
			float height = drawable.getIntrinsicHeight();
			// Worked case: a 2000x1000 image in a 1080x1920 view takes min(0.54, 1.92) = 0.54,
			// giving 1080x540, then moves down (1920 - 540) / 2 = 690.
			float scale = Math.min(viewWidth / width, viewHeight / height);
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
		}
		setImageMatrix(getDisplayMatrix());
	}

	private Matrix getDisplayMatrix() {
		displayMatrix.set(baseMatrix);
		// postConcat applies suppMatrix after baseMatrix, so zoom foci and pan distances are in
		// view pixels.
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/**
	 * The image's rectangle on the view, or null without an image.
	 */
	private RectF getBitmapRect() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return null;
		}
		// The intrinsic size mapped through the full matrix gives where the image lies on screen.
		bitmapRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		getDisplayMatrix().mapRect(bitmapRect);
		return bitmapRect;
	}

	/**
	 * Moves the image back so that it is centered where smaller than the view and leaves no gap
	 * at the edges where larger.
	 */
	private void center() {
		RectF rect = getBitmapRect();
		if (rect == null) {
			return;
		}
		float deltaX = 0;
		float deltaY = 0;
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		if (rect.width() <= viewWidth) {
			// Worked case: the image is 540 wide at left 0 in a 1080 view, so deltaX = 270 - 0 =
			// 270 and the image is centred. If it is 1620 wide at left 100, the next branch moves
			// it by -100.
			deltaX = (viewWidth - rect.width()) / 2f - rect.left;
		} else if (rect.left > 0) {
			deltaX = -rect.left;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
		}
		if (rect.height() <= viewHeight) {
			deltaY = (viewHeight - rect.height()) / 2f - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}
		// Only suppMatrix moves, so the fitted placement in baseMatrix is kept.
		suppMatrix.postTranslate(deltaX, deltaY);
	}

	final void zoomBy(float factor, float focusX, float focusY) {
		// Worked case: zoom 2.5 with factor 1.5 wants 3.75; that is clamped to 3, so the factor
		// applied becomes 3 / 2.5 = 1.2.
		float scale = e() * factor;
		if (scale < 1f) {
			scale = 1f;
		} else if (scale > MAX_SCALE) {
			scale = MAX_SCALE;
		}
		factor = scale / e();
		// suppMatrix gets only uniform scales and translations, so its MSCALE_X read by e() stays
		// the overall zoom.
		suppMatrix.postScale(factor, factor, focusX, focusY);
		d = true;
		// Zooming out around a focus near an edge can leave a gap; centering removes it before the
		// matrix is shown.
		center();
		setImageMatrix(getDisplayMatrix());
	}

	final void onSingleTap() {
		if (touchListener != null) {
			touchListener.onSingleTapConfirmed();
		}
	}

	/**
	 * The user's zoom over the placed image; 1 when not zoomed.
	 */
	public float e() {
		suppMatrix.getValues(matrixValues);
		// Fills the shared matrixValues buffer, which is overwritten on each call.
		return matrixValues[Matrix.MSCALE_X];
	}

	/**
	 * Pans the image by dx, dy, kept within its edges.
	 */
	public void c(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		center();
		setImageMatrix(getDisplayMatrix());
	}

	/**
	 * A drag: pans a zoomed image against the finger's distance. Not zoomed, it does nothing and
	 * returns false.
	 */
	public boolean a(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (e() == 1f) {
			return false;
		}
		d = true;
		// GestureDetector gives distances as previous minus current position, so the negation
		// moves the image with the finger.
		c(-distanceX, -distanceY);
		invalidate();
		return true;
	}

	/**
	 * Whether a drag by dx (positive: finger moving right) would still pan the image rather than
	 * reach its edge.
	 */
	public boolean canScroll(int dx) {
		RectF rect = getBitmapRect();
		if (rect == null) {
			return false;
		}
		if (dx > 0) {
			// The one-pixel margin lets an edge that float rounding leaves just short of the view
			// border count as reached. Worked case: left at -0.5 returns false, left at -40
			// returns true.
			return rect.left < -1f;
		}
		return rect.right > getWidth() + 1f;
	}
}
