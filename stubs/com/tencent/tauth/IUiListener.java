// Stand-in for the Tencent QQ connect SDK (com.tencent.tauth): no SDK is served by any registry.
// Receives the outcome of a Tencent or UserInfo call (sign-in, share, user info).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
