// Stand-in for the WeChat open SDK, old package com.tencent.mm.sdk.openapi (the served opensdk uses
// com.tencent.mm.opensdk.*, so no registry serves these names). Receives what IWXAPI.handleIntent
// finds in an intent.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
