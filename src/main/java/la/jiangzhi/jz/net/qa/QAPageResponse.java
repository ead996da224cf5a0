/*
 * Has the same hasMore and stQAList fields as QAListResponse, but no time value.
 */
package la.jiangzhi.jz.net.qa;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.QuestionFeedGroup;

public class QAPageResponse extends MsgResponse {
    @SerializedName("iHasMore")
    public int                         hasMore;
    
    /**
     * Null if the key is missing, so check it before iterating.
     */
    @SerializedName("stQAList")
    public List<QuestionFeedGroup>     qaList;
    
    
}
