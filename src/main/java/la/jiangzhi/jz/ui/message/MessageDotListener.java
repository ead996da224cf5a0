/*
 * Callbacks that MessageListFragment makes on its hosting activity, which must implement this
 * interface.
 */
package la.jiangzhi.jz.ui.message;

/**
 * The host of the message pages: keeps the new-message dots and the clear button in step.
 */
public interface MessageDotListener {
	void clearRetDot(int position);

	void hasUserMsg(boolean has);
}
