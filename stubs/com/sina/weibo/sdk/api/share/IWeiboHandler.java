// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): no registry serves it. Receivers of what
// IWeiboShareAPI.handleWeiboResponse finds in an intent.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {

        void onResponse(BaseResponse resp);
    }
}
