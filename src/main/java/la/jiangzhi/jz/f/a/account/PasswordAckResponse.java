/*
 * Response type with no fields of its own beyond what MsgResponse declares.
 */
package la.jiangzhi.jz.f.a.account;

import la.jiangzhi.jz.protocol.MsgResponse;

public class PasswordAckResponse extends MsgResponse {
}
