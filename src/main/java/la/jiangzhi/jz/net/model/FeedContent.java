/*
 * Pairs a feed id with a string value read from the key sFeedString.
 */
package la.jiangzhi.jz.net.model;

import com.google.gson.annotations.SerializedName;

public class FeedContent {
    @SerializedName("iFeedId")
    public int feedId;
    
    @SerializedName("sFeedString")
    public String feedString;
}
