/*
 * Request with a string key, a page number, a page size, a topic id and an int type code, each
 * under its annotated key.
 */
package la.jiangzhi.jz.f.a.topic;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class TopicQueryRequest extends EmptyPacket {
    @SerializedName("sKey")
    public String key;
    @SerializedName("iPage")
    public int page;
    @SerializedName("iPageSize")
    public int pageSize;
    @SerializedName("iTopicId")
    public int topicId;
    @SerializedName("iType")
    public int type;
}
