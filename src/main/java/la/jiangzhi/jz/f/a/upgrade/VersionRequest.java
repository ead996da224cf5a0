/*
 * Request carrying one int platform id, sent under iPlatId.
 */
package la.jiangzhi.jz.f.a.upgrade;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class VersionRequest extends EmptyPacket {
    /**
     * Starts at 1, so a new instance sends 1 unless the caller changes it.
     */
    @SerializedName("iPlatId")
    public int platformId = 1;
}
