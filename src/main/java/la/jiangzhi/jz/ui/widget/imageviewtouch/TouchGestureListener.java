/*
 * Forwards the GestureDetector callbacks of one ImageViewTouch to that view: drags go to its a()
 * method and confirmed single taps go to onSingleTap.
 */
package la.jiangzhi.jz.ui.widget.imageviewtouch;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Passes drags and single taps of an ImageViewTouch back to it.
 */
class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ImageViewTouch owner;

	TouchGestureListener(ImageViewTouch owner) {
		this.owner = owner;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Claimed, so that the detector goes on to report the drag or tap that follows.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Returns false for an image that is not zoomed in; the view's onTouchEvent still claims
		// the event.
		return owner.a(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		owner.onSingleTap();
		return true;
	}
}
