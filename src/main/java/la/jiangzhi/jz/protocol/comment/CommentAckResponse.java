/*
 * Response type with no fields beyond those MsgResponse declares.
 */
package la.jiangzhi.jz.protocol.comment;

import la.jiangzhi.jz.protocol.MsgResponse;

public class CommentAckResponse extends MsgResponse {
}
