/*
 * Request type adding no fields to EmptyPacket.
 */
package la.jiangzhi.jz.protocol.login;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class SessionRequest extends EmptyPacket {
}
