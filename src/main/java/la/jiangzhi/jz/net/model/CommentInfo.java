/*
 * One comment tied to a feed id, with its own id, text, user and time.
 */
package la.jiangzhi.jz.net.model;

import com.google.gson.annotations.SerializedName;

public class CommentInfo {
    @SerializedName("iFeedId")
    public int feedId;
    
    @SerializedName("iCommentId")
    public int commentId;

    @SerializedName("sText")
    public String text;
    
    @SerializedName("stUser")
    public UserInfo2 user;

    @SerializedName("uiTime")
    public long time;
    
    public int localIndex;
}
