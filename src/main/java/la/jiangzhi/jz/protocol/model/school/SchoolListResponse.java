package la.jiangzhi.jz.protocol.model.school;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;

public class SchoolListResponse extends MsgResponse {
    @SerializedName("iHasMore")
    public int hasMore;
    /**
     * Null, not an empty list, when stSchoolList is absent.
     */
    @SerializedName("stSchoolList")
    public List<SchoolItem> schools;
}
