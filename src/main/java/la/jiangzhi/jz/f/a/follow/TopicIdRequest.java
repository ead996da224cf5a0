/*
 * Request carrying a single int topic id under the key iTopicId.
 */
package la.jiangzhi.jz.f.a.follow;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class TopicIdRequest extends EmptyPacket {
    @SerializedName("iTopicId")
    public int topicId;
}
