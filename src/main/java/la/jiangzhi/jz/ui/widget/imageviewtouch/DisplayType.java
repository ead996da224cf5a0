/*
 * The one placement mode that ImageViewTouch checks whenever it resets its matrices.
 */
package la.jiangzhi.jz.ui.widget.imageviewtouch;

/**
 * How ImageViewTouch places a new image: FIT_TO_SCREEN scales it to fit the view and centers it.
 */
public enum DisplayType {
	FIT_TO_SCREEN
}
