// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): no registry serves it. Weibo's answer to a
// share request, handed to IWeiboHandler.Response. errCode 0 is success.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
    public String transaction;
}
