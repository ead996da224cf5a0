// Stand-in for the WeChat open SDK, old package com.tencent.mm.sdk.openapi (the served opensdk uses
// com.tencent.mm.opensdk.*, so no registry serves these names). A request the app sends to WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
