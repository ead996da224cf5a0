// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): no registry serves it. What a WeiboMessage
// carries (TextObject, ImageObject).
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
