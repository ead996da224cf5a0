/*
 * Ways to show a short message, given as a string resource id or as text.
 */
package la.jiangzhi.jz.ui;

public interface ToastTip {
    void show(int messageId);

    void show(String message);

    void showTip(int messageId);

    void showToast(int messageId);

    void showTextRes(int messageId);

    void showText(String message);
}
