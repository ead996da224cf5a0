// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): no registry serves it. The app's sign-in
// settings (app key, redirect URL, scope), handed to SsoHandler. The stand-in signs in without
// them.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }
}
