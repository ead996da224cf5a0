/*
 * Request carrying two strings, feedback text and contact details, sent under the keys sFeedBack
 * and sContact.
 */
package la.jiangzhi.jz.f.a.account;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class FeedbackRequest extends EmptyPacket {
    @SerializedName("sFeedBack")
    public String feedback;
    @SerializedName("sContact")
    public String contact;
}
