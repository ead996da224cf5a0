/*
 * Fieldless type, which Gson serialises as an empty JSON object.
 */
package la.jiangzhi.jz.protocol;

public class EmptyPacket {
}
