/*
 * Gson model of one media item: a numeric type and its URL.
 */
package la.jiangzhi.jz.net.model.media;

import com.google.gson.annotations.SerializedName;

public class MediaInfo {
    @SerializedName("iType")
    public int type;

    @SerializedName("sUrl")
    public String url;
}
