/*
 * Request describing a new feed: text, type, topic name, picture URLs, location text, latitude and
 * longitude, and a parent feed id.
 */
package la.jiangzhi.jz.protocol.feed;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class FeedPublishRequest extends EmptyPacket {
    @SerializedName("dLatitude")
    public double latitude;
    @SerializedName("iType")
    public int type;
    @SerializedName("sTopicName")
    public String topicName;
    /**
     * Declared as an array, so several picture URLs travel as one JSON array under the single key
     * sPicUrl.
     */
    @SerializedName("sPicUrl")
    public String[] picUrls;
    @SerializedName("dLongitude")
    public double longitude;
    @SerializedName("iParentFeedId")
    public int parentFeedId;
    @SerializedName("sText")
    public String text;
    @SerializedName("sLocation")
    public String location;
}
