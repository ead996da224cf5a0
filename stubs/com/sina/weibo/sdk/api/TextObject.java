// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): no registry serves it. The text of a share.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {

    public String text;
}
