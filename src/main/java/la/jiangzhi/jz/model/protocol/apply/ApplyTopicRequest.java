/*
 * Gson leaves null fields out by default, so an unset interpret is simply absent from the request.
 */
package la.jiangzhi.jz.model.protocol.apply;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

/**
 * Body of CMD_APPLY_NEW_TOPIC: the topic name asked for and the applicant's interpretation of it.
 */
public class ApplyTopicRequest extends EmptyPacket {
    @SerializedName("sTopicName")
    public String topicName;
    @SerializedName("sInterpret")
    public String interpret;
}
