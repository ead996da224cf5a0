package la.jiangzhi.jz.ui;

/**
 * Shows a short message from a resource id or text.
 */
public interface ToastTip {
    void show(int messageId);

    void show(String message);
}
