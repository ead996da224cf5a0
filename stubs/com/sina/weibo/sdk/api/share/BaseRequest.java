// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): no registry serves it. A share request sent
// with IWeiboShareAPI.sendRequest.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    public String transaction;
}
