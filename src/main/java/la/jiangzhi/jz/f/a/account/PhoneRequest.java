/*
 * Request carrying a single phone number string under the key sPhoneNum.
 */
package la.jiangzhi.jz.f.a.account;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class PhoneRequest extends EmptyPacket {
    @SerializedName("sPhoneNum")
    public String phoneNum;
}
