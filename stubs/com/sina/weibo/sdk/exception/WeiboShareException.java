// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): no registry serves it. An error of the
// share API's environment check; the stand-in's check never fails.
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends WeiboException {
}
