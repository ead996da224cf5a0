/*
 * Receives failures either as a numeric error code or as a response packet.
 */
package la.jiangzhi.jz.net;

import la.jiangzhi.jz.protocol.ResponsePacket;

public interface ResultCallback<T> {
    public void onErrorCode(long errorCode);
    public void onError(ResponsePacket rpkg);
}
