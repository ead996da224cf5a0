/*
 * A request that declares no fields beyond those EmptyPacket has.
 */
package la.jiangzhi.jz.net.feed;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class EmptyRequest extends EmptyPacket {
}
