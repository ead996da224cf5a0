/*
 * Compact user entry with an id, a user string, an icon URI, follow state, fan count and sex. Some
 * of its keys are the same as in UserInfo2.
 */
package la.jiangzhi.jz.net.model;

import com.google.gson.annotations.SerializedName;

public class UserSummary {
    @SerializedName("uiUserId")
    public int    userId;

    @SerializedName("sUserString")
    public String userString;

    @SerializedName("sIconUri")
    public String iconUri;

    @SerializedName("iIFollowed")
    public int    followed;

    /**
     * Uses the key iFanNum, the same key that TopicInfo maps to fanNum.
     */
    @SerializedName("iFanNum")
    public int    fanCount;

    @SerializedName("iSex")
    public int    sex;
}
