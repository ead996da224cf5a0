/*
 * Response carrying one long follow time, read from the JSON key uiFollowTime.
 */
package la.jiangzhi.jz.f.a.account;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.MsgResponse;

public class AccountFollowTimeResponse extends MsgResponse {
    @SerializedName("uiFollowTime")
    public long followTime;
}
