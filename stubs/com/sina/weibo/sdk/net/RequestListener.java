// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): no registry serves it. Receives the answer
// of an open API call (LogoutAPI, UsersAPI): a JSON text, or an error.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public interface RequestListener {

    void onComplete(String response);

    void onComplete4binary(ByteArrayOutputStream responseOS);

    void onIOException(IOException e);

    void onError(WeiboException e);
}
