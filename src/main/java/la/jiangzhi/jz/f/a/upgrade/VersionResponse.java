/*
 * Response describing a version: int type and size, plus strings for ip, port, uri, content,
 * version name and md5.
 */
package la.jiangzhi.jz.f.a.upgrade;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.MsgResponse;

public class VersionResponse extends MsgResponse {
    @SerializedName("iType")
    public int type;

    @SerializedName("sIp")
    public String ip;

    @SerializedName("sContent")
    public String content;

    @SerializedName("iSize")
    public int size;

    @SerializedName("sVersionName")
    public String versionName;

    /**
     * The port arrives as a string, not a number, so any caller needing an int must parse it.
     */
    @SerializedName("sPort")
    public String port;

    @SerializedName("sUri")
    public String uri;

    @SerializedName("sMD5")
    public String md5;
}
