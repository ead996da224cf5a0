/*
 * Plain value object, not a packet, describing the client device; LoginRequest nests it as the
 * stClientInfo JSON object.
 */
package la.jiangzhi.jz.protocol.login;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    @SerializedName("sPlatform")
    public String platform;
    @SerializedName("sChannelId")
    public String channelId;
    @SerializedName("sImei")
    public String imei;
    @SerializedName("sHardware")
    public String hardware;
    @SerializedName("iTelecomOper")
    public int telecomOper;
    @SerializedName("iScreenWidth")
    public int screenWidth;
    /**
     * Gson matches the key text iScreenHight literally, so the field may be renamed, but that
     * string must stay exactly as written.
     */
    @SerializedName("iScreenHight")
    public int screenHeight;
    @SerializedName("sOsVersion")
    public String osVersion;
    @SerializedName("sOsSdkInt")
    public String osSdkInt;
    @SerializedName("sMemorySize")
    public String memorySize;
    @SerializedName("sMac")
    public String mac;
}
