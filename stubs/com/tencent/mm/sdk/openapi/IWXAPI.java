// Stand-in for the WeChat open SDK, old package com.tencent.mm.sdk.openapi (the served opensdk uses
// com.tencent.mm.opensdk.*, so no registry serves these names). The app's handle on WeChat, made by
// WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
