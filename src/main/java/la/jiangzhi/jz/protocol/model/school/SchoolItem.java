package la.jiangzhi.jz.protocol.model.school;

import com.google.gson.annotations.SerializedName;

/**
 * One school in a CMD_GET_SCHOOL_LIST reply.
 */
public class SchoolItem {
    @SerializedName("sName")
    public String name;
}
