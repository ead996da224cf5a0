/*
 * Short form of a feed held by MessageInfo, with an id, text, one picture URL and a topic kept as
 * a plain string.
 */
package la.jiangzhi.jz.net.model;

import com.google.gson.annotations.SerializedName;

public class FeedSummary {
    @SerializedName("iFeedId")
    public int    feedId;

    @SerializedName("sText")
    public String text;

    @SerializedName("sPicUrl")
    public String picUrl;

    @SerializedName("sTopic")
    public String topic;
}
