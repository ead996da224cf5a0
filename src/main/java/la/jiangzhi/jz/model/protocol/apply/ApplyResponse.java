/*
 * Gson-mapped reply carrying a state code and, depending on it, one of two nested topic objects;
 * fields absent from the JSON stay null or 0.
 */
package la.jiangzhi.jz.model.protocol.apply;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;

/**
 * Reply to CMD_APPLY_NEW_TOPIC and CMD_ADD_INFO_FOR_APPLY. State 1 and 2 carry the pending topic,
 * state 3 the topic that already exists under that name.
 */
public class ApplyResponse extends MsgResponse {
    @SerializedName("iState")
    public int state;
    @SerializedName("stTopic")
    public ApplyTopic topic;
    @SerializedName("stCreatedTopic")
    public CreatedTopic createdTopic;

    public static class ApplyTopic {
        @SerializedName("iTopicId")
        public int id;
        @SerializedName("sTopicName")
        public String title;
        /**
         * count is read from its own field, not taken from the size of the questions list.
         */
        @SerializedName("iQNum")
        public int count;
        @SerializedName("sQuestions")
        public List<String> questions;
    }

    public static class CreatedTopic {
        @SerializedName("iTopicId")
        public int id;
        @SerializedName("sTopicName")
        public String name;
    }
}
