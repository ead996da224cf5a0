/*
 * Outcome of an authorization attempt: success, failure with an error code, or cancellation.
 */
package la.jiangzhi.jz.auth;

public interface AuthCallback {
    void onSuccess();

    void onError(int errCode);

    void onCancel();
}
