/*
 * One banner entry with an image, a name, a target URL and a numeric id, each bound to a JSON key
 * by @SerializedName.
 */
package la.jiangzhi.jz.net.model;

import com.google.gson.annotations.SerializedName;

public class BannerInfo {
    @SerializedName("sBanner")
    public String bannerImage;

    @SerializedName("sName")
    public String bannerName;

    @SerializedName("sUrl")
    public String url;

    @SerializedName("uiId")
    public int    bannerId;

}
