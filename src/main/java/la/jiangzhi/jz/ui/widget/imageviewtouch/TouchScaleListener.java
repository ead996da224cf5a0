/*
 * Forwards each step of a pinch on one ImageViewTouch to its zoomBy, passing the scale factor and
 * the focus point.
 */
package la.jiangzhi.jz.ui.widget.imageviewtouch;

import android.view.ScaleGestureDetector;

/**
 * Passes pinches of an ImageViewTouch back to it as zoom steps around the pinch center.
 */
class TouchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final ImageViewTouch owner;

	TouchScaleListener(ImageViewTouch owner) {
		this.owner = owner;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		owner.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		// Returning true makes the detector measure the next factor from this event's span, so
		// successive factors multiply instead of adding up.
		return true;
	}
}
