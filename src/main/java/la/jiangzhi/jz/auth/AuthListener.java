/*
 * Progress callback marking when an authorization starts, finishes or is cancelled.
 */
package la.jiangzhi.jz.auth;

public interface AuthListener {
    void onStart();

    void onFinish();

    void onCancel();
}
