/*
 * Full user record with profile fields, follow counts, extra key-value info, follow state, several
 * counters and an unannotated localState. toString prints only the first eight profile fields.
 */
package la.jiangzhi.jz.net.model;

import com.google.gson.annotations.SerializedName;

public class UserInfo2 {

    @SerializedName("uiUserId")
    public int userId;

    @SerializedName("sNickName")
    public String nickName;

    @SerializedName("iSex")
    public int sex;

    @SerializedName("sHeadPic")
    public String headPic;

    @SerializedName("sBackPic")
    public String backPic;

    @SerializedName("sLocation")
    public String location;

    @SerializedName("iFans")
    public int fans;

    @SerializedName("iFollows")
    public int follows;

    /**
     * An array, not a List, of KeyValueInfo, and null when the key is missing.
     */
    @SerializedName("stUserMoreInfo")
    public KeyValueInfo[] moreInfo;

    @SerializedName("iIFollowed")
    public int followed;
    
    @SerializedName("uiFollowTime")
    public long followTime;
    
    @SerializedName("iTopicNum")
    public int  topicNum;
    
    @SerializedName("iQuestionNum")
    public int questionNum;
    
    @SerializedName("iAnswerNum")
    public int  answerNum;
    
    @SerializedName("iNaoDongNum")
    public int  naoDongNum;
    
    @SerializedName("iLevel")
    public int  level;
    
    @SerializedName("sHonorName")
    public String honorName;
    

    public int localState;

    /**
     * Builds eight lines, each labelled with its JSON key and ending in a newline, and leaves out
     * moreInfo and every field after it. A null String prints as null, so userId 7 with no
     * nickName starts with uiUserId: 7 and then sNickName: null.
     */
    @Override
    public String toString() {
        String s1 = "uiUserId: " + userId + "\n";
        String s2 = "sNickName: " + nickName + "\n";
        String s3 = "iSex: " + sex + "\n";
        String s4 = "sHeadPic: " + headPic + "\n";
        String s5 = "sBackPic: " + backPic + "\n";
        String s6 = "sLocation: " + location + "\n";
        String s7 = "iFans: " + fans + "\n";
        String s8 = "iFollows: " + follows + "\n";

        return s1 + s2 + s3 + s4 + s5 + s6 + s7 + s8;
    }
}
