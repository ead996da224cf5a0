/*
 * Response type declaring no fields of its own.
 */
package la.jiangzhi.jz.protocol.feed;

import la.jiangzhi.jz.protocol.MsgResponse;

public class FeedEmptyResponse extends MsgResponse {
}
