// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): no registry serves it. Receives the outcome
// of a sign-in (SsoHandler.authorize): a Bundle with uid, access_token and expires_in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
