// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): no registry serves it. A share of a text
// and a picture together.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {

    public WeiboMultiMessage multiMessage;
}
