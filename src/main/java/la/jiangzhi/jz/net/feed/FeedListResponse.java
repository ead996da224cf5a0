/*
 * Gson response for a page of messages, made of an int hasMore value, the server's time and a list
 * of MessageInfo entries.
 */
package la.jiangzhi.jz.net.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.MessageInfo;

public class FeedListResponse extends MsgResponse {

    @SerializedName("iHasMore")
    public int   hasMore;

    @SerializedName("uiServerTime")
    public long  serverTime;

    /**
     * Null, not an empty list, when the JSON lacks the key.
     */
    @SerializedName("stMsgInfo")
    public List<MessageInfo> msgInfoList;

}
