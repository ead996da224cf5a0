/*
 * Draws a circular image with an optional line of centred text and a translucent press overlay.
 * The constructors read the text, text size and text colour from the CIRCLE_IMAGE_BUTTON
 * attributes, then copy them into two paints. The touch handler toggles the pressed flag, and
 * onDraw paints the text and overlay after the superclass has painted the circle. The public setup
 * and updateShader here only switch the text on or off. Because the superclass methods with those
 * names are private, they are separate methods, not overrides.
 */
package la.jiangzhi.jz.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import la.jiangzhi.jz.ResourceIds;

public class CircleImageButton extends CircleImageView {

    private static final int pressColor = Color.parseColor("#1f000000");

    private float textSize;
    private int textColor;
    private CharSequence text;
    private boolean pressed = false;
    private final Paint pressPaint = new Paint();
    private final Paint textPaint = new Paint();
    private boolean textShown = false;

    public CircleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before updateMatrix, because the paints copy textColor and textSize from the
        // attributes read here.
        readAttributes(context, attrs);
        updateMatrix();
    }

    public CircleImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        updateMatrix();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Index 0 holds the text, 1 the text size and 2 the text colour. Each is first tried as a
        // resource reference, because getResourceId returns 0 when the attribute holds a literal
        // value or is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.CIRCLE_IMAGE_BUTTON);
        int textSizeId = array.getResourceId(1, 0);
        if (textSizeId > 0) {
            textSize = array.getResources().getDimension(textSizeId);
        } else {
            // Falls back to 12 pixels, not 12 sp, when no size is given.
            textSize = array.getDimension(1, 12);
        }
        int textColorId = array.getResourceId(2, 0);
        if (textColorId > 0) {
            textColor = array.getResources().getColor(textColorId);
        } else {
            textColor = array.getColor(2, Color.BLACK);
        }
        int textId = array.getResourceId(0, 0);
        if (textId > 0) {
            text = array.getResources().getText(textId);
        } else {
            text = array.getString(0);
        }
        array.recycle();
    }

    /**
     * Private, so it does not replace the superclass's own private updateMatrix. It only
     * configures the press and text paints.
     */
    private void updateMatrix() {
        pressPaint.setStyle(Paint.Style.FILL);
        pressPaint.setAntiAlias(true);
        pressPaint.setColor(pressColor);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setup() {
        textShown = true;
        invalidate();
    }

    public void updateShader() {
        textShown = false;
        invalidate();;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text != null && textShown) {
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            // Puts the baseline below the vertical centre by the font's bottom extent. For
            // example, with a height 100 and fontMetrics.bottom 3, the baseline is 53.
            int baseline = getHeight() / 2 + Math.abs(fontMetricsInt.bottom);
            canvas.drawText(text.toString(), getWidth() / 2, baseline, textPaint);
        }
        // Drawn after the text, so the overlay darkens the text as well. Its radius is half the
        // width, which assumes a square view.
        if (isClickable() && pressed) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, pressPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MOVE leaves the pressed state as it is. Every event is still passed to the
        // superclass, so click handling keeps working.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                pressed = false;
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }
}
