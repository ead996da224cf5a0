/*
 * Response type adding no fields to MsgResponse.
 */
package la.jiangzhi.jz.protocol.login;

import la.jiangzhi.jz.protocol.MsgResponse;

public class LogoutResponse extends MsgResponse {
}
