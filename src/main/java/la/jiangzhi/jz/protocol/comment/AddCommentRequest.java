/*
 * Comment request body extending EmptyPacket; Gson writes each field under the JSON key named in
 * its SerializedName annotation.
 */
package la.jiangzhi.jz.protocol.comment;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class AddCommentRequest extends EmptyPacket {
    @SerializedName("iFeedId")
    public int feedId;
    @SerializedName("sContent")
    public String content;
    @SerializedName("uiTargetUserId")
    public int targetUserId;
}
