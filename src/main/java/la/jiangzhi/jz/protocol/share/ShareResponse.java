/*
 * Response with three strings, url, shareUrl and topicName, read from sUrl, sShareUrl and
 * sTopicName.
 */
package la.jiangzhi.jz.protocol.share;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.MsgResponse;

public class ShareResponse extends MsgResponse {
    @SerializedName("sUrl")
    public String url;
    @SerializedName("sShareUrl")
    public String shareUrl;
    @SerializedName("sTopicName")
    public String topicName;
}
