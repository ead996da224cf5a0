// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): no registry serves it. A share of one
// object (text or picture).
package com.sina.weibo.sdk.api;

public class WeiboMessage {

    public BaseMediaObject mediaObject;
}
