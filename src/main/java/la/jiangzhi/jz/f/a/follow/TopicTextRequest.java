/*
 * Request pairing an int topic id with a text string, under iTopicId and sText.
 */
package la.jiangzhi.jz.f.a.follow;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class TopicTextRequest extends EmptyPacket {
    @SerializedName("iTopicId")
    public int topicId;
    @SerializedName("sText")
    public String text;
}
