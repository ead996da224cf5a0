// Stand-in for the WeChat open SDK, old package com.tencent.mm.sdk.openapi (the served opensdk uses
// com.tencent.mm.opensdk.*, so no registry serves these names). WeChat's answer to a request,
// handed to IWXAPIEventHandler.onResp. errCode 0 is success.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
