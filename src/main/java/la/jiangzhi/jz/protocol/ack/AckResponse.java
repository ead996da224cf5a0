/*
 * Empty response type that adds no fields to MsgResponse.
 */
package la.jiangzhi.jz.protocol.ack;

import la.jiangzhi.jz.protocol.MsgResponse;

public class AckResponse extends MsgResponse {
}
