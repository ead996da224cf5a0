/*
 * Response holding a page of CommentInfo entries plus hasMore and a long time value; Gson fills
 * comments from stCommentList and leaves it null when that key is absent.
 */
package la.jiangzhi.jz.protocol.comment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.CommentInfo;

public class CommentListResponse extends MsgResponse {
    @SerializedName("iHasMore")
    public int hasMore;
    @SerializedName("uiTime")
    public long time;
    @SerializedName("stCommentList")
    public List<CommentInfo> comments;
}
