// Stand-in for the WeChat open SDK, old package com.tencent.mm.sdk.openapi (the served opensdk uses
// com.tencent.mm.opensdk.*, so no registry serves these names). A web page to share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
