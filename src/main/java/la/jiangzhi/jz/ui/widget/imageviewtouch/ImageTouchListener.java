/*
 * Callback contract with no arguments, invoked when ImageViewTouch confirms a single tap.
 */
package la.jiangzhi.jz.ui.widget.imageviewtouch;

/**
 * Told of a single tap on an ImageViewTouch.
 */
public interface ImageTouchListener {
	void onSingleTapConfirmed();
}
