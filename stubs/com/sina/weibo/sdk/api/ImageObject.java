// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): no registry serves it. The picture of a
// share; no Weibo app is here to take it, so it is not kept.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {

    public void setImageObject(Bitmap bitmap) {
    }
}
