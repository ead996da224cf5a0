// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): no registry serves it. A share of a text
// and a picture together.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
}
