/*
 * Response carrying one int, read from the JSON key iSigned.
 */
package la.jiangzhi.jz.f.a.account;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.MsgResponse;

public class SignStatusResponse extends MsgResponse {
    @SerializedName("iSigned")
    public int signed;
}
