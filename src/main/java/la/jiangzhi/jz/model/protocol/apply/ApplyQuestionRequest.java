/*
 * Request body whose two fields are written under their wire names through Gson's SerializedName
 * annotations.
 */
package la.jiangzhi.jz.model.protocol.apply;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

/**
 * Body of CMD_ADD_INFO_FOR_APPLY: questions added to a topic whose application is pending.
 */
public class ApplyQuestionRequest extends EmptyPacket {
    @SerializedName("iTopicId")
    public int topicId;
    @SerializedName("sQuestions")
    public String[] questions;
}
