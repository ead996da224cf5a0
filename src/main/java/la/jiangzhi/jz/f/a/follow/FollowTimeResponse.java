/*
 * Response holding one long read from uiFollowTime, the same shape as AccountFollowTimeResponse.
 */
package la.jiangzhi.jz.f.a.follow;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.MsgResponse;

public class FollowTimeResponse extends MsgResponse {
    @SerializedName("uiFollowTime")
    public long followTime;
}
