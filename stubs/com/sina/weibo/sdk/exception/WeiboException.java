// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): no registry serves it. An error of a Weibo
// call.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
