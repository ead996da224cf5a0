/*
 * Response carrying one CommentInfo, which Gson reads from the JSON key stComment.
 */
package la.jiangzhi.jz.protocol.comment;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.CommentInfo;

public class AddCommentResponse extends MsgResponse {
    @SerializedName("stComment")
    public CommentInfo comment;
}
