// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): no registry serves it. Told when the user
// declines to install the Weibo app; the stand-in's Weibo app is always installed, so it is never
// called.
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {

    void onCancel();
}
