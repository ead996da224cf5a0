/*
 * Gson-mapped response carrying a list of banners, a list of topics and a time value, on top of
 * whatever MsgResponse declares.
 */
package la.jiangzhi.jz.net.activity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.BannerInfo;
import la.jiangzhi.jz.net.model.TopicInfo;

public class ActivityTopicResponse extends MsgResponse {

    @SerializedName("stActivityList")
    public List<BannerInfo> activityList;

    @SerializedName("stTopicList")
    public List<TopicInfo>  topicList;

    /**
     * Stays 0 if the JSON has no uiTime key.
     */
    @SerializedName("uiTime")
    public long             time;

}
