/*
 * One entry in the FeedListResponse list, made of a type code, a linked FeedSummary, text, two
 * time values, a top flag, a URI and a user.
 */
package la.jiangzhi.jz.net.model;

import com.google.gson.annotations.SerializedName;

public class MessageInfo {

    @SerializedName("iType")
    public int         type;

    @SerializedName("stFeed")
    public FeedSummary feed;

    /**
     * The JSON key is sMsgContext although the field is named content.
     */
    @SerializedName("sMsgContext")
    public String      content;

    @SerializedName("uiCreateTime")
    public long        createTime;

    @SerializedName("bTop")
    public boolean     top;

    @SerializedName("uiLifeTime")
    public long        lifeTime;

    @SerializedName("sUri")
    public String      uri;

    @SerializedName("stUser")
    public UserInfo2   user;
}
