/*
 * Full topic record: name, id, picture, follow state, several counters, type, flag and recommend
 * codes, create and update times and the creating user. localState carries no @SerializedName.
 */
package la.jiangzhi.jz.net.model;

import com.google.gson.annotations.SerializedName;

public class TopicInfo {
    // 话题名字
    @SerializedName("sTopicName")
    public String  topicName;

    @SerializedName("iTopicId")
    public int     topicId;

    @SerializedName("sPic")
    public String  pic;

    /**
     * The key iIFollowed is also used by UserInfo2.followed and UserSummary.followed.
     */
    @SerializedName("iIFollowed")
    public int     followed;

    @SerializedName("iFanNum")
    public int     fanNum;

    @SerializedName("iFeedNum")
    public int     feedNum;

    @SerializedName("iQNum")
    public int     qNum;

    @SerializedName("iANum")
    public int     aNum;

    @SerializedName("iType")
    public int     type;

    @SerializedName("iFlag")
    public int     flag;

    @SerializedName("iRecommend")
    public int     recommend;

    @SerializedName("uiCreateTime")
    public long    createTime;

    @SerializedName("uiUpdateTime")
    public long    updateTime;

    @SerializedName("stCreateUser")
    public UserInfo2 createUser;

    public int localState;
}
