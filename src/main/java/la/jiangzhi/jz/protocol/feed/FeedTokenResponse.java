/*
 * Response holding a single token string, which Gson reads from sToken.
 */
package la.jiangzhi.jz.protocol.feed;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.MsgResponse;

public class FeedTokenResponse extends MsgResponse {
    @SerializedName("sToken")
    public String token;
}
