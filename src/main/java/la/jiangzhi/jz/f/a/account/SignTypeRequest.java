/*
 * Request carrying one int chosen by the caller, sent under iSignType.
 */
package la.jiangzhi.jz.f.a.account;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class SignTypeRequest extends EmptyPacket {
    @SerializedName("iSignType")
    public int signType;
}
