/*
 * Request carrying an int array under iTopicIds, which Gson writes as a JSON array.
 */
package la.jiangzhi.jz.f.a.follow;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class TopicIdsRequest extends EmptyPacket {
    @SerializedName("iTopicIds")
    public int[] topicIds;
}
