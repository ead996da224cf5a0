/*
 * Response listing question groups, each a question feed with its answers, plus a time value and
 * an int hasMore.
 */
package la.jiangzhi.jz.net.qa;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.QuestionFeedGroup;

public class QAListResponse extends MsgResponse {
    /**
     * Stays 0 if absent. QAPageResponse has the same list but no time field.
     */
    @SerializedName("uiTime")
    public long                        time;
    
    @SerializedName("iHasMore")
    public int                         hasMore;
    
    @SerializedName("stQAList")
    public List<QuestionFeedGroup>     qaList;
    
}
