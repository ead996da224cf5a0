/*
 * Paints the pressed colour over the image while a touch is down. onTouchEvent sets the flag on
 * ACTION_DOWN and clears it on up, cancel or outside, calling invalidate so that onDraw repaints.
 * Every event still goes to ImageView's own handling, so click listeners keep working.
 */
package la.jiangzhi.jz.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import la.jiangzhi.jz.R;

public class ClickImageView extends ImageView {

  private boolean pressed = false;
  private int pressedColor;

  public ClickImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initColor();
  }

  public ClickImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initColor();
  }

  private void initColor() {
    pressedColor = getResources().getColor(R.color.op_item_bg_p);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (pressed) {
      // drawColor runs after the image is drawn, so the fill covers the whole view.
      canvas.drawColor(pressedColor);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Move events fall through unchanged, so the overlay stays while the finger slides.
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
